// Stand-in for Minecraft's Player: inventory, abilities, stats, menus and the messages a player is shown.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final Map<Identifier, Integer> stats = new HashMap<>();
    private final List<Component> overlayMessages = new ArrayList<>();
    private final String name;
    private boolean shiftKeyDown;
    private int containerCounter;
    public AbstractContainerMenu containerMenu;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setSelectedItem(stack);
        else inventory.setItem(Inventory.SLOT_OFFHAND, stack);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }

    public boolean isSecondaryUseActive() {
        return shiftKeyDown;
    }

    public void awardStat(Identifier stat, int amount) {
        stats.merge(stat, amount, Integer::sum);
    }

    /** Shown above the hotbar; the stand-in keeps them for a run to print. */
    public void sendOverlayMessage(Component message) {
        overlayMessages.add(message);
    }

    public List<Component> overlayMessages() {
        return overlayMessages;
    }

    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) return null;
        // throwRandomly is ignored and the item gets no motion, unlike the game, which throws it
        // forward or in a random direction.
        ItemEntity item = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack.copy());
        item.setPickUpDelay(40);
        stack.setCount(0);
        level().addFreshEntity(item);
        return item;
    }

    /** NeoForge's menu opening with extra data for the client menu; the server menu is made here. */
    public void openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return;
        // The open menu is replaced without being closed, unlike the game, which closes it first;
        // the buffer goes to menuOpening, not a packet.
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(level().registryAccess());
        extraData.accept(buf);
        menuOpening.opened(this, provider.getDisplayName(), menu, buf);
    }

    /** Using the held item on an entity: the game-bus event, then the entity's own interaction, then the item's. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        if (event.isCanceled()) return event.getCancellationResult();
        InteractionResult r = target.interact(this, hand);
        if (r.consumesAction()) return r;
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && target instanceof LivingEntity living) {
            int count = stack.getCount();
            r = stack.getItem().interactLivingEntity(stack, this, living, hand);
            // Only the item's own use gets its count restored for creative players, unlike the
            // game, which restores it after the entity's interaction as well.
            if (hasInfiniteMaterials()) stack.setCount(count);
        }
        return r;
    }

    /** Where an opened menu goes next: the stand-in's client builds its copy and screen from it. */
    public static MenuOpening menuOpening = (player, title, menu, buf) -> {};

    @FunctionalInterface
    public interface MenuOpening {
        void opened(Player player, Component title, AbstractContainerMenu menu, RegistryFriendlyByteBuf extraData);
    }
}
