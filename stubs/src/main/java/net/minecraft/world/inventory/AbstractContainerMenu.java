// Stand-in for Minecraft's AbstractContainerMenu: slots, synced data, the carried stack, clicks and shift-clicks.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final java.util.List<ContainerData> dataSlots = new java.util.ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
    }

    /** The synced ints, in order, as the client copy receives them. */
    public java.util.List<ContainerData> dataSlots() {
        return dataSlots;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    /**
     * A click on a slot (-999: outside the screen). Shift-clicks quick-move while the same item is
     * left; a plain click picks up, places, tops up or swaps the carried stack (right button: half or one).
     */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (slotId == -999) {
            // Either button drops the whole carried stack, unlike the game, where a right click
            // outside drops one item.
            if (!carried.isEmpty()) player.drop(carried, true);
            carried = ItemStack.EMPTY;
            return;
        }
        Slot slot = slots.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            for (ItemStack moved = quickMoveStack(player, slotId); !moved.isEmpty() && slot.getItem().is(moved.getItem());
                    moved = quickMoveStack(player, slotId)) {
            }
            return;
        }
        ItemStack here = slot.getItem();
        if (carried.isEmpty()) {
            if (!here.isEmpty() && slot.mayPickup(player)) {
                carried = slot.remove(button == 0 ? here.getCount() : (here.getCount() + 1) / 2);
                slot.onTake(player, carried);
            }
        } else if (slot.mayPlace(carried)) {
            int n = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - here.getCount());
            if (here.isEmpty()) {
                slot.set(carried.split(n));
            } else if (ItemStack.isSameItemSameComponents(here, carried)) {
                here.grow(Math.max(0, n));
                carried.shrink(Math.max(0, n));
                slot.set(here);
            } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                slot.set(carried);
                carried = here;
            }
        }
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        // Measures 8 blocks from the player's feet to the block's centre, unlike the game, which
        // uses the player's block reach plus 4.
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.position().subtract(net.minecraft.world.phys.Vec3.atCenterOf(pos)).length() <= 8.0, true);
    }

    /** Moves a stack into slots [start, end): first onto matching stacks, then into empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack here = slot.getItem();
                if (pass == 0 && !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                    int max = slot.getMaxStackSize(here);
                    int move = Math.min(stack.getCount(), max - here.getCount());
                    if (move > 0) {
                        here.grow(move);
                        stack.shrink(move);
                        slot.set(here);
                        moved = true;
                    }
                } else if (pass == 1 && here.isEmpty() && slot.mayPlace(stack)) {
                    int move = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
                    slot.set(stack.split(move));
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
