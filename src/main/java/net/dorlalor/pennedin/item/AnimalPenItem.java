/*
 * Item form of the pen block. Captured animals, type, eggs, generic mob id and design travel in
 * the PEN_CONTENTS component, and stored items and experience travel in PEN_STORAGE.
 * Right-clicking a supported ageable mob checks kind, capacity, riding and ownership, then appends
 * the mob to the component and removes it from the world. The style for both the item and the
 * placed block is derived from the contents, and a generic pen lacking a design gets one from its
 * resolved mob type, either on inventory tick or at placement. The hover text lists the contents,
 * the stored items, and a how-to block while shift is held.
 */
package net.dorlalor.pennedin.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.FMLEnvironment;
import net.dorlalor.pennedin.ModRegistry;
import net.dorlalor.pennedin.PenConfig;
import net.dorlalor.pennedin.block.AnimalPenBlock;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;
import net.dorlalor.pennedin.block.HopperPenBlock;
import net.dorlalor.pennedin.client.ClientHooks;
import net.dorlalor.pennedin.pen.GenericMobs;
import net.dorlalor.pennedin.pen.PenAnimal;
import net.dorlalor.pennedin.pen.PenAnimalType;
import net.dorlalor.pennedin.pen.PenContents;
import net.dorlalor.pennedin.pen.PenLogic;
import net.dorlalor.pennedin.pen.PenStatus;
import net.dorlalor.pennedin.pen.PenStorage;
import net.dorlalor.pennedin.pen.PenStyle;

import org.jetbrains.annotations.Nullable;

/**
 * The pen block's item form. The pen's contents and design ride along in the
 * {@link ModRegistry#PEN_CONTENTS} component. Right-clicking a supported animal
 * with the item captures it.
 */
public class AnimalPenItem extends BlockItem {

    // Number of how-to tooltip lines shown while shift is held.
    private static final int HELP_LINES = 7;
    /**
     * Extra how-to lines, added only when the item's block is a HopperPenBlock; their keys run
     * from hopper_use.1 to hopper_use.2.
     */
    private static final int HOPPER_LINES = 2;

    public AnimalPenItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /** The pen contents stored on this item stack. */
    public static PenContents contents(ItemStack stack) {
        // Stacks without the component read as PenContents.EMPTY, so callers get a value even for
        // a fresh pen.
        return stack.getOrDefault(ModRegistry.PEN_CONTENTS.get(), PenContents.EMPTY);
    }

    /** The visual style this item displays as (empty shell when no animals inside). */
    public static PenStyle style(ItemStack stack) {
        PenContents c = contents(stack);
        // A pen with no animals shows the empty shell, whatever type or design it still records.
        if (c.animals().isEmpty()) return PenStyle.EMPTY;
        // Generic pens use their stored design and fall back to CORRAL while none is set; other
        // types map directly through PenStyle.of.
        if (c.type().orElse(null) == PenAnimalType.GENERIC) return c.design().orElse(PenStyle.CORRAL);
        return PenStyle.of(c.type().orElse(null));
    }

