// Stand-in for Minecraft's ServerPlayer: a player on the server side.
package net.minecraft.server.level;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    private static final EquipmentSlot[] ARMOUR = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    /** Each tick every carried stack gets its inventoryTick: hands and armour with their slot, the rest with none. */
    @Override
    public void tick() {
        super.tick();
        Inventory inventory = getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            tickStack(stack, stack == inventory.getSelectedItem() ? EquipmentSlot.MAINHAND : null);
        }
        tickStack(inventory.getItem(Inventory.SLOT_OFFHAND), EquipmentSlot.OFFHAND);
        for (EquipmentSlot slot : ARMOUR) tickStack(getItemBySlot(slot), slot);
    }

    private void tickStack(ItemStack stack, EquipmentSlot slot) {
        if (!stack.isEmpty()) stack.getItem().inventoryTick(stack, (ServerLevel) level(), this, slot);
    }
}
