/*
 * Keeps a pen's animals as plain records rather than live entities, and moves them on once per
 * second: babies grow up, sheep regrow wool, chickens lay eggs and some kinds produce items on a
 * timer. On the server the same one-second step runs the automation. Items go down into the block
 * below, a milk buffer fills, and food is bred or fed from the food slot. The tool and weapon
 * slots produce or butcher, and stored xp is spent. Player actions such as breeding, shearing,
 * dyeing, leashing and merging pen items edit the same animal list and then call changed(), which
 * clears the kind of an empty pen, bumps the version and syncs the block style and clients. State
 * is saved to block NBT, sent to clients in a lighter update tag, and carried on the block item as
 * data components.
 */
package net.dorlalor.pennedin.block;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.panda.Panda;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemUtil;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.dorlalor.pennedin.ModRegistry;
import net.dorlalor.pennedin.PenConfig;
import net.dorlalor.pennedin.PenTags;
import net.dorlalor.pennedin.menu.HopperPenMenu;
import net.dorlalor.pennedin.pen.GenericMobs;
import net.dorlalor.pennedin.pen.OutputMode;
import net.dorlalor.pennedin.pen.PenAnimal;
import net.dorlalor.pennedin.pen.PenAnimalType;
import net.dorlalor.pennedin.pen.PenContents;
import net.dorlalor.pennedin.pen.PenDrops;
import net.dorlalor.pennedin.pen.PenFluids;
import net.dorlalor.pennedin.pen.PenLogic;
import net.dorlalor.pennedin.pen.PenSide;
import net.dorlalor.pennedin.pen.PenStorage;
import net.dorlalor.pennedin.pen.PenStyle;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Also a MenuProvider: every pen opens a HopperPenMenu, whose synced values come from menuData.
 */
public class AnimalPenBlockEntity extends BlockEntity implements MenuProvider {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Keys written by saveAdditional and getUpdateTag and read by loadAdditional;
     * removeComponentsFromTag strips the same keys because the item components carry that state.
     */
    private static final String TAG = "Pen";
    private static final String INV_TAG = "Inventory";
    private static final String KEEP_TAG = "KeepAdults";
    private static final String XP_TAG = "Xp";
    private static final String OUTPUTS_TAG = "Outputs";
    private static final String MILK_TAG = "Milk";
    /**
     * The pen works on every 20th tick call, and every PenAnimal timer is lowered by this much per
     * step, so the timers stay in ticks.
     */
    private static final int TICK_INTERVAL = 20;

    /**
     * Slot layout: 0 food, 1 tool, 2 to 10 outputs, then the sword slot. With OUTPUT_START 2 and
     * OUTPUT_COUNT 9, OUTPUT_END is 11, SLOT_SWORD is 11 and INV_SIZE is 12.
     */
    public static final int SLOT_FOOD = 0;
    public static final int SLOT_TOOL = 1;
    public static final int OUTPUT_START = 2;
    public static final int OUTPUT_COUNT = 9;
    public static final int OUTPUT_END = OUTPUT_START + OUTPUT_COUNT;   // end-exclusive
    public static final int SLOT_SWORD = OUTPUT_END;
    public static final int INV_SIZE = SLOT_SWORD + 1;

    /**
     * A null penType marks a pen without animals: changed() and load() set it to null whenever the
     * list is empty. penMob and design only hold values for GENERIC pens.
     */
    private @Nullable PenAnimalType penType;
    private @Nullable Identifier penMob;     // registry id for PenAnimalType.GENERIC, else null
    private @Nullable PenStyle design;        // generic pens only
    private final List<PenAnimal> animals = new ArrayList<>();
    /**
     * Eggs held in a counter when the output slots have no room. Emptying the animal list does not
     * reset this counter, so eggs can stay after the animals are gone.
     */
    private int eggs;
    private int tickCounter;
    /**
     * Raised by load, by changed() and by every tick step, so a reader can compare it with an
     * earlier value to see whether the pen has moved on.
     */
    private int version;

    /** Extra tick calls per window tolerated before the pen counts as accelerated. */
    private static final int ACCEL_MARGIN = 2;
    /**
     * Long.MIN_VALUE means no window has been opened yet; checkAcceleration opens the first one on
     * its first call.
     */
    private long accelWindowStart = Long.MIN_VALUE;
    private int accelCalls;
    private int acceleratedSyncs;

    /**
     * The inventory asks isValidForSlot before taking a stack and calls setChanged after edits, so
     * the slot rules follow the pen's current animal kind.
     */
    private final PenInventory inventory = new PenInventory(INV_SIZE, this::isValidForSlot, this::setChanged);
    /**
     * Two views over the same inventory with the output range 2 to 11. They differ only in the
     * final flag, and itemHandlerFor gives the one built with false to sides not set to ITEMS.
     */
    private final ResourceHandler<ItemResource> automation =
            new PenInventory.Automation(inventory, OUTPUT_START, OUTPUT_END, true);
    private final ResourceHandler<ItemResource> automationInsertOnly =
            new PenInventory.Automation(inventory, OUTPUT_START, OUTPUT_END, false);

