/*
 * Builds the container screen's server and client menu for an animal pen block entity. It lays out
 * the pen's food, tool, output and sword slots, then the 36 player inventory slots, and it syncs
 * three ints through the data slots. The client constructor reads the block position from the open
 * packet and pairs it with a fresh three-int data holder that the server's pen.menuData fills
 * through addDataSlots. Visibility checks, button clicks and shift-click moves then read the pen
 * and the synced data.
 */
package net.dorlalor.pennedin.menu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.item.ResourceHandlerSlot;
import net.dorlalor.pennedin.ModRegistry;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;
import net.dorlalor.pennedin.block.PenInventory;
import net.dorlalor.pennedin.pen.PenAnimalType;
import net.dorlalor.pennedin.pen.PenSide;

import org.jspecify.annotations.Nullable;

/**
 * Server-side menu for the multi-animal hopper pen. Slot groups:
 * <ul>
 *   <li>0 — Food (always, x8, y17)</li>
 *   <li>1 — Tool (x8, y35, only when {@link #toolSlotShown()})</li>
 *   <li>2..10 — Output (grid, x112, y17, only when {@link #outputShown()})</li>
 *   <li>11 — Sword (x8, y53, only when {@link #swordSlotShown()} or it
 *       already holds an item, so it can be recovered)</li>
 * </ul>
 * {@link #data} carries keepAdults at index 0, stored XP at index 1 and the sword flag at index 2.
 * Button ids: 0..3 keep ∓1/∓5; {@value #BUTTON_DESIGN_PREV}/{@value #BUTTON_DESIGN_NEXT} cycle generic design;
 * {@value #BUTTON_OUTPUT}.. cycle each output side by {@code buttonId - BUTTON_OUTPUT}.
 */
public class HopperPenMenu extends AbstractContainerMenu {

    public static final int FOOD_X = 8, FOOD_Y = 17;
    public static final int TOOL_X = 8, TOOL_Y = 35;
    public static final int SWORD_X = 8, SWORD_Y = 53;
    public static final int OUT_X = 112, OUT_Y = 17;
    public static final int INV_Y = 84;

    public static final int BUTTON_KEEP_MINUS = 0;
    public static final int BUTTON_KEEP_PLUS = 1;
    public static final int BUTTON_KEEP_MINUS_5 = 2;
    public static final int BUTTON_KEEP_PLUS_5 = 3;
    public static final int BUTTON_DESIGN_PREV = 4; // generic only
    public static final int BUTTON_DESIGN_NEXT = 5; // generic only
    /** Button {@code BUTTON_OUTPUT + side.ordinal()} cycles that output face's rule. */
    public static final int BUTTON_OUTPUT = 6;

    /**
     * Null when the client finds no pen block entity at the sent position; every pen-dependent
     * method checks for this.
     */
    private final @Nullable AnimalPenBlockEntity pen;
    private final ContainerLevelAccess access;
    private final BlockPos pos;
    private final ContainerData data;

    /**
     * quickMoveStack treats menu indices below PEN_SLOTS as pen slots, so the constructor must add
     * exactly that many pen slots before the player slots.
     */
    private static final int PEN_SLOTS = AnimalPenBlockEntity.INV_SIZE;
    private static final int PLAYER_START = PEN_SLOTS;
    /**
     * Exclusive end, since the player section holds 27 main slots plus 9 hotbar slots.
     */
    private static final int PLAYER_END = PLAYER_START + 36;

    public HopperPenMenu(int id, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // Only the block position is read from the buffer; the data holder starts empty and is
        // filled by synced data slots.
        this(id, playerInventory,
                playerInventory.player.level().getBlockEntity(buf.readBlockPos()) instanceof AnimalPenBlockEntity be
                        ? be : null,
                new SimpleContainerData(3));
    }

    public HopperPenMenu(int id, Inventory playerInventory, @Nullable AnimalPenBlockEntity pen) {
        // On the server the pen's own menuData is registered, so its values reach the client
        // holder created by the other constructor.
        this(id, playerInventory, pen, pen != null ? pen.menuData : new SimpleContainerData(3));
    }