    /**
     * Backfills the generic pen's design once its mob type resolves. Guarded by
     * {@code design not present}, so an existing design is never overwritten.
     */
    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity,
                               @Nullable EquipmentSlot slot) {
        super.inventoryTick(stack, level, entity, slot);
        PenContents c = contents(stack);
        // Only generic pens with animals and no design go further, so all other stacks cost one
        // component read per tick.
        if (c.type().orElse(null) != PenAnimalType.GENERIC || c.design().isPresent()
                || c.animals().isEmpty()) return;
        EntityType<?> mobType = GenericMobs.type(c.mob().orElse(null));
        if (mobType == null) return; // not resolved yet — retry on a later tick
        // Every field is copied except design; once it is set, the guard above returns early on
        // later ticks.
        stack.set(ModRegistry.PEN_CONTENTS.get(), new PenContents(
                c.type(), c.animals(), c.eggs(), c.mob(), Optional.of(GenericMobs.autoDesign(level, mobType))));
    }

    /** Placing a filled pen shows its look through the block's style property. */
    @Override
    protected @Nullable BlockState getPlacementState(BlockPlaceContext context) {
        BlockState state = super.getPlacementState(context);
        // Blocks whose state lacks the STYLE property are placed unchanged.
        if (state != null && state.hasProperty(AnimalPenBlock.STYLE)) {
            PenStyle style = style(context.getItemInHand());
            // A generic pen without a design yet gets one from its resolved mob type.
            PenContents c = contents(context.getItemInHand());
            // This covers a generic pen whose stack still has no design, for example one placed
            // before inventoryTick ran. Only the block state gets the design; the stack is not
            // updated.
            if (c.type().orElse(null) == PenAnimalType.GENERIC && c.design().isEmpty()
                    && GenericMobs.type(c.mob().orElse(null)) != null) {
                style = GenericMobs.autoDesign(context.getLevel(), GenericMobs.type(c.mob().orElse(null)));
            }
            state = state.setValue(AnimalPenBlock.STYLE, style);
        }
        return state;
    }

    @Override
    public InteractionResult interactLivingEntity(
            ItemStack ignored, Player player, LivingEntity target, InteractionHand hand) {
        PenAnimalType type = PenAnimalType.ofAny(target);
        // Unsupported types and mobs that are not AgeableMob pass the click on to other
        // interactions.
        if (type == null || !(target instanceof AgeableMob mob)) return InteractionResult.PASS;

        // The client reports success without changing anything; every state change below happens
        // only on the server.
        if (player.level().isClientSide()) return InteractionResult.SUCCESS;
        // The stack is read again from the hand instead of using the ignored parameter.
        ItemStack stack = player.getItemInHand(hand);
        PenContents contents = stack.getOrDefault(ModRegistry.PEN_CONTENTS.get(), PenContents.EMPTY);
        // Generic mobs are keyed by their species id.
        Optional<Identifier> mobId = type == PenAnimalType.GENERIC
                ? Optional.of(GenericMobs.id(mob.getType())) : Optional.empty();

        // On a mismatch, the message names what the pen already holds: the generic mob's name, or
        // the type's plural translation key.
        if (!contents.sameKind(type, mobId)) {
            Component held = contents.type().get() == PenAnimalType.GENERIC
                    ? GenericMobs.name(contents.mob().orElse(null))
                    : Component.translatable(contents.type().get().pluralTranslationKey());
            player.sendOverlayMessage(Component.translatable("pennedin.msg.wrong_type", held));
            return InteractionResult.FAIL;
        }
        // The check uses the current count, so with a limit of 8 a pen holding 7 accepts an eighth
        // animal and one holding 8 refuses.
        if (contents.animals().size() >= PenConfig.maxAnimals()) {
            player.sendOverlayMessage(Component.translatable("pennedin.msg.full"));
            return InteractionResult.FAIL;
        }
        // Mobs that carry a rider or ride something are refused before anything changes.
        if (mob.isVehicle() || mob.isPassenger()) {
            player.sendOverlayMessage(Component.translatable("pennedin.msg.riding"));
            return InteractionResult.FAIL;
        }
        // Skip mobs that belong to another player.
        if (GenericMobs.ownedBySomeoneElse(mob, player)) {
            player.sendOverlayMessage(Component.translatable("pennedin.msg.not_yours"));
            return InteractionResult.FAIL;
        }

        // The entry is built from the live mob, so it must stay ahead of the discard below.
        PenAnimal entry = type == PenAnimalType.GENERIC
                ? GenericMobs.fromEntity(mob) : PenLogic.fromEntity(mob, type);
        List<PenAnimal> list = new ArrayList<>(contents.animals());
        list.add(entry);
        // The first generic mob sets the pen's design.
        Optional<PenStyle> design = contents.design();
        // Only the first generic capture sets the design; later captures keep the stored one.
        if (type == PenAnimalType.GENERIC && design.isEmpty()) {
            design = Optional.of(GenericMobs.autoDesign(player.level(), mob.getType()));
        }

        // A new list and a new PenContents replace the component, keeping the eggs, while type and
        // mob id come from this capture; the old contents object is left unmodified.
        stack.set(ModRegistry.PEN_CONTENTS.get(),
                new PenContents(Optional.of(type), list, contents.eggs(), mobId, design));

        // Non-generic mobs drop their saddle; any leash is shed, then the capture
        // puff and sounds play. Generic mobs play their own ambient sound.
        if (type != PenAnimalType.GENERIC && player.level() instanceof ServerLevel level
                && mob.isSaddled()) {
            // The saddle is dropped as a copy at the mob's spot, because the mob itself is about
            // to be discarded.
            mob.spawnAtLocation(level, mob.getItemBySlot(EquipmentSlot.SADDLE).copy());
        }
        // The leash is shed before the mob is removed.
        if (mob.isLeashed()) {
            mob.dropLeash();
        }
        if (player.level() instanceof ServerLevel level) {
            // Eight poof particles appear centred at mid-height and spread over half the width and
            // a third of the height; for a mob 1.4 tall, the centre is 0.7 above its feet.
            level.sendParticles(ParticleTypes.POOF, mob.getX(), mob.getY() + mob.getBbHeight() / 2.0F,
                    mob.getZ(), 8, mob.getBbWidth() / 2.0F, mob.getBbHeight() / 3.0F,
                    mob.getBbWidth() / 2.0F, 0.02);
            if (type == PenAnimalType.GENERIC) {
                mob.playAmbientSound();
            } else {
                level.playSound(null, mob.blockPosition(), type.ambientSound(),
                        SoundSource.NEUTRAL, 1.0F, 1.2F);
            }
            // The pickup sound plays after the type-specific sound on every capture.
            level.playSound(null, mob.blockPosition(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 0.8F);
        }
        // discard removes the mob without death handling, so no loot or death effects occur.
        mob.discard();

        Component what = type == PenAnimalType.GENERIC
                ? mob.getType().getDescription() : Component.translatable(type.translationKey());
        // The message reports the new count, for example 3 after a capture into a pen that held 2.
        player.sendOverlayMessage(
                Component.translatable("pennedin.msg.captured", what, list.size()));
        return InteractionResult.CONSUME;
    }

    @Override
    public void appendHoverText(
            ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
        PenContents contents = stack.getOrDefault(ModRegistry.PEN_CONTENTS.get(), PenContents.EMPTY);
        if (contents.isEmpty()) {
            tooltip.accept(Component.translatable("pennedin.tooltip.empty").withStyle(ChatFormatting.GRAY));
        } else {
            PenStatus.lines(contents, true).forEach(tooltip);
        }
        // Shift is read only on the client dist; elsewhere howTo stays false, and the
        // short-circuit keeps ClientHooks from being called.
        boolean howTo = FMLEnvironment.getDist().isClient() && ClientHooks.shiftDown();
        // Stored contents are listed only while the how-to block is hidden.
        if (!howTo) addStorageLines(stack, tooltip);

        if (howTo) {
            tooltip.accept(Component.empty());
            tooltip.accept(Component.translatable("pennedin.tooltip.how_to")
                    .withStyle(ChatFormatting.GOLD));
            // Keys run from use.1 to use.7, so HELP_LINES must match the number of translation
            // entries.
            for (int i = 1; i <= HELP_LINES; i++) {
                tooltip.accept(bullet("pennedin.tooltip.use." + i));
            }
            if (getBlock() instanceof HopperPenBlock) {
                for (int i = 1; i <= HOPPER_LINES; i++) {
                    tooltip.accept(bullet("pennedin.tooltip.hopper_use." + i));
                }
            }
        } else {
            tooltip.accept(Component.translatable("pennedin.tooltip.shift_how")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
    }

    private static Component bullet(String key) {
        return Component.literal("  - ").withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.translatable(key).withStyle(ChatFormatting.GRAY));
    }

    private static void addStorageLines(ItemStack stack, Consumer<Component> tooltip) {
        PenStorage storage = stack.get(ModRegistry.PEN_STORAGE.get());
        // Stacks with no PEN_STORAGE component add no storage block at all.
        if (storage == null) return;
        // Slot 0 holds food, 1 the tool, 11 the weapon, 2 to 10 the output.
        NonNullList<ItemStack> items = NonNullList.withSize(AnimalPenBlockEntity.INV_SIZE, ItemStack.EMPTY);
        storage.items().copyInto(items);
        List<Component> lines = new ArrayList<>();
        slotLine(lines, "pennedin.tooltip.holds_food", items.get(AnimalPenBlockEntity.SLOT_FOOD));
        slotLine(lines, "pennedin.tooltip.holds_tool", items.get(AnimalPenBlockEntity.SLOT_TOOL));
        slotLine(lines, "pennedin.tooltip.holds_weapon", items.get(AnimalPenBlockEntity.SLOT_SWORD));
        // Counts are summed over the output range with the end excluded; 16 in one slot and 5 in
        // another show as 21.
        int output = 0;
        for (int i = AnimalPenBlockEntity.OUTPUT_START; i < AnimalPenBlockEntity.OUTPUT_END; i++) {
            output += items.get(i).getCount();
        }
        if (output > 0) lines.add(indent(Component.translatable(
                "pennedin.tooltip.holds_output", output).withStyle(ChatFormatting.GRAY)));
        if (storage.xp() > 0) lines.add(indent(Component.translatable(
                "pennedin.tooltip.holds_xp", storage.xp()).withStyle(ChatFormatting.GREEN)));
        // The blank line and header are added only when at least one storage line exists.
        if (lines.isEmpty()) return;
        tooltip.accept(Component.empty());
        tooltip.accept(Component.translatable("pennedin.tooltip.inside").withStyle(ChatFormatting.GOLD));
        lines.forEach(tooltip);
    }

    private static Component indent(Component line) {
        return Component.literal("  ").append(line);
    }

    private static void slotLine(List<Component> lines, String key, ItemStack item) {
        if (item.isEmpty()) return;
        // A count above one adds a suffix, so twelve of an item read as its name followed by ×12;
        // a single item shows the name alone.
        Component what = item.getCount() > 1
                ? item.getHoverName().copy().append(" ×" + item.getCount())
                : item.getHoverName();
        lines.add(indent(Component.translatable(key, what).withStyle(ChatFormatting.GRAY)));
    }
}