    public AnimalPenBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.ANIMAL_PEN_BE.get(), pos, state);
    }

    // region State snapshots
    public PenContents snapshot() {
        // The mob id and design are included only for a generic pen that has animals. On the
        // client, or before a level is set, the raw design field is used instead of design(),
        // because design() may pick and store a design on the server.
        boolean generic = penType == PenAnimalType.GENERIC && !animals.isEmpty();
        return new PenContents(Optional.ofNullable(penType), animals, eggs,
                generic ? Optional.ofNullable(penMob) : Optional.empty(),
                generic ? Optional.ofNullable(level == null || level.isClientSide() ? design : design()) : Optional.empty());
    }

    public List<PenAnimal> animalsView() {
        // A read-only wrapper over the live list, so later changes show through it.
        return Collections.unmodifiableList(animals);
    }

    public int version() {
        return version;
    }

    public void load(PenContents contents) {
        // The order matters: the animals are copied first, because the kind is only taken when the
        // list is non-empty. Contents with animals but no kind lose their animals, and a generic
        // kind without a mob id loses both kind and animals. Eggs survive both cases, clamped at
        // zero. Only the version is bumped here; nothing is marked dirty or sent to clients.
        animals.clear();
        animals.addAll(contents.animals());
        eggs = Math.max(0, contents.eggs());
        penType = animals.isEmpty() ? null : contents.type().orElse(null);
        if (penType == null) {
            animals.clear();    // animals without a type can't be kept
        }
        penMob = penType == PenAnimalType.GENERIC ? contents.mob().orElse(null) : null;
        design = penType == PenAnimalType.GENERIC ? contents.design().orElse(null) : null;
        if (penType == PenAnimalType.GENERIC && penMob == null) {
            penType = null;     // a generic pen needs its mob id
            animals.clear();
        }
        version++;
    }

    public @Nullable PenAnimalType getAnimalType() {
        return penType;
    }

    public @Nullable Identifier mobId() {
        return penType == PenAnimalType.GENERIC ? penMob : null;
    }

    public PenStyle design() {
        // Generic pens pick a design for their mob lazily, on the server.
        if (design == null && penType == PenAnimalType.GENERIC && level != null && !level.isClientSide()
                && GenericMobs.type(penMob) != null) {
            design = GenericMobs.autoDesign(level, GenericMobs.type(penMob));
        }
        return design != null ? design : PenStyle.CORRAL;
    }

    /** Steps through the available designs (generic pens only). */
    public void cycleDesign(int step) {
        if (penType != PenAnimalType.GENERIC || animals.isEmpty()) {
            return;
        }
        // indexOf returns -1 when the current design is not in the list, so a step of 1 lands on
        // index 0. floorMod wraps negative steps: with five designs, index 0 and step -1 give
        // index 4.
        List<PenStyle> all = PenStyle.designs();
        int i = all.indexOf(design());
        design = all.get(Math.floorMod(i + step, all.size()));
        changed();
    }

    public void setDesign(PenStyle style) {
        // Non-generic pens and styles outside PenStyle.designs() are ignored without any message.
        if (penType == PenAnimalType.GENERIC && PenStyle.designs().contains(style)) {
            design = style;
            changed();
        }
    }

    public Component kindName() {
        if (penType == null) {
            return Component.empty();
        }
        // Generic pens name their mob through GenericMobs; other kinds use their plural
        // translation key.
        return penType == PenAnimalType.GENERIC ? GenericMobs.name(penMob)
                : Component.translatable(penType.pluralTranslationKey());
    }

    public boolean isEmpty() {
        // Counts only animals and eggs; stored items, xp and milk are checked by
        // isEmptyIncludingItems.
        return animals.isEmpty() && eggs == 0;
    }

    /** True only with nothing inside and all settings at default: animals, eggs, xp, milk, inventory,
     *  keep-count and output modes. */
    public boolean isEmptyIncludingItems() {
        // Any non-default setting makes the pen count as non-empty, the same checks storage() uses
        // to decide whether a PenStorage component is needed.
        if (!isEmpty() || xp > 0 || keepAdults != MIN_KEEP || milkMb > 0 || outputsPacked() != OutputMode.DEFAULT_PACKED) {
            return false;
        }
        for (int i = 0; i < INV_SIZE; i++) {
            if (!inventory.getStackInSlot(i).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public int adultCount() {
        // The list is streamed on every call, so the cost grows with pen size; automation and
        // breeding call these counts several times per step.
        return (int) animals.stream().filter(a -> !a.baby()).count();
    }

    public int babyCount() {
        return (int) animals.stream().filter(PenAnimal::baby).count();
    }

    public int eggCount() {
        return eggs;
    }

    public boolean isHopper() {
        // Hopper behaviour comes from the block class, not from a stored flag, so the same entity
        // type serves both blocks.
        return getBlockState().getBlock() instanceof HopperPenBlock;
    }

    public PenInventory inventory() {
        return inventory;
    }

    /** The automation view of the output slots; only hopper pens expose one. */
    public @Nullable ResourceHandler<ItemResource> automationHandler() {
        // Plain pens expose no item handler; hopper pens expose the full view here whatever the
        // side.
        return isHopper() ? automation : null;
    }

    // region Output sides
    private OutputMode[] outputs = OutputMode.unpack(OutputMode.DEFAULT_PACKED);

    public OutputMode output(PenSide side) {
        return outputs[side.ordinal()];
    }

    public int outputsPacked() {
        return OutputMode.pack(outputs);
    }

    /** Steps the output mode of one side. */
    public void cycleOutput(PenSide side) {
        // The exposed item and fluid handlers depend on the side modes, so capabilities are
        // invalidated before the usual change handling.
        outputs[side.ordinal()] = outputs[side.ordinal()].next();
        capabilitiesChanged();
        changed();
    }

    private boolean anyOutput(OutputMode mode) {
        for (OutputMode m : outputs) {
            if (m == mode) {
                return true;
            }
        }
        return false;
    }

    private @Nullable PenSide sideOf(@Nullable Direction dir) {
        // With no direction or no FACING property there is no relative side. PenSide.of turns the
        // world direction into a side relative to the pen's facing.
        if (dir == null || !getBlockState().hasProperty(AnimalPenBlock.FACING)) {
            return null;
        }
        return PenSide.of(dir, getBlockState().getValue(AnimalPenBlock.FACING));
    }

    /** Sides set to a mode other than ITEMS only accept insertion; ITEMS sides and unknown sides
     *  get the full view. */
    public @Nullable ResourceHandler<ItemResource> itemHandlerFor(@Nullable Direction dir) {
        if (!isHopper()) {
            return null;
        }
        PenSide side = sideOf(dir);
        // A null side, such as a query with no direction, gets the full view.
        return side == null || output(side) == OutputMode.ITEMS ? automation : automationInsertOnly;
    }

    /** The milk or xp tank for a side set to that output, else null. */
    public @Nullable ResourceHandler<FluidResource> fluidHandlerFor(@Nullable Direction dir) {
        if (!isHopper()) {
            return null;
        }
        PenSide side = sideOf(dir);
        if (side == null) {
            return null;
        }
        // A side returns a tank only while it can have content: milk needs a milkable kind with
        // animals, and xp needs PenFluids.xpFluid() to be present.
        return switch (output(side)) {
            case MILK -> milkable() ? milkTank : null;
            case XP -> PenFluids.xpFluid() != null ? xpTank : null;
            default -> null;
        };
    }

    private boolean milkable() {
        // Needs only a milkable kind and a non-empty list; adults are not counted here.
        return penType != null && penType.milkable() && !animals.isEmpty();
    }

    // The exposed capabilities depend on the milkable state and the side modes, so changes to
    // either invalidate them.
    private boolean lastMilkable;

    private void capabilitiesChanged() {
        // Recorded before invalidating, so the next comparison in runAutomation starts from the
        // state the new handlers reflect.
        lastMilkable = milkable();
        if (level != null && !level.isClientSide()) {
            level.invalidateCapabilities(worldPosition);
        }
    }

    // region Internal milk buffer (filled while a hopper pen has a side set to MILK)
    public static final int MILK_CAPACITY = 4000;
    /**
     * Seconds one adult takes to produce one 1000 mB bucket.
     */
    private static final int MILK_SECONDS_PER_BUCKET = 300;
    private int milkMb;
    private int milkProgress;

    public int storedMilk() {
        return milkMb;
    }

    private boolean fillMilk() {
        // Milk only builds up in hopper pens of a milkable kind with at least one side set to
        // MILK, and it stops at the capacity.
        if (!isHopper() || !milkable() || !anyOutput(OutputMode.MILK) || milkMb >= MILK_CAPACITY) {
            return false;
        }
        // Progress keeps the remainder of each division, so fractions carry over. One adult:
        // 1000/300 gives 3 mB with 100 left, then 1100/300 gives 3 with 200 left, then 1200/300
        // gives 4 with none left, so 10 mB every three seconds. Three adults give 3000/300 = 10 mB
        // each second, a bucket per adult every 300 seconds.
        milkProgress += adultCount() * 1000;    // once per second: a bucket per adult every MILK_SECONDS_PER_BUCKET
        int add = milkProgress / MILK_SECONDS_PER_BUCKET;
        milkProgress %= MILK_SECONDS_PER_BUCKET;
        if (add <= 0) {
            return false;
        }
        // The last fill is capped: at 3995 mB an add of 10 stops at 4000.
        milkMb = Math.min(MILK_CAPACITY, milkMb + add);
        return true;
    }

    /** Drain-only tanks over the stored milk and xp. */
    private final ResourceHandler<FluidResource> milkTank = new DrainOnlyFluid(
            () -> NeoForgeMod.MILK.get(), 1, () -> milkMb, v -> milkMb = v, () -> MILK_CAPACITY, this::changed);
    /**
     * The capacity is the larger of the stored xp and the configured cap, so the tank never
     * reports less room than it holds.
     */
    private final ResourceHandler<FluidResource> xpTank = new DrainOnlyFluid(PenFluids::xpFluid,
            PenFluids.MB_PER_XP, () -> this.xp, v -> xp = v, () -> Math.max(this.xp, PenConfig.maxStoredXp()),
            this::changed);

    /** Lowest keep-adults setting. */
    public static final int MIN_KEEP = 2;
    // endregion

    private Vec3 center() {
        return Vec3.atCenterOf(worldPosition);
    }

    /** Where shorn wool is thrown from. */
    private Vec3 spitOrigin() {
        // Wool starts 0.85 blocks above the bottom centre of the block.
        return Vec3.atBottomCenterOf(worldPosition).add(0, 0.85, 0);
    }

    private void changed() {
        // The central hook after any change to the pen. An empty list clears the kind, mob and
        // design, so the next animal can be of any kind. On the server it then resyncs the block
        // STYLE, sends a client update with flag 2 and notifies comparators through
        // updateNeighbourForOutputSignal.
        if (animals.isEmpty()) {
            penType = null;
            penMob = null;
            design = null;
        }
        version++;
        setChanged();
        if (level != null && !level.isClientSide()) {
            syncStyle();
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 2);
            level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
        }
    }

    /** Keeps the block's STYLE property in line with the pen's animals. */
    public void syncStyle() {
        if (level == null || level.isClientSide()) {
            return;
        }
        BlockState state = getBlockState();
        // Blocks without a STYLE property are left alone.
        if (!state.hasProperty(AnimalPenBlock.STYLE)) {
            return;
        }
        // Generic pens with animals show their design. Every other case, including an empty pen
        // with a null kind, maps through PenStyle.of.
        PenStyle want = penType == PenAnimalType.GENERIC && !animals.isEmpty() ? design() : PenStyle.of(penType);
        // Only a differing value calls setBlock, which with flag 3 updates neighbours and clients.
        if (state.getValue(AnimalPenBlock.STYLE) != want) {
            level.setBlock(worldPosition, state.setValue(AnimalPenBlock.STYLE, want), 3);
        }
    }

    public ItemStack asItem() {
        ItemStack item = new ItemStack(getBlockState().getBlock().asItem());
        // The components come from collectImplicitComponents, so the item carries the animals and,
        // when they are not at defaults, the stored items and settings.
        item.applyComponents(collectComponents());
        return item;
    }

    // endregion

    // region Population
    private int addAnimals(PenAnimalType addType, @Nullable Identifier addMob, @Nullable PenStyle addDesign,
            List<PenAnimal> incoming) {
        // Adds as many incoming animals as fit and returns that count. With a capacity of 16, 14
        // animals inside and 5 incoming, room is 2, so the first 2 go in and mergeFrom keeps the
        // other 3 on its item. If the pen is already over capacity, room is negative and 0 is
        // returned.
        if (!accepts(addType, addMob)) {
            return 0;
        }
        int room = PenConfig.maxAnimals() - animals.size();
        int n = Math.min(room, incoming.size());
        if (n <= 0) {
            return 0;
        }
        boolean wasEmpty = animals.isEmpty();
        // Setting the kind here never switches it to a different one, because accepts() has
        // already required a match or an empty pen.
        penType = addType;
        if (addType == PenAnimalType.GENERIC) {
            penMob = addMob;
            // A new or design-less pen takes the given design, or picks one for the mob.
            if (wasEmpty || design == null) {
                design = addDesign != null ? addDesign
                        : level != null && GenericMobs.type(addMob) != null
                                ? GenericMobs.autoDesign(level, GenericMobs.type(addMob)) : null;
            }
        } else {
            penMob = null;
            design = null;
        }
        animals.addAll(incoming.subList(0, n));
        return n;
    }

    /** Generic pens only take their own mob; empty pens take anything. */
    public boolean accepts(PenAnimalType addType, @Nullable Identifier addMob) {
        // A kind left over on an empty list blocks nothing.
        if (penType == null || animals.isEmpty()) {
            return true;
        }
        if (penType != addType) {
            return false;
        }
        // Non-generic kinds match on kind alone. Generic pens also need the same mob id, compared
        // with Objects.equals, so two nulls match.
        return addType != PenAnimalType.GENERIC || Objects.equals(penMob, addMob);
    }

    /** Per-kind food probe (generic kinds go through [GenericMobs]). */
    boolean isFoodHere(ItemStack stack) {
        if (penType == null) {
            return false;
        }
        // Without a kind nothing counts as food; generic pens ask GenericMobs with their mob id.
        return penType == PenAnimalType.GENERIC ? GenericMobs.isFood(level, penMob, stack) : penType.isFood(stack);
    }

    private void playAmbient(ServerLevel sl, float pitch) {
        // Generic pens let GenericMobs play the sound at the pen centre; the pitch only applies to
        // other kinds.
        if (penType == PenAnimalType.GENERIC) {
            GenericMobs.playAmbient(sl, penMob, center());
        } else if (penType != null) {
            sl.playSound(null, worldPosition, penType.ambientSound(), SoundSource.NEUTRAL, 1f, pitch);
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState state, AnimalPenBlockEntity be) {
        // A static hook with the ticker signature; all the work is in tickInternal.
        be.tickInternal(level);
    }

    private void tickInternal(Level level) {
        // The acceleration check runs on every server call, before the 20-call gate, because it
        // counts calls against game time.
        if (!level.isClientSide()) {
            checkAcceleration(level);
        }
        // This counts calls, not game time, so a ticker that calls more often than once per tick
        // makes the pen run faster.
        if (++tickCounter < TICK_INTERVAL) {
            return;
        }
        tickCounter = 0;
        // Empty pens still reach runAutomation, which spends xp and pushes items out.
        if (level.isClientSide()) {
            PenAmbience.maybePlay(this, level);
        }
        if (!level.isClientSide()) {
            runAutomation((ServerLevel) level);
        }
        if (animals.isEmpty() || penType == null) {
            return;
        }
        boolean server = !level.isClientSide();
        boolean structural = false;     // drives the block-state sync
        boolean laidEgg = false;
        boolean layEggs = penType == PenAnimalType.CHICKEN && PenConfig.chickensLayEggs();
        int maxEggs = PenConfig.maxStoredEggs();
        List<ItemStack> produced = new ArrayList<>();
        boolean sneezed = false;

        // Timers count down on both sides, but only the server turns a run-down timer into growing
        // up, a product, regrown wool or an egg.
        for (int i = 0; i < animals.size(); i++) {
            PenAnimal a = animals.get(i);
            // Timers stop falling once they reach zero or less, but a timer of 10 becomes -10, so
            // a timer can end a little below zero.
            PenAnimal n = a.timer() > 0 ? a.withTimer(a.timer() - TICK_INTERVAL) : a;
            if (n.baby()) {
                // A grown baby gets a fresh produce timer from PenLogic.produceTime for its first
                // product.
                if (server && n.timer() <= 0) {
                    n = n.grownUp(PenLogic.produceTime(penType, level.getRandom()));
                    structural = true;
                    // Turtles drop a scute when they grow up.
                    if (penType == PenAnimalType.TURTLE) {
                        produced.add(new ItemStack(Items.TURTLE_SCUTE));
                    }
                } else if (server && penType == PenAnimalType.PANDA && sneezes(level.getRandom(), n)) {
                    produced.add(new ItemStack(Items.SLIME_BALL));
                    sneezed = true;
                }
            } else if (penType.hasTimedProduce()) {
                n = n.withProduce(n.produce() - TICK_INTERVAL);
                // With no free output slot, the produce timer keeps falling below zero, and the
                // product is tried again every second until a slot frees up.
                if (server && n.produce() <= 0 && freeOutputSlots() > 0) {
                    produced.addAll(timedProduce((ServerLevel) level));
                    n = n.withProduce(PenLogic.produceTime(penType, level.getRandom()));
                    structural = true;
                }
            } else if (penType == PenAnimalType.SHEEP && n.sheared()) {
                // A sheared sheep counts down its regrow time in its produce timer; when it
                // reaches zero the sheep has wool again.
                n = n.withProduce(n.produce() - TICK_INTERVAL);
                if (server && n.produce() <= 0) {
                    n = n.withSheared(false);
                    structural = true;
                }
            } else if (layEggs) {
                n = n.withProduce(n.produce() - TICK_INTERVAL);
                if (server && n.produce() <= 0) {
                    // Prefer the outputs; only a full inventory falls back to the egg counter.
                    if (insertOutput(new ItemStack(Items.EGG)).isEmpty()) {
                        laidEgg = true;
                    } else if (eggs < maxEggs) {
                        eggs++;
                        laidEgg = true;
                        structural = true;
                    }
                    n = n.withProduce(PenLogic.eggLayTime(level.getRandom()));
                }
            }
            // The with-methods return new records, so a reference comparison spots changed
            // animals, and unchanged ones are not written back.
            if (n != a) {
                animals.set(i, n);
            }
        }

        // Bumped on every step, because the timers change even when nothing visible does.
        version++;
        if (server) {
            // Whatever doesn't fit the outputs is dropped as an item entity one block above the
            // centre.
            for (ItemStack stack : produced) {
                ItemStack rest = insertOutput(stack);
                if (!rest.isEmpty()) {
                    Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 1,
                            worldPosition.getZ() + 0.5, rest);
                }
                structural = true;
            }
            if (!produced.isEmpty()) {
                // A sneeze takes over the sound for everything produced in the same step. Kinds
                // without a case, such as turtles, play no sound.
                SoundEvent sound = sneezed ? SoundEvents.PANDA_SNEEZE : switch (penType) {
                    case ARMADILLO -> SoundEvents.ARMADILLO_SCUTE_DROP;
                    case SNIFFER -> SoundEvents.SNIFFER_DROP_SEED;
                    default -> null;
                };
                if (sound != null) {
                    level.playSound(null, worldPosition, sound, SoundSource.NEUTRAL, 0.6f, 1f);
                }
            }
            // The timers always change, so the entity is marked dirty on every step. The heavier
            // changed(), with its client sync, only runs for structural changes.
            setChanged();
            if (structural) {
                changed();
            }
            if (laidEgg) {
                // The pitch is 1.0 plus the difference of two random floats times 0.2, so it lies
                // between 0.8 and 1.2.
                level.playSound(null, worldPosition, SoundEvents.CHICKEN_EGG, SoundSource.NEUTRAL, 0.6f,
                        (level.getRandom().nextFloat() - level.getRandom().nextFloat()) * 0.2f + 1.0f);
            }
        }
    }

    /** Sneeze chance of a baby panda per one-second step; weak babies sneeze far more often. */
    private static boolean sneezes(RandomSource random, PenAnimal baby) {
        // The one-in chance is per tick, scaled to the 20-tick step: nextInt(oneIn) < 20 gives
        // 20/500 = 4% per second for weak pandas and 20/6000, about 0.33%, for the others.
        int oneIn = PenLogic.pandaVariant(baby.color()) == Panda.Gene.WEAK ? 500 : 6000;
        return random.nextInt(oneIn) < TICK_INTERVAL;
    }

    /** Interval products: armadillos drop scutes, sniffers dig from their loot table. */
    private List<ItemStack> timedProduce(ServerLevel sl) {
        // Armadillos yield one scute per timer run; kinds without a case produce nothing.
        if (penType == PenAnimalType.ARMADILLO) {
            return List.of(new ItemStack(Items.ARMADILLO_SCUTE));
        }
        if (penType == PenAnimalType.SNIFFER) {
            // The sniffer exists only to be the loot table's entity. It is placed at the pen,
            // never added to the level, and discarded after the roll.
            var sniffer = penType.entityType().create(sl, EntitySpawnReason.LOAD);
            if (sniffer == null) {
                return List.of();
            }
            Vec3 c = center();
            sniffer.snapTo(c.x, worldPosition.getY(), c.z, 0, 0);
            var table = sl.getServer().reloadableRegistries().getLootTable(BuiltInLootTables.SNIFFER_DIGGING);
            var params = new LootParams.Builder(sl)
                    .withParameter(LootContextParams.ORIGIN, c)
                    .withParameter(LootContextParams.THIS_ENTITY, sniffer)
                    .create(LootContextParamSets.GIFT);
            // Copied into an ArrayList so the caller gets a list it can change.
            List<ItemStack> found = new ArrayList<>(table.getRandomItems(params));
            sniffer.discard();
            return found;
        }
        return List.of();
    }

    /** Counts tick calls per window of game time; more calls than elapsed ticks means the pen is
     *  being accelerated, so the client gets an extra block update. */
    private void checkAcceleration(Level level) {
        // Example: a window opens at game time T with one call. At normal speed the call at T+20
        // makes 21 calls, which is not above 20 + 2, so nothing happens. A pen ticked twice per
        // tick reaches 41 calls by then, above 22, so one extra client update is sent. Either way
        // the window restarts at the current time.
        long now = level.getGameTime();
        accelCalls++;
        // accelCalls is reset to 1 here, so the increment above only counts toward a window that
        // is already open.
        if (accelWindowStart == Long.MIN_VALUE || now < accelWindowStart) {
            accelWindowStart = now;     // first window, or game time went backwards
            accelCalls = 1;
            return;
        }
        long elapsed = now - accelWindowStart;
        // A window shorter than the step length is still collecting calls.
        if (elapsed < TICK_INTERVAL) {
            return;
        }
        boolean accelerated = accelCalls > elapsed + ACCEL_MARGIN;
        accelWindowStart = now;
        accelCalls = 1;
        // Empty pens have nothing moving, so no extra update is sent for them.
        if (accelerated && !animals.isEmpty()) {
            acceleratedSyncs++;
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 2);
        }
    }

    /**
     * Counts the extra updates sent so far; this count is not saved.
     */
    public int acceleratedSyncCount() {
        return acceleratedSyncs;
    }
    // endregion

    // region Actions
    public int breed(Player player, ItemStack food, boolean breedAll) {
        // Client calls do nothing and return 0. Creative players breed without using food. Each
        // baby counts toward the ANIMALS_BRED stat, and one ENTITY_PLACE game event is sent for
        // the whole click.
        if (level instanceof ServerLevel sl) {
            int bred = breedInternal(sl, food, breedAll, player.getAbilities().instabuild, player.position());
            if (bred > 0) {
                player.awardStat(Stats.ANIMALS_BRED, bred);
                sl.gameEvent(player, GameEvent.ENTITY_PLACE, worldPosition);
            }
            return bred;
        }
        return 0;
    }

    /** Server-side core shared by player breeding ([breed]) and automation. Pairs ready adults in
     *  list order.
     *  @param free no food is used (creative players) */
    private int breedInternal(ServerLevel sl, ItemStack food, boolean breedAll, boolean free, Vec3 xpAt) {
        // Food the pen's kind doesn't eat is rejected before the stack is touched.
        if (penType == null || !isFoodHere(food)) {
            return 0;
        }
        int max = PenConfig.maxAnimals();
        int cooldown = PenConfig.breedCooldown();
        int grow = PenConfig.babyGrowTicks();

        int bred = 0;
        // Each pass pairs the first two animals in list order that are ready to breed, puts both
        // parents on the breed cooldown and scans again from the top. Unless free, each baby uses
        // 2 food, so with 5 food at most two babies are made and 1 food is left. The pen capacity
        // also ends the loop.
        while (animals.size() < max && (free || food.getCount() >= 2)) {
            int first = -1;
            int second = -1;
            // The scan stops as soon as a second ready animal is found.
            for (int i = 0; i < animals.size() && second < 0; i++) {
                if (!animals.get(i).readyToBreed()) {
                    continue;
                }
                if (first < 0) {
                    first = i;
                } else {
                    second = i;
                }
            }
            if (second < 0) {
                break;
            }
            PenAnimal a = animals.get(first);
            PenAnimal b = animals.get(second);
            // Generic pens let the mob make the baby; other kinds use their variant rule.
            PenAnimal baby;
            if (penType == PenAnimalType.GENERIC) {
                baby = GenericMobs.breedBaby(sl, penMob, a, b, grow, center());
                if (baby == null) {
                    // This break comes before the parents' timers are set, so the parents are not
                    // put on cooldown.
                    break;  // no baby: stop without using food
                }
            } else {
                baby = new PenAnimal(true, grow, 0, babyVariant(sl, a, b), false);
            }
            animals.set(first, a.withTimer(cooldown));
            animals.set(second, b.withTimer(cooldown));
            animals.add(baby);
            if (!free) {
                food.shrink(2);
            }
            // Each baby adds 1 to 7 points to the pen's stored xp instead of spawning orbs.
            xp += sl.getRandom().nextInt(7) + 1;
            bred++;
            if (!breedAll) {
                break;
            }
        }
        if (bred > 0) {
            Vec3 c = center();
            // The heart count grows with the babies bred: 1 baby gives 5 hearts, 2 give 7, and
            // from 9 babies on it stays at 20.
            sl.sendParticles(ParticleTypes.HEART, c.x, c.y + 0.3, c.z, Math.min(3 + bred * 2, 20),
                    0.3, 0.2, 0.3, 0);
            playAmbient(sl, 1.0f);
            changed();
        }
        return bred;
    }

    /** Variant of a new baby: goats may be screamers, pandas mix genes, others take a parent's color. */
    private int babyVariant(ServerLevel sl, PenAnimal a, PenAnimal b) {
        // Goats get variant 1 with a 2% chance, else 0. Pandas combine both parents' genes through
        // PenLogic. Every other kind copies one parent's value at random.
        if (penType == PenAnimalType.GOAT) {
            return sl.getRandom().nextFloat() < 0.02f ? 1 : 0;
        }
        if (penType == PenAnimalType.PANDA) {
            return PenLogic.pandaBabyGenes(a.color(), b.color(), sl.getRandom());
        }
        return sl.getRandom().nextBoolean() ? a.color() : b.color();
    }

    public int feedBabies(Player player, ItemStack food, boolean all) {
        // Creative players feed without using food.
        if (level instanceof ServerLevel sl) {
            return feedBabiesInternal(sl, food, all, player.getAbilities().instabuild);
        }
        return 0;
    }

    private int feedBabiesInternal(ServerLevel sl, ItemStack food, boolean all, boolean free) {
        if (penType == null || !isFoodHere(food)) {
            return 0;
        }
        int fed = 0;
        // Babies with the longest remaining timer are fed first.
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < animals.size(); i++) {
            if (animals.get(i).baby()) {
                order.add(i);
            }
        }
        order.sort((x, y) -> animals.get(y).timer() - animals.get(x).timer());
        for (int i : order) {
            // Without food the loop stops unless free. A baby whose timer is already at or below
            // zero is skipped and uses no food.
            if (!free && food.isEmpty()) {
                break;
            }
            PenAnimal a = animals.get(i);
            if (a.timer() <= 0) {
                continue;
            }
            // AgeableMob's feeding speed-up in seconds, turned back into ticks. At least one
            // second is always taken off.
            int seconds = AgeableMob.getSpeedUpSecondsWhenFeeding(a.timer());
            animals.set(i, a.withTimer(a.timer() - Math.max(TICK_INTERVAL, seconds * TICK_INTERVAL)));
            if (!free) {
                food.shrink(1);
            }
            fed++;
            if (!all) {
                break;
            }
        }
        if (fed > 0) {
            changed();
        }
        return fed;
    }

    /** Why a breeding click did nothing. */
    public Component breedFailReason(Player player, ItemStack food) {
        // Checked in this order, so a full pen is reported before missing food. When none of the
        // first three apply, the message assumes the adults are on cooldown.
        if (animals.size() >= PenConfig.maxAnimals()) {
            return Component.translatable("pennedin.msg.full");
        }
        if (!player.getAbilities().instabuild && food.getCount() < 2) {
            return Component.translatable("pennedin.msg.need_two_food");
        }
        if (adultCount() < 2) {
            return Component.translatable("pennedin.msg.need_two_adults");
        }
        // Otherwise the adults are on cooldown.
        return Component.translatable("pennedin.msg.on_cooldown");
    }

    /** Manual milking: fills the player's bucket, the animals stay. */
    public boolean milk(Player player, InteractionHand hand, ItemStack bucket) {
        // Only the server fills. The bucket becomes a milk bucket through createFilledResult, and
        // nothing in the pen changes, not even the milk buffer.
        if (level == null || level.isClientSide() || penType == null || !penType.milkable()
                || adultCount() == 0) {
            return false;
        }
        playProduceSound(penType.milkSound());
        ItemStack result = ItemUtils.createFilledResult(bucket, player, Items.MILK_BUCKET.getDefaultInstance());
        player.setItemInHand(hand, result);
        return true;
    }

    /** Manual stew: a bowl becomes mushroom stew, the mooshrooms stay. */
    public boolean stew(Player player, InteractionHand hand, ItemStack bowl) {
        // Only mooshroom pens with an adult fill a bowl. As in milk(), the pen state is left
        // untouched.
        if (level == null || level.isClientSide() || penType != PenAnimalType.MOOSHROOM || adultCount() == 0) {
            return false;
        }
        playProduceSound(SoundEvents.MOOSHROOM_MILK);
        ItemStack result = ItemUtils.createFilledResult(bowl, player, Items.MUSHROOM_STEW.getDefaultInstance(), false);
        player.setItemInHand(hand, result);
        return true;
    }

    private void playProduceSound(@Nullable SoundEvent sound) {
        if (level != null && sound != null) {
            level.playSound(null, worldPosition, sound, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    /** @return number of sheep shorn; each one's wool is thrown toward the player. */
    public int shear(Player player, InteractionHand hand, ItemStack shears, boolean shearAll) {
        // Only sheep pens on the server shear. Lambs and sheep that are already sheared are
        // skipped.
        if (!(level instanceof ServerLevel sl) || penType != PenAnimalType.SHEEP) {
            return 0;
        }
        int sheared = 0;
        for (int i = 0; i < animals.size(); i++) {
            PenAnimal a = animals.get(i);
            if (a.baby() || a.sheared()) {
                continue;
            }
            // Wool is thrown from spitOrigin toward the player, one stack per sheep.
            PenLogic.spitAt(sl, spitOrigin(), player, shearOne(sl, i));
            sheared++;
            // Survival players wear the shears by one per sheep, and shearing stops once the
            // shears break, even with shearAll.
            if (!player.getAbilities().instabuild) {
                shears.hurtAndBreak(1, player, hand);
                if (shears.isEmpty()) {
                    break;       // shears broke
                }
            }
            if (!shearAll) {
                break;
            }
        }
        if (sheared > 0) {
            sl.gameEvent(player, GameEvent.SHEAR, worldPosition);
            afterShear(sl);
        }
        return sheared;
    }

    /** Shears one sheep and returns its wool. */
    private ItemStack shearOne(ServerLevel sl, int i) {
        PenAnimal a = animals.get(i);
        // The sheep stays in the pen, marked as sheared, and gets a regrow time in its produce
        // timer. Its wool comes as 1 to 3 items of its colour.
        animals.set(i, a.withSheared(true).withProduce(PenLogic.woolRegrowTime(sl.getRandom())));
        return new ItemStack(PenLogic.woolFor(DyeColor.byId(a.color())), 1 + sl.getRandom().nextInt(3));
    }

    private void afterShear(ServerLevel sl) {
        sl.playSound(null, worldPosition, SoundEvents.SHEEP_SHEAR, SoundSource.PLAYERS, 1.0f, 1.0f);
        changed();
    }

    /** Dyes sheep of another color, one dye each: adults first, then lambs. */
    public int dye(Player player, ItemStack dyeStack, DyeColor colour, boolean all) {
        // Adults are dyed in the first pass and lambs in the second, and sheep already of that
        // colour use no dye. With 3 dye, 2 adults and 2 lambs of other colours and all set, both
        // adults and one lamb are dyed. Creative players dye without using dye.
        if (!(level instanceof ServerLevel sl) || penType != PenAnimalType.SHEEP) {
            return 0;
        }
        boolean free = player.getAbilities().instabuild;
        int dyed = 0;
        outer:
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < animals.size(); i++) {
                PenAnimal a = animals.get(i);
                if (a.baby() != (pass == 1) || a.color() == colour.getId()) {
                    continue;
                }
                if (!free && dyeStack.isEmpty()) {
                    break outer;
                }
                animals.set(i, a.withColor(colour.getId()));
                if (!free) {
                    dyeStack.shrink(1);
                }
                dyed++;
                if (!all) {
                    break outer;
                }
            }
        }
        if (dyed > 0) {
            sl.playSound(null, worldPosition, SoundEvents.DYE_USE, SoundSource.PLAYERS, 1.0f, 1.0f);
            changed();
        }
        return dyed;
    }

    /** @return number of eggs collected (all at once, given in stacks of 16) */
    public int collectEggs(Player player) {
        // Works only on the server and only with eggs stored.
        if (level == null || level.isClientSide() || eggs <= 0) {
            return 0;
        }
        int total = eggs;
        // Eggs are handed out in stacks of at most 16: 40 eggs go as 16, 16 and 8.
        for (int left = total; left > 0; ) {
            int n = Math.min(16, left);
            PenLogic.give(player, new ItemStack(Items.EGG, n));
            left -= n;
        }
        eggs = 0;
        level.playSound(null, worldPosition, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.4f, 1.2f);
        changed();
        return total;
    }

    /** Lead right-click: pull every compatible leashed animal in range into the pen. */
    public int depositLeashed(Player player) {
        if (!(level instanceof ServerLevel sl)) {
            return 0;
        }
        // Searches 12 blocks around the player for mobs leashed to that player that are ageable
        // and of a known pen kind.
        AABB area = player.getBoundingBox().inflate(12.0);
        List<Mob> leashed = sl.getEntitiesOfClass(Mob.class, area, m -> m.isLeashed()
                && m.getLeashHolder() == player && m instanceof AgeableMob && PenAnimalType.ofAny(m) != null);
        int added = 0;
        for (Mob mob : leashed) {
            PenAnimalType mobType = PenAnimalType.ofAny(mob);
            Identifier mobKey = mobType == PenAnimalType.GENERIC ? GenericMobs.id(mob.getType()) : null;
            // The pen kind may have been set by a mob added earlier in this loop, so after the
            // first mob goes in, mobs of another kind are skipped.
            if (!accepts(mobType, mobKey) || mob.isVehicle() || mob.isPassenger()
                    || GenericMobs.ownedBySomeoneElse(mob, player)) {
                continue;       // rejected mobs stay leashed
            }
            PenAnimal entry = mobType == PenAnimalType.GENERIC
                    ? GenericMobs.fromEntity(mob) : PenLogic.fromEntity((AgeableMob) mob, mobType);
            // accepts() has already passed, so a result of 0 means the pen has no room, and the
            // remaining mobs stay leashed.
            if (addAnimals(mobType, mobKey, null, List.of(entry)) == 0) {
                break;      // pen full
            }
            // Survival players get the lead back. A saddle is dropped on the ground as a copy
            // before the mob is discarded.
            mob.removeLeash();
            if (!player.getAbilities().instabuild) {
                PenLogic.give(player, new ItemStack(Items.LEAD));
            }
            if (mob.isSaddled()) {
                mob.spawnAtLocation(sl, mob.getItemBySlot(EquipmentSlot.SADDLE).copy());
            }
            sl.sendParticles(ParticleTypes.POOF, mob.getX(), mob.getY() + mob.getBbHeight() / 2,
                    mob.getZ(), 6, mob.getBbWidth() / 2, mob.getBbHeight() / 3, mob.getBbWidth() / 2, 0.02);
            mob.discard();
            added++;
        }
        if (added > 0) {
            playAmbient(sl, 1.1f);
            sl.playSound(null, worldPosition, SoundEvents.LEAD_UNTIED, SoundSource.NEUTRAL, 0.8f, 1.0f);
            changed();
        }
        return added;
    }

    /** Is the player leading any animal a pen can hold? */
    public static boolean isLeadingAnimals(Player player) {
        // Unlike depositLeashed, this does not require an AgeableMob, so it can return true for
        // leashed mobs that depositLeashed later skips.
        return !player.level().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(12.0),
                m -> m.isLeashed() && m.getLeashHolder() == player && PenAnimalType.ofAny(m) != null).isEmpty();
    }

    /** Moves the animals and eggs of a pen item into this pen; -1 when the kinds don't match. */
    public int mergeFrom(ItemStack penItem) {
        // Returns the number of animals moved: 0 for an empty item and -1 when the item's animals
        // don't match. Eggs can move even when no animals do.
        PenContents from = penItem.getOrDefault(ModRegistry.PEN_CONTENTS.get(), PenContents.EMPTY);
        if (from.isEmpty()) {
            return 0;
        }
        PenAnimalType fromType = from.type().orElse(null);
        Identifier fromMob = from.mob().orElse(null);
        // The kind check only applies when the item holds animals, so an item with eggs alone
        // merges into any pen.
        if (fromType != null && !from.animals().isEmpty() && !accepts(fromType, fromMob)) {
            return -1;
        }
        // An empty pen adopts the item's animals and its design.
        int moved = fromType == null ? 0
                : addAnimals(fromType, fromMob, from.design().orElse(null), from.animals());
        // addAnimals takes animals from the front of the list, so the ones it didn't take are the
        // tail of the item's list.
        List<PenAnimal> left = new ArrayList<>(from.animals().subList(moved, from.animals().size()));
        // Eggs only up to the configured maximum.
        int eggRoom = Math.max(0, PenConfig.maxStoredEggs() - eggs);
        // With a cap of 64, 60 eggs in the pen and 10 on the item, 4 eggs move and 6 stay on the
        // item.
        int eggMove = Math.min(eggRoom, from.eggs());
        eggs += eggMove;

        // When no animals are left, the item keeps only its eggs, with no kind, mob or design.
        PenContents remaining = left.isEmpty()
                ? new PenContents(Optional.empty(), left, from.eggs() - eggMove)
                : new PenContents(from.type(), left, from.eggs() - eggMove, from.mob(), from.design());
        // An item left with nothing loses the component entirely rather than carrying an empty
        // one.
        if (remaining.isEmpty()) {
            penItem.remove(ModRegistry.PEN_CONTENTS.get());
        } else {
            penItem.set(ModRegistry.PEN_CONTENTS.get(), remaining);
        }
        if (moved > 0 || eggMove > 0) {
            if (level != null) {
                level.playSound(null, worldPosition, SoundEvents.BUNDLE_DROP_CONTENTS, SoundSource.PLAYERS, 0.8f, 1f);
            }
            changed();
        }
        return moved;
    }
    // endregion

    // region Slaughter timer + XP tank
    private int keepAdults = MIN_KEEP;      // adults the butcher leaves alive
    /**
     * Counts one-second steps toward the next kill.
     */
    private int butcherTimer;

    public int keepAdults() {
        return keepAdults;
    }

    /** Clamped between [MIN_KEEP] and the pen capacity. */
    public void setKeepAdults(int keep) {
        // Only marks the entity dirty; no client update is sent.
        keepAdults = Mth.clamp(keep, MIN_KEEP, PenConfig.maxAnimals());
        setChanged();
    }

    /** Synced menu properties: keep-count, stored xp, and the sword slot state (0 shown, 1 hidden). */
    public final ContainerData menuData = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> keepAdults;
                case 1 -> Math.min(xp, Short.MAX_VALUE);
                // Index 2 is 0 while the sword slot is shown and 1 while it is hidden.
                default -> swordSlotShown() ? 0 : 1;
            };
        }

        @Override
        public void set(int index, int value) {
            if (index == 0) {
                keepAdults = value;
            } else if (index == 1) {
                xp = value;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    };

    public static final int XP_PER_BOTTLE = 7;
    /** Bottles filled per second at most. */
    private static final int MAX_BOTTLES_PER_SECOND = 8;
    /**
     * Stored xp points. Breeding and butchering add to them, and useXp spends them.
     */
    private int xp;
    /** Kind the cached kill-drop answer was computed for. */
    private @Nullable Object killDropsFor;

    public int storedXp() {
        return xp;
    }

    public void addXp(int amount) {
        // A negative amount adds nothing, but changed() runs anyway.
        xp += Math.max(0, amount);
        changed();
    }

    /** Spends stored xp: mends the sword and tool slots, fills glass bottles, then removes what is
     *  over [PenConfig#maxStoredXp] (as orbs when leftovers are dropped).
     *  @return whether the stored xp changed */
    private boolean useXp(ServerLevel sl) {
        // Xp is used in this order: mending the sword slot, mending the tool slot, filling
        // bottles, then removing what is over the cap. Example: 30 xp with nothing to mend, 5
        // glass bottles and room in the outputs fills 4 bottles (28 xp) and leaves 2.
        if (xp <= 0) {
            return false;
        }
        int before = xp;
        xp = repairWithXp(sl, SLOT_SWORD, xp);
        xp = repairWithXp(sl, SLOT_TOOL, xp);

        ItemStack tool = inventory.getStackInSlot(SLOT_TOOL);
        boolean bottles = tool.is(Items.GLASS_BOTTLE);
        // At most 8 bottles per second. Each bottle needs 7 xp left and room in the outputs for
        // the whole bottle.
        for (int n = 0; bottles && n < MAX_BOTTLES_PER_SECOND && xp >= XP_PER_BOTTLE; n++) {
            ItemStack bottle = new ItemStack(Items.EXPERIENCE_BOTTLE);
            if (!hasOutputRoomFor(bottle)) {
                break;
            }
            insertOutput(bottle);
            inventory.extractItem(SLOT_TOOL, 1, false);
            xp -= XP_PER_BOTTLE;
            // Checked again after each bottle, so the loop stops when the stack runs out and the
            // rule below sees whether bottling can still go on.
            bottles = inventory.getStackInSlot(SLOT_TOOL).is(Items.GLASS_BOTTLE);
        }

        // While bottling, or when leftovers aren't dropped, xp is kept up to the cap;
        // otherwise all of it leaves.
        boolean keep = bottles || !PenConfig.dropLeftoverXp();
        int max = PenConfig.maxStoredXp();
        // With dropping on and no bottles left, all xp leaves: 50 stored xp become 50 xp of orbs
        // above the pen. With dropping off, only the part over maxStoredXp is removed, and no orbs
        // are made.
        int spill = keep ? Math.max(0, xp - max) : xp;
        if (spill > 0) {
            if (PenConfig.dropLeftoverXp()) {
                ExperienceOrb.award(sl, center().add(0, 0.6, 0), spill);
            }
            xp -= spill;
        }
        if (xp != before) {
            setChanged();
        }
        // Callers use the result to decide whether to call changed().
        return xp != before;
    }

    /** Mends a damaged item with xp repair ([EnchantmentEffectComponents#REPAIR_WITH_XP]) in the slot;
     *  returns the xp left. */
    private int repairWithXp(ServerLevel sl, int slot, int amount) {
        // Empty, undamaged or unenchanted stacks leave the xp untouched.
        ItemStack stack = inventory.getStackInSlot(slot);
        if (amount <= 0 || stack.isEmpty() || !stack.isDamaged()) {
            return amount;
        }
        if (!EnchantmentHelper.has(stack, EnchantmentEffectComponents.REPAIR_WITH_XP)) {
            return amount;
        }
        // The durability the enchantments on the stack restore for the whole amount of xp.
        int durability = EnchantmentHelper.modifyDurabilityToRepairFromXp(sl, stack, amount);
        if (durability <= 0) {
            return amount;
        }
        // Works on a copy and writes it back with setStackInSlot, so the inventory sees the
        // change.
        ItemStack repaired = stack.copy();
        // Example: 10 xp buying 20 durability on a stack with 6 damage fixes 6, so 6 * 10 / 20 = 3
        // xp is used and 7 is returned. The integer division rounds the cost down.
        int fixed = Math.min(durability, repaired.getDamageValue());
        repaired.setDamageValue(repaired.getDamageValue() - fixed);
        inventory.setStackInSlot(slot, repaired);
        // xp is used in proportion to the durability actually restored
        return amount - fixed * amount / durability;
    }

    /** One kill per [PenConfig#butcherIntervalSeconds] with a butcher weapon in the sword slot, while
     *  more than [keepAdults] adults live and two output slots are free. The loot goes to the output
     *  slots. @return whether an animal was killed */
    private boolean butcher(ServerLevel sl) {
        // Without a butcher weapon the timer resets, so time only counts while a weapon sits in
        // the slot.
        ItemStack sword = inventory.getStackInSlot(SLOT_SWORD);
        if (penType == null || sword.isEmpty() || !sword.is(PenTags.BUTCHER_WEAPONS)) {
            butcherTimer = 0;
            return false;
        }
        if (++butcherTimer < PenConfig.butcherIntervalSeconds()) {
            return false;
        }
        // The timer restarts at each interval even when no kill follows, so a failed check waits a
        // full interval before the next try.
        butcherTimer = 0;
        // Two free output slots are needed, and the pen must hold more adults than the keep count:
        // with 2 kept and 3 adults, one can be killed.
        if (adultCount() <= keepAdults || freeOutputSlots() < 2) {
            return false;
        }
        int idx = pickButcherTarget();
        if (idx < 0) {
            return false;
        }
        // Removed before the loot roll; the victim's record still shapes the temporary entity.
        PenAnimal victim = animals.remove(idx);
        ItemStack weapon = sword.copy();
        // The shared fake player holds a copy of the weapon during the roll, so the attacker and
        // weapon parameters of the loot table see it. The hand is emptied afterwards.
        FakePlayer killer = FakePlayerFactory.getMinecraft(sl);
        killer.setItemInHand(InteractionHand.MAIN_HAND, weapon);
        for (ItemStack drop : lootFor(sl, penType, victim, killer, weapon)) {
            ItemStack rest = insertOutput(drop);
            if (!rest.isEmpty()) {
                Containers.dropItemStack(sl, worldPosition.getX() + 0.5, worldPosition.getY() + 1,
                        worldPosition.getZ() + 0.5, rest);
            }
        }
        killer.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Axes lose 2 durability per kill and other weapons 1. The worn copy replaces the sword,
        // and an empty stack is written if it broke.
        weapon.hurtAndBreak(weapon.is(ItemTags.AXES) ? 2 : 1, sl, (ServerPlayer) null, b -> {});
        inventory.setStackInSlot(SLOT_SWORD, weapon);
        return true;
    }

    /** Index of the last unnamed adult, preferring a sheared sheep; -1 if there is none. */
    private int pickButcherTarget() {
        // Scans from the end of the list and never picks a named animal or a baby. A sheared sheep
        // anywhere wins over the fallback, which is the last unnamed adult in the list.
        int fallback = -1;
        for (int i = animals.size() - 1; i >= 0; i--) {
            PenAnimal a = animals.get(i);
            if (a.baby() || a.named()) {
                continue;
            }
            if (penType == PenAnimalType.SHEEP && a.sheared()) {
                return i;
            }
            if (fallback < 0) {
                fallback = i;
            }
        }
        return fallback;
    }

    private int freeOutputSlots() {
        // Counts only wholly empty slots; partly filled stacks don't count even when they have
        // room.
        int free = 0;
        for (int i = OUTPUT_START; i < OUTPUT_END; i++) {
            if (inventory.getStackInSlot(i).isEmpty()) {
                free++;
            }
        }
        return free;
    }

    /**
     * Rolls the real loot table with a throwaway entity of the killed kind; fire aspect on the weapon
     * sets the victim burning first. The victim's xp goes to the pen.
     */
    private List<ItemStack> lootFor(ServerLevel sl, PenAnimalType killedType, PenAnimal victim,
            Player killer, ItemStack weapon) {
        // Generic victims are created from their stored data.
        Entity entity = killedType == PenAnimalType.GENERIC
                ? GenericMobs.create(sl, penMob, victim)
                : killedType.entityType().create(sl, EntitySpawnReason.LOAD);
        // Without a Mob, for example when creation fails, there is no loot and no xp.
        if (!(entity instanceof Mob mob)) {
            return List.of();
        }
        Vec3 c = center();
        mob.snapTo(c.x, worldPosition.getY(), c.z, 0, 0);
        // Non-generic mobs get the victim's stored state applied; generic ones were already
        // created from it.
        if (killedType != PenAnimalType.GENERIC) {
            PenLogic.applyToEntity(mob, victim);
        }
        var enchantments = sl.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        // A burning victim drops cooked meat.
        if (EnchantmentHelper.getItemEnchantmentLevel(enchantments.getOrThrow(Enchantments.FIRE_ASPECT), weapon) > 0) {
            // 80 ticks of fire, set before the loot roll.
            mob.setRemainingFireTicks(4 * 20);
        }
        DamageSource source = sl.damageSources().playerAttack(killer);
        var tableKey = mob.getLootTable();
        // A mob without a loot table rolls LootTable.EMPTY and drops nothing.
        LootTable table = tableKey.map(k -> sl.getServer().reloadableRegistries().getLootTable(k))
                .orElse(LootTable.EMPTY);
        // The fake player fills every attacker parameter and lends its luck, so the roll is made
        // as for a player kill with the weapon.
        LootParams params = new LootParams.Builder(sl)
                .withParameter(LootContextParams.THIS_ENTITY, mob)
                .withParameter(LootContextParams.ORIGIN, mob.position())
                .withParameter(LootContextParams.DAMAGE_SOURCE, source)
                .withParameter(LootContextParams.ATTACKING_ENTITY, killer)
                .withParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, killer)
                .withParameter(LootContextParams.LAST_DAMAGE_PLAYER, killer)
                .withLuck(killer.getLuck())
                .create(LootContextParamSets.ENTITY);
        List<ItemStack> drops = new ArrayList<>(table.getRandomItems(params));
        // The mob's xp reward goes into stored xp before the mob is discarded; the mob never joins
        // the level.
        xp += mob.getExperienceReward(sl, killer);
        mob.discard();
        return drops;
    }

    /** Index of the last adult, preferring one whose named state matches; -1 if there is none. */
    private int pickAdult(boolean preferNamed) {
        // Scans from the end. The first adult whose named state matches wins; otherwise the last
        // adult found is returned, or -1 when all are babies.
        int fallback = -1;
        for (int i = animals.size() - 1; i >= 0; i--) {
            PenAnimal a = animals.get(i);
            if (a.baby()) {
                continue;
            }
            if (a.named() == preferNamed) {
                return i;
            }
            if (fallback < 0) {
                fallback = i;
            }
        }
        return fallback;
    }

    /** Lets one animal out on a lead, named adults first. */
    public boolean release(Player player, ItemStack lead) {
        if (!(level instanceof ServerLevel sl) || penType == null || animals.isEmpty()) {
            return false;
        }
        // When there are no adults, the last animal, a baby, is let out.
        int idx = pickAdult(true);
        if (idx < 0) {
            idx = animals.size() - 1;
        }
        PenAnimal animal = animals.get(idx);
        Entity entity = penType == PenAnimalType.GENERIC
                ? GenericMobs.create(sl, penMob, animal)
                : penType.entityType().create(sl, EntitySpawnReason.TRIGGERED);
        // If creation fails, false is returned before anything is taken out of the pen.
        if (!(entity instanceof Mob mob)) {
            return false;
        }
        animals.remove(idx);
        if (penType != PenAnimalType.GENERIC) {
            PenLogic.applyToEntity(mob, animal);
        }
        Vec3 c = center();
        // Placed one block above the centre, turned to face the player.
        mob.snapTo(c.x, worldPosition.getY() + 1.0, c.z, player.getYRot() + 180.0f, 0.0f);
        // Made persistent so it doesn't despawn, and leashed to the player before it joins the
        // level. Survival players use up one lead.
        mob.setPersistenceRequired();
        mob.setLeashedTo(player, true);
        sl.addFreshEntity(mob);
        if (!player.getAbilities().instabuild) {
            lead.shrink(1);
        }
        sl.playSound(null, worldPosition, SoundEvents.LEAD_TIED, SoundSource.NEUTRAL, 1.0f, 1.0f);
        changed();
        return true;
    }

    public static boolean isTool(ItemStack stack) {
        // Any of these can sit in the tool slot. isValidForSlot further limits all but glass
        // bottles to what the pen's kind accepts.
        return PenTags.isShears(stack) || stack.is(Items.BUCKET) || stack.is(Items.BOWL) || PenTags.isBrush(stack)
                || stack.is(Items.GLASS_BOTTLE);
    }

    /** Whether the output slots are shown: always, unless the animals need the sword to produce
     *  and the sword, bottle and output slots are all empty. */
    public boolean outputShown() {
        // Output slots are hidden only for kinds that need the sword to produce, and only while
        // the sword, bottle and output slots are all empty.
        if (penType == null || animals.isEmpty() || penType.producesWithoutSword()) {
            return true;
        }
        if (!inventory.getStackInSlot(SLOT_SWORD).isEmpty()) {
            return true;
        }
        if (inventory.getStackInSlot(SLOT_TOOL).is(Items.GLASS_BOTTLE)) {
            return true;
        }
        for (int i = OUTPUT_START; i < OUTPUT_END; i++) {
            if (!inventory.getStackInSlot(i).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cached result of hasKillDrops, for the kind stored in killDropsFor.
     */
    private boolean killDrops = true;
    /**
     * Items moved per second by pushDown, shared across all output slots.
     */
    private static final int PUSH_PER_SECOND = 8;

    /** Whether the pen's animal drops anything when killed; cached per kind. */
    public boolean hasKillDrops() {
        if (!(level instanceof ServerLevel sl) || penType == null || animals.isEmpty()) {
            return true;    // off the server or for an empty pen: assume yes
        }
        // The cache key is the mob id for generic pens and the kind otherwise, so a generic pen
        // that changes mob looks the answer up again.
        Object key = penType == PenAnimalType.GENERIC ? penMob : penType;
        if (key == null) {
            return true;
        }
        if (!key.equals(killDropsFor)) {
            EntityType<?> et = penType == PenAnimalType.GENERIC ? GenericMobs.type(penMob) : penType.entityType();
            // An unknown entity type counts as having drops.
            killDrops = et == null || PenDrops.hasKillDrops(sl, et);
            killDropsFor = key;
        }
        return killDrops;
    }

    /** The tool slot is always shown; the sword slot when it holds something or the animal can drop
     *  loot when killed. */
    public boolean toolSlotShown() {
        return true;
    }

    public boolean swordSlotShown() {
        // A weapon in the slot keeps it shown even for kinds without kill drops.
        return !inventory.getStackInSlot(SLOT_SWORD).isEmpty() || hasKillDrops();
    }

    /** Which items each slot takes. */
    private boolean isValidForSlot(int slot, ItemStack stack) {
        if (slot == SLOT_FOOD) {
            // A pen with animals takes only its own kind's food; an empty pen takes food for any
            // kind.
            return penType != null && !animals.isEmpty() ? isFoodHere(stack) : PenAnimalType.isAnyFood(stack);
        } else if (slot == SLOT_TOOL) {
            // Glass bottles always fit. Other tools are checked against the kind only while the
            // pen has animals.
            return isTool(stack) && (stack.is(Items.GLASS_BOTTLE)
                    || penType == null || animals.isEmpty() || penType.acceptsTool(stack));
        } else if (slot == SLOT_SWORD) {
            // Butcher weapons are refused for kinds without kill drops.
            return stack.is(PenTags.BUTCHER_WEAPONS) && hasKillDrops();
        }
        // Output slots take anything here; the automation views decide what outside handlers may
        // do.
        return true;
    }

    /** Fills the output slots; returns what didn't fit. */
    private ItemStack insertOutput(ItemStack stack) {
        // Items tagged never-output are reported as placed but vanish, so callers count them as
        // done.
        if (PenTags.neverOutput(stack)) {
            return ItemStack.EMPTY;     // such items are discarded
        }
        ItemStack rest = stack;
        // Slots are filled front to back, each insert stacking onto what is already there.
        for (int i = OUTPUT_START; i < OUTPUT_END && !rest.isEmpty(); i++) {
            rest = inventory.insertItem(i, rest, false);
        }
        return rest;
    }

    /** Whether the whole stack fits in the output slots. */
    private boolean hasOutputRoomFor(ItemStack stack) {
        if (PenTags.neverOutput(stack)) {
            return true;
        }
        // Simulated inserts on a copy leave both the inventory and the given stack unchanged.
        ItemStack rest = stack.copy();
        for (int i = OUTPUT_START; i < OUTPUT_END && !rest.isEmpty(); i++) {
            rest = inventory.insertItem(i, rest, true);     // simulate
        }
        return rest.isEmpty();
    }

    /** Pushes up to [PUSH_PER_SECOND] output items into the block below.
     *  @return whether anything moved */
    private boolean pushDown(ServerLevel sl) {
        // Uses the item capability of the block below, reached through its top face.
        ResourceHandler<ItemResource> below = sl.getCapability(Capabilities.Item.BLOCK,
                worldPosition.below(), Direction.UP);
        if (below == null) {
            return false;
        }
        int budget = PUSH_PER_SECOND;
        boolean moved = false;
        for (int i = OUTPUT_START; i < OUTPUT_END && budget > 0; i++) {
            ItemResource resource = inventory.getResource(i);
            if (resource.isEmpty()) {
                continue;
            }
            // Each slot moves in its own root transaction. Up to the remaining budget is extracted
            // and offered below, the part that didn't fit goes back, and only then is the
            // transaction committed. If nothing was sent, the transaction closes uncommitted and
            // the extraction is rolled back.
            try (Transaction tx = Transaction.openRoot()) {
                int want = Math.min(budget, inventory.getAmountAsInt(i));
                int taken = inventory.extract(i, resource, want, tx);
                int sent = ResourceHandlerUtil.insertStacking(below, resource, taken, tx);
                if (sent > 0) {
                    if (sent < taken) {
                        inventory.insert(i, resource, taken - sent, tx);    // put back what didn't fit
                    }
                    tx.commit();
                    // Example: with 5 items in slot 2 and 10 in slot 3, and a target that takes
                    // everything, 5 then 3 move, and the budget of 8 runs out.
                    budget -= sent;
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** The once-per-second server work: pushing items down, milk, breeding, tools, butchering,
     *  xp and eggs. */
    private void runAutomation(ServerLevel sl) {
        // Only hopper pens with the bottom side set to ITEMS push items out.
        if (isHopper() && output(PenSide.BOTTOM) == OutputMode.ITEMS) {
            pushDown(sl);
        }
        // Capabilities refresh when the milkable state flips, for example when the pen empties or
        // gets its first animal.
        if (milkable() != lastMilkable) {
            capabilitiesChanged();
        }
        if (fillMilk()) {
            changed();
        }
        // An empty pen does nothing more than spend xp each second.
        if (animals.isEmpty() || penType == null) {
            // An empty pen still spends its stored xp.
            if (useXp(sl)) {
                changed();
            }
            return;
        }
        boolean changedAny = false;

        // Breeding from the food slot; with nothing to breed, spare food goes to the babies.
        ItemStack food = inventory.getStackInSlot(SLOT_FOOD);
        if (!food.isEmpty() && isFoodHere(food)) {
            // Works on a copy, and the slot is only written back when something was bred or fed,
            // so a failed try leaves the slot as it was.
            ItemStack work = food.copy();
            int bred = breedInternal(sl, work, true, false, center().add(0, 0.6, 0));
            // With at least two adults, two food stay in reserve for breeding, and babies only get
            // food above that. Example: 3 food, 2 adults on cooldown and one baby: 3 > 2, so the
            // baby is fed and 2 food remain.
            int reserve = adultCount() >= MIN_KEEP ? MIN_KEEP : 0;
            if (bred == 0 && babyCount() > 0 && work.getCount() > reserve) {
                bred = feedBabiesInternal(sl, work, false, false);
            }
            if (bred > 0) {
                inventory.setStackInSlot(SLOT_FOOD, work);
                changedAny = true;
            }
        }

        // Tool slot: shears, bucket, brush or bowl.
        ItemStack tool = inventory.getStackInSlot(SLOT_TOOL);
        if (!tool.isEmpty()) {
            // Shears one sheep per second, only while the largest possible yield fits.
            if (penType == PenAnimalType.SHEEP && PenTags.isShears(tool)) {
                for (int i = 0; i < animals.size(); i++) {
                    PenAnimal a = animals.get(i);
                    if (a.baby() || a.sheared()) {
                        continue;
                    }
                    // Only shear when the largest possible yield fits.
                    ItemStack woolPreview = new ItemStack(PenLogic.woolFor(DyeColor.byId(a.color())), 3);
                    if (!hasOutputRoomFor(woolPreview)) {
                        break;
                    }
                    insertOutput(shearOne(sl, i));
                    ItemStack shears = tool.copy();
                    shears.hurtAndBreak(1, sl, (ServerPlayer) null, b -> {});
                    inventory.setStackInSlot(SLOT_TOOL, shears);
                    changedAny = true;
                    break;
                }
            } else if (tool.is(Items.BUCKET) && penType.milkable() && adultCount() > 0
                    && hasOutputRoomFor(new ItemStack(Items.MILK_BUCKET))) {
                // Uses one empty bucket per second for one milk bucket.
                insertOutput(new ItemStack(Items.MILK_BUCKET));
                inventory.extractItem(SLOT_TOOL, 1, false);
                changedAny = true;
            } else if (PenTags.isBrush(tool) && penType == PenAnimalType.ARMADILLO && adultCount() > 0
                    && hasOutputRoomFor(new ItemStack(Items.ARMADILLO_SCUTE))) {
                // Brushes out one scute per second.
                insertOutput(new ItemStack(Items.ARMADILLO_SCUTE));
                ItemStack brush = tool.copy();
                brush.hurtAndBreak(16, sl, (ServerPlayer) null, b -> {});   // 16 durability per scute
                inventory.setStackInSlot(SLOT_TOOL, brush);
                changedAny = true;
            } else if (tool.is(Items.BOWL) && penType == PenAnimalType.MOOSHROOM && adultCount() > 0
                    && hasOutputRoomFor(new ItemStack(Items.MUSHROOM_STEW))) {
                // Uses one bowl per second for one stew.
                insertOutput(new ItemStack(Items.MUSHROOM_STEW));
                inventory.extractItem(SLOT_TOOL, 1, false);
                changedAny = true;
            }
        }

        // Butchering comes before xp use, so xp from a kill in this second is spent straight away.
        if (butcher(sl)) {
            changedAny = true;
        }

        if (useXp(sl)) {
            changedAny = true;
        }

        if (eggs > 0) {
            // Up to 16 stored eggs move each second. With 20 eggs and room for 10, the rest holds
            // 6, so 10 move and 10 stay.
            ItemStack rest = insertOutput(new ItemStack(Items.EGG, Math.min(eggs, 16)));
            int moved = Math.min(eggs, 16) - rest.getCount();
            if (moved > 0) {
                eggs -= moved;
                changedAny = true;
            }
        }

        // One changed() covers all automation changes of the step.
        if (changedAny) {
            changed();
        }
    }
    // endregion

    @Override
    public Component getDisplayName() {
        // Uses the same style rule as syncStyle; hopper pens use a different title key.
        PenStyle style = penType == PenAnimalType.GENERIC && !animals.isEmpty()
                ? design() : PenStyle.of(animals.isEmpty() ? null : penType);
        return Component.translatable(isHopper() ? "pennedin.gui.title_hopper" : "pennedin.gui.title",
                Component.translatable(style.nameKey()));
    }

    /** Title of the pen screen; hopper pens name their design, or say they're empty. */
    public Component screenTitle() {
        // Plain pens use the display name.
        if (!isHopper()) {
            return getDisplayName();
        }
        if (animals.isEmpty()) {
            return Component.translatable("pennedin.gui.title_hopper_screen_empty");
        }
        PenStyle style = penType == PenAnimalType.GENERIC ? design() : PenStyle.of(penType);
        return Component.translatable("pennedin.gui.title_hopper_screen", Component.translatable(style.nameKey()));
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        // Plain and hopper pens alike open HopperPenMenu.
        return new HopperPenMenu(id, playerInventory, this);
    }

    // region NBT
    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Optional keys are written only when they differ from their defaults; loadAdditional
        // reads them back with the same defaults.
        output.store(TAG, PenContents.CODEC, snapshot());
        inventory.serialize(output.child(INV_TAG));
        output.putInt(KEEP_TAG, keepAdults);
        if (xp > 0) {
            output.putInt(XP_TAG, xp);
        }
        if (outputsPacked() != OutputMode.DEFAULT_PACKED) {
            output.putInt(OUTPUTS_TAG, outputsPacked());
        }
        if (milkMb > 0) {
            output.putInt(MILK_TAG, milkMb);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Missing pen data loads as EMPTY, which clears the animals. Keep-adults is raised to
        // MIN_KEEP but not capped here.
        load(input.read(TAG, PenContents.CODEC).orElse(PenContents.EMPTY));
        input.child(INV_TAG).ifPresent(inventory::deserialize);
        keepAdults = Math.max(MIN_KEEP, input.getIntOr(KEEP_TAG, MIN_KEEP));
        xp = input.getIntOr(XP_TAG, 0);
        outputs = OutputMode.unpack(input.getIntOr(OUTPUTS_TAG, OutputMode.DEFAULT_PACKED));
        milkMb = input.getIntOr(MILK_TAG, 0);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Builds the data sent to clients, which leaves out the inventory and the keep count.
        try (ProblemReporter.ScopedCollector reporter = new ProblemReporter.ScopedCollector(problemPath(), LOGGER)) {
            TagValueOutput output = TagValueOutput.createWithContext(reporter, registries);
            // Generic pens send the mob data of only the first three adults and three babies;
            // the rest go with empty data.
            PenContents sent = snapshot();
            if (penType == PenAnimalType.GENERIC) {
                List<PenAnimal> light = new ArrayList<>(animals.size());
                int adultsWithData = 0;
                int babiesWithData = 0;
                for (PenAnimal a : animals) {
                    // The post-increments count every animal, so the first three adults and the
                    // first three babies in list order keep their data. With 5 adults and 2
                    // babies, the 4th and 5th adults are sent with empty tags.
                    boolean keep = a.baby() ? babiesWithData++ < 3 : adultsWithData++ < 3;
                    light.add(keep ? a : a.withData(new CompoundTag()));
                }
                sent = sent.withAnimals(light);
            }
            output.store(TAG, PenContents.CODEC, sent);
            if (xp > 0) {
                output.putInt(XP_TAG, xp);
            }
            if (milkMb > 0) {
                output.putInt(MILK_TAG, milkMb);
            }
            if (outputsPacked() != OutputMode.DEFAULT_PACKED) {
                output.putInt(OUTPUTS_TAG, outputsPacked());
            }
            return output.buildResult();
        }
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Nothing is spilled when the block is removed.
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /** The pen's animals and stored items go onto the block item as components; placing it applies
     *  them again through [#applyImplicitComponents]. */
    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        // The contents component is set only for pens holding animals or eggs, and storage()
        // returns null when items and settings are at defaults.
        if (!isEmpty()) {
            components.set(ModRegistry.PEN_CONTENTS.get(), snapshot());
        }
        PenStorage storage = storage();
        if (storage != null) {
            components.set(ModRegistry.PEN_STORAGE.get(), storage);
        }
    }

    /** Items, keep-count, xp, output modes and milk; null when all are at their defaults. */
    private @Nullable PenStorage storage() {
        // Each stack is copied, so the component doesn't share stacks with the live inventory.
        List<ItemStack> items = new ArrayList<>(INV_SIZE);
        boolean any = false;
        for (int i = 0; i < INV_SIZE; i++) {
            ItemStack s = inventory.getStackInSlot(i);
            items.add(s.copy());
            any |= !s.isEmpty();
        }
        if (!any && xp <= 0 && keepAdults == MIN_KEEP
                && outputsPacked() == OutputMode.DEFAULT_PACKED && milkMb <= 0) {
            return null;
        }
        return new PenStorage(any ? ItemContainerContents.fromItems(items) : ItemContainerContents.EMPTY,
                keepAdults, xp, outputsPacked(), milkMb);
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        // A missing contents component loads as EMPTY and clears the animals. The storage part is
        // applied only when present.
        load(components.getOrDefault(ModRegistry.PEN_CONTENTS.get(), PenContents.EMPTY));
        PenStorage storage = components.get(ModRegistry.PEN_STORAGE.get());
        if (storage != null) {
            NonNullList<ItemStack> items = NonNullList.withSize(INV_SIZE, ItemStack.EMPTY);
            // Copied into a full-size list first, so every slot is written, empty ones included.
            storage.items().copyInto(items);
            for (int i = 0; i < INV_SIZE; i++) {
                inventory.setStackInSlot(i, items.get(i));
            }
            keepAdults = Math.max(MIN_KEEP, storage.keep());
            xp = Math.max(0, storage.xp());
            outputs = OutputMode.unpack(storage.outputs());
            // Values are clamped: keep at least MIN_KEEP, xp at least 0, and milk between 0 and
            // the capacity.
            milkMb = Math.max(0, Math.min(MILK_CAPACITY, storage.milk()));
        }
    }

    @Override
    public void removeComponentsFromTag(ValueOutput output) {
        // These keys are carried by the components, so they are removed from the item's stored
        // block-entity data.
        super.removeComponentsFromTag(output);
        output.discard(TAG);
        output.discard(INV_TAG);
        output.discard(KEEP_TAG);
        output.discard(XP_TAG);
        output.discard(OUTPUTS_TAG);
        output.discard(MILK_TAG);
    }
    // endregion

    /** Inserts through the automation handler like a hopper would; returns what didn't fit. */
    public ItemStack insertLikeHopper(ItemStack stack) {
        // Plain pens return the stack unchanged; hopper pens insert through the full automation
        // view.
        ResourceHandler<ItemResource> h = automationHandler();
        return h == null ? stack : ItemUtil.insertItemReturnRemaining(h, stack, false, null);
    }
}