    private HopperPenMenu(int id, Inventory playerInventory, @Nullable AnimalPenBlockEntity pen,
                          ContainerData data) {
        super(ModRegistry.HOPPER_PEN_MENU.get(), id);
        this.pen = pen;
        this.data = data;
        // Without a pen there is no real position, so stillValid fails early rather than relying
        // on BlockPos.ZERO.
        this.pos = pen != null ? pen.getBlockPos() : BlockPos.ZERO;
        this.access = pen != null && pen.getLevel() != null
                ? ContainerLevelAccess.create(pen.getLevel(), pos) : ContainerLevelAccess.NULL;

        // The fallback inventory accepts any item and ignores changes, which lets the slot layout
        // still be built when the pen is missing.
        PenInventory inv = pen != null ? pen.inventory()
                : new PenInventory(PEN_SLOTS, (i, s) -> true, () -> { });

        // Pen slots are added in pen inventory index order, because quickMoveStack reuses the
        // SLOT_FOOD, SLOT_TOOL and SLOT_SWORD inventory indices as menu slot indices.
        addSlot(new ResourceHandlerSlot(inv, inv::set, AnimalPenBlockEntity.SLOT_FOOD, FOOD_X, FOOD_Y));
        addSlot(new ResourceHandlerSlot(inv, inv::set, AnimalPenBlockEntity.SLOT_TOOL, TOOL_X, TOOL_Y) {
            @Override
            public boolean isActive() {
                return toolSlotShown();
            }
        });

        // Output grid: nothing can be placed here by hand.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Fills the 3x3 grid row by row, so row 2, col 1 maps to OUTPUT_START + 7 and is
                // drawn at x 130, y 53.
                int idx = AnimalPenBlockEntity.OUTPUT_START + row * 3 + col;
                addSlot(new ResourceHandlerSlot(inv, inv::set, idx,
                        OUT_X + col * 18, OUT_Y + row * 18) {
                    @Override
                    public boolean mayPlace(ItemStack stack) {
                        return false;
                    }

                    @Override
                    public boolean isActive() {
                        return outputShown();
                    }
                });
            }
        }
        // Sword: active when shown, and also while it holds an item so it can be taken out.
        addSlot(new ResourceHandlerSlot(inv, inv::set, AnimalPenBlockEntity.SLOT_SWORD, SWORD_X, SWORD_Y) {
            @Override
            public boolean isActive() {
                // Staying active while filled means a sword stays reachable even after the synced
                // flag hides the slot.
                return swordSlotShown() || hasItem();
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory uses player indices 9..35, so row 1, col 2 is index 20 at x 44, y
                // 102.
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar holds player indices 0..8 and sits 58 pixels below the top inventory row,
            // so it is added last in the menu.
            addSlot(new Slot(playerInventory, col, 8 + col * 18, INV_Y + 58));
        }

        addDataSlots(data);
    }

    public boolean designShown() {
        // Design buttons only apply to generic pens that already hold animals.
        return pen != null && pen.getAnimalType() == PenAnimalType.GENERIC && !pen.animalsView().isEmpty();
    }

    public boolean toolSlotShown() {
        // With no pen, the tool slot defaults to visible.
        return pen == null || pen.toolSlotShown();
    }

    /** Sword slot is shown while data index 2 is zero. */
    public boolean swordSlotShown() {
        return data.get(2) == 0;
    }

    public boolean outputShown() {
        return pen == null || pen.outputShown();
    }

    public int storedXp() {
        return data.get(1);
    }

    public int keepAdults() {
        // Raises any synced value below MIN_KEEP up to MIN_KEEP, so a client holder that has not
        // synced yet still shows a usable count.
        return Math.max(AnimalPenBlockEntity.MIN_KEEP, data.get(0));
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (pen == null) return false;
        // Output buttons take the range from BUTTON_OUTPUT up to one per PenSide, and they are
        // checked first so they never reach the keep switch below.
        if (id >= BUTTON_OUTPUT && id < BUTTON_OUTPUT + PenSide.values().length) {
            if (!pen.isHopper()) return false;
            pen.cycleOutput(PenSide.values()[id - BUTTON_OUTPUT]);
            return true;
        }
        if (id == BUTTON_DESIGN_PREV || id == BUTTON_DESIGN_NEXT) {
            if (pen.getAnimalType() != PenAnimalType.GENERIC) return false;
            // Button 5 steps the design forward by one and button 4 steps it back.
            pen.cycleDesign(id == BUTTON_DESIGN_NEXT ? 1 : -1);
            return true;
        }
        // For example, id 3 gives +5, while any id not matched above gives 0 and is rejected.
        int delta = switch (id) {
            case BUTTON_KEEP_MINUS -> -1;
            case BUTTON_KEEP_PLUS -> 1;
            case BUTTON_KEEP_MINUS_5 -> -5;
            case BUTTON_KEEP_PLUS_5 -> 5;
            default -> 0;
        };
        if (delta == 0) return false;
        // The sum is passed unclamped, so any bounds on the keep count are left to setKeepAdults.
        pen.setKeepAdults(pen.keepAdults() + delta);
        return true;
    }

    public @Nullable AnimalPenBlockEntity pen() {
        return pen;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Indices from PLAYER_START on belong to the player inventory.
        if (index >= PLAYER_START) {
            // Player inv -> first active input slot for this item (food, then tool, then sword).
            int target = -1;
            for (int s : new int[]{AnimalPenBlockEntity.SLOT_FOOD, AnimalPenBlockEntity.SLOT_TOOL,
                    AnimalPenBlockEntity.SLOT_SWORD}) {
                // Checking isActive skips hidden tool and sword slots; output slots are never
                // candidates and also refuse placement.
                if (slots.get(s).isActive() && slots.get(s).mayPlace(stack)) {
                    target = s;
                    break;
                }
            }
            // Only the single chosen slot is tried, so a food item that does not fit in the food
            // slot never spills into the tool slot.
            if (target < 0 || !moveItemStackTo(stack, target, target + 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, PLAYER_START, PLAYER_END, true)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // Returning EMPTY when nothing moved stops the caller from repeating the shift-click move.
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        // Fails when there is no pen or it has been removed, and otherwise checks distance and the
        // block at the stored position.
        return pen != null && !pen.isRemoved()
                && stillValid(access, player, pen.getBlockState().getBlock());
    }
}
