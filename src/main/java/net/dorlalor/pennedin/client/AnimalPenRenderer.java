/*
 * Draws up to one adult and one baby scaled-down entity copy inside each pen. Each frame,
 * extractRenderState fetches the pen's cached PenActors, updates real entities from the pen's
 * animal data and poses them with PenAnimalBehaviour. It stores the dispatcher's extracted states
 * as Miniature records, which submit draws under the pen-wide transform. Named breeds rotate
 * through per-colour pools. GENERIC pens build entities through GenericMobs and rebuild them only
 * when the mob id or the shown animal's data changes. The static actor cache is emptied whenever
 * the level changes.
 */
package net.dorlalor.pennedin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.dorlalor.pennedin.PenClientConfig;
import net.dorlalor.pennedin.block.AnimalPenBlock;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;
import net.dorlalor.pennedin.block.HopperPenBlock;
import net.dorlalor.pennedin.pen.GenericMobs;
import net.dorlalor.pennedin.pen.PenAnimal;
import net.dorlalor.pennedin.pen.PenAnimalType;
import net.dorlalor.pennedin.pen.PenLogic;
import net.dorlalor.pennedin.pen.PenStyle;

import org.jspecify.annotations.Nullable;

/**
 * Renders miniature {@link Entity} copies of the pen's animals inside the pen, scaled to fit. Their
 * motion comes from {@link PenAnimalBehaviour}.
 */
public class AnimalPenRenderer implements BlockEntityRenderer<AnimalPenBlockEntity, AnimalPenRenderer.PenRenderState> {
    /** Persistent miniature entities per pen, reused across frames. */
    private static final Map<AnimalPenBlockEntity, PenActors> ACTORS = new WeakHashMap<>();
    /**
     * The level the ACTORS cache belongs to. It is compared by identity each frame, so entities
     * created for one level are never reused in another.
     */
    private static Level cachedLevel;
    /** Forward shift of the miniatures in chicken pens. */
    private static final double CHICKEN_RUN_Z = 0.225;

    private final EntityRenderDispatcher dispatcher;

    /** Vertical lift of the miniatures in a hopper pen. */
    public static final double HOPPER_LIFT = 0.1875;

    public AnimalPenRenderer(BlockEntityRendererProvider.Context context) {
        this.dispatcher = context.entityRenderer();
    }

    /** Per-pen render state: the miniatures to draw plus the group transform. */
    public static final class PenRenderState extends BlockEntityRenderState {
        /**
         * The group transform read by submit: a yaw in degrees taken from the block's facing, a Z
         * shift applied after that rotation, and a vertical lift.
         */
        float modelRotation;
        double front;
        double lift;
        final List<Miniature> miniatures = new ArrayList<>(2);
    }

    /** A being ready to draw: fixed pose, position and scale. */
    record Miniature(EntityRenderState state,
                     double x, double y, double z, float bodyYaw, float scale) {}

    @Override
    public PenRenderState createRenderState() {
        return new PenRenderState();
    }

    @Override
    public void extractRenderState(AnimalPenBlockEntity pen, PenRenderState state, float partialTick,
                                   Vec3 cameraPos,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(pen, state, partialTick, cameraPos, breakProgress);
        // The state object is reused between frames, so the miniatures and offsets are reset
        // first. An early return below then leaves nothing to draw.
        state.miniatures.clear();
        state.front = 0;
        state.lift = pen.getBlockState().getBlock() instanceof HopperPenBlock ? HOPPER_LIFT : 0;
        PenAnimalType type = pen.getAnimalType();
        Level level = pen.getLevel();
        if (type == null || level == null) return;
        // Level changed: drop the actor cache.
        if (cachedLevel != level) { ACTORS.clear(); cachedLevel = level; }
        state.modelRotation = modelRotation(pen.getBlockState());
        float time = level.getGameTime() + partialTick;
        // A stable per-position seed gives each pen its own animation phase and colour-rotation
        // offset, and that phase does not change between frames.
        int seed = seedFor(pen.getBlockPos());
        state.front = type == PenAnimalType.CHICKEN ? CHICKEN_RUN_Z : 0;
        // Because the map is a WeakHashMap, an entry can be dropped once its block entity is no
        // longer strongly referenced elsewhere.
        PenActors actors = ACTORS.computeIfAbsent(pen, p -> new PenActors());
        if (type == PenAnimalType.GENERIC) { extractGeneric(pen, state, actors, level, time, seed, partialTick); return; }
        // Recreate the actor entities when the breed changes.
        if (actors.type != type) {
            // Both actors are created once per breed change and then reused across frames. create
            // may return null, which the null checks further down guard against.
            actors.adult = type.entityType().create(level, EntitySpawnReason.LOAD);
            actors.baby = type.entityType().create(level, EntitySpawnReason.LOAD);
            // Keep hoglin miniatures from zombifying.
            if (actors.adult instanceof Hoglin h) h.setImmuneToZombification(true);
            if (actors.baby instanceof Hoglin h) h.setImmuneToZombification(true);
            if (actors.baby != null) PenLogic.applyToEntity(actors.baby,
                    new PenAnimal(true, 24000, 0, 0, false));
            actors.type = type;
        }
        // The walk cycle may only advance once per game tick, else it speeds up on high-refresh displays.
        long tick = level.getGameTime();
        // newTick is true only on the first frame of each game tick. At 144 frames per second and
        // 20 ticks per second, about 7 frames share a tick, and only the first advances the walk
        // cycle.
        boolean newTick = tick != actors.lastTick;
        actors.lastTick = tick;

        // The pools are rebuilt only when the pen's version changes, so the lists are not
        // recomputed on every frame.
        if (actors.version != pen.version()) {
            actors.version = pen.version();
            actors.adultPool = pool(pen.animalsView(), false);
            actors.babyPool = pool(pen.animalsView(), true);
        }
        // The shown one rotates every COLOUR_TICKS so every animal (and its colour) appears.
        PenAnimal adult = pickShown(actors.adultPool, time, seed);
        // The baby uses a different seed, so adult and baby switch at different moments.
        PenAnimal baby = pickShown(actors.babyPool, time, seed * 3 + 1);
        boolean hasBaby = baby != null;
        if (adult != null && actors.adult != null) {
            PenLogic.applyToEntity(actors.adult, adult.withTimer(0));
            actors.adult.setCustomName(null);
            // When both are shown, the adult moves slightly back and the baby forward and to the
            // side so they do not overlap. Chicken pens swap the sides: the adult sits at x 0.03
            // and the baby at x -0.13, z -0.02.
            double ax = hasBaby ? -0.025 : 0, az = hasBaby ? -0.015 : 0;
            if (type == PenAnimalType.CHICKEN) { ax = hasBaby ? 0.03 : 0; az = 0; }
            state.miniatures.add(animate(actors.adult, type, time, seed, false, newTick,
                    ax, az, partialTick, state.lightCoords));
        }
        if (hasBaby && actors.baby != null) {
            PenLogic.applyToEntity(actors.baby, baby.withTimer(24000));
            actors.baby.setCustomName(null);
            double bx = adult != null ? 0.13 : 0, bz = adult != null ? 0.12 : 0;
            if (type == PenAnimalType.CHICKEN) { bx = adult != null ? -0.13 : 0; bz = -0.02; }
            state.miniatures.add(animate(actors.baby, type, time, seed * 7 + 13, true, newTick,
                    bx, bz, partialTick, state.lightCoords));
        }
    }

    @Override
    public void submit(PenRenderState state, PoseStack pose, SubmitNodeCollector collector,
                       CameraRenderState camera) {
        pose.pushPose();
        // The order of steps matters here: first move to the block centre plus the lift, then
        // rotate by the facing, and only then shift along Z, so the forward shift follows the
        // pen's facing. Each miniature pushes its own pose, so its offset, yaw and scale do not
        // leak into the next one.
        pose.translate(0.5, state.lift, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(-state.modelRotation));
        if (state.front != 0) pose.translate(0, 0, state.front);
        for (Miniature m : state.miniatures) {
            pose.pushPose();
            pose.translate(m.x(), m.y(), m.z());
            pose.mulPose(Axis.YP.rotationDegrees(m.bodyYaw()));
            pose.scale(m.scale(), m.scale(), m.scale());
            // The entity offset passed is zero because the position is already in the pose.
            dispatcher.submit(m.state(), camera, 0, 0, 0, pose, collector);
            pose.popPose();
        }
        pose.popPose();
    }

    /** Generic mobs: actors are rebuilt when the mob or the shown animal's data changes. */
    private void extractGeneric(AnimalPenBlockEntity pen, PenRenderState state, PenActors actors,
                                Level level, float time, int seed, float partialTick) {
        Identifier mob = pen.mobId();
        if (mob == null) return;
        if (actors.version != pen.version() || actors.type != PenAnimalType.GENERIC
                || !mob.equals(actors.mob)) {
            // A change of mob rebuilds both actors. A change of version alone rebuilds only an
            // actor whose data differs.
            boolean newMob = actors.type != PenAnimalType.GENERIC || !mob.equals(actors.mob);
            actors.version = pen.version();
            PenAnimal adult = null, baby = null;
            // Generic pens show the first adult and the first baby in list order, with no colour
            // rotation.
            for (PenAnimal a : pen.animalsView()) {
                if (!a.baby() && adult == null) adult = a;
                if (a.baby() && baby == null) baby = a;
            }
            // Rebuild an actor only when IT changed.
            if (newMob || !Objects.equals(dataOf(adult), actors.adultData)) {
                actors.adult = adult == null ? null : GenericMobs.create(level, mob, adult.withTimer(0));
                actors.adultData = dataOf(adult);
            }
            if (newMob || !Objects.equals(dataOf(baby), actors.babyData)) {
                actors.baby = baby == null ? null : GenericMobs.create(level, mob, baby.withTimer(24000));
                actors.babyData = dataOf(baby);
            }
            actors.hasAdult = adult != null;
            actors.hasBaby = baby != null;
            actors.type = PenAnimalType.GENERIC;
            actors.mob = mob;
        }
        long tick = level.getGameTime();
        boolean newTick = tick != actors.lastTick;
        actors.lastTick = tick;
        // Generic pens take their forward shift from the pen design instead of from the breed.
        state.front = frontOffset(pen.design());
        boolean both = actors.hasAdult && actors.hasBaby;
        if (actors.hasAdult && actors.adult != null) {
            actors.adult.setCustomName(null);
            Miniature m = animate(actors.adult, PenAnimalType.GENERIC, time, seed, false, newTick,
                    both ? -0.025 : 0, both ? -0.015 : 0, partialTick, state.lightCoords);
            state.miniatures.add(rescale(m, genericScale(actors.adult, false)));
        }
        if (actors.hasBaby && actors.baby != null) {
            actors.baby.setCustomName(null);
            Miniature m = animate(actors.baby, PenAnimalType.GENERIC, time, seed * 7 + 13, true, newTick,
                    actors.hasAdult ? 0.13 : 0, actors.hasAdult ? 0.12 : 0, partialTick, state.lightCoords);
            // The baby is sized from the adult when one exists, so both get the same scale and the
            // baby's smaller model keeps it smaller. A lone baby's own box is doubled instead, to
            // approximate its adult.
            state.miniatures.add(rescale(m, genericScale(actors.adult != null ? actors.adult : actors.baby, true)));
        }
    }

    /**
     * Replaces the breed-based scale that animate set with the generic fitted scale.
     */
    private static Miniature rescale(Miniature m, float scale) {
        return new Miniature(m.state(), m.x(), m.y(), m.z(), m.bodyYaw(), scale);
    }

    /** The animal's data, or null when there is no animal. */
    private static @Nullable CompoundTag dataOf(@Nullable PenAnimal a) {
        return a == null ? null : a.data();
    }

    private static double frontOffset(PenStyle design) {
        return switch (design) {
            case CHICKEN -> CHICKEN_RUN_Z;
            case BARN -> 0.15625;
            case STABLE -> 0.03125;
            case BEACH, TURTLE -> 0.125;
            default -> 0;
        };
    }

    /** Fits the mob by width and height, unless a per-mob size is configured. */
    private static float genericScale(Entity sizeFrom, boolean baby) {
        float h = sizeFrom.getBbHeight(), w = sizeFrom.getBbWidth();
        // Size a baby as its adult would be.
        boolean inPen = baby && sizeFrom instanceof LivingEntity l && l.isBaby();
        if (inPen) { h *= 2f; w *= 2f; }
        // A configured size for this mob sets its render scale outright.
        float set = PenClientConfig.mobSize(GenericMobs.id(sizeFrom.getType()).toString());
        if (set > 0) return set;
        // The dimensions are clamped to at least 0.3 and the result is capped at 0.45. Example:
        // width 0.9 and height 1.4 give min(0.344, 0.357) = 0.344. Width and height 0.3 give
        // min(1.03, 1.67), which the cap reduces to 0.45.
        return Math.min(0.45f, Math.min(0.31f / Math.max(0.3f, w), 0.5f / Math.max(0.3f, h)));
    }

    private static int seedFor(BlockPos pos) {
        // Mixes the packed 64-bit position with multiply and xor-shift steps and folds the result
        // to 32 bits, so neighbouring blocks get unrelated seeds.
        long h = pos.asLong() * -7046029254386353131L;
        h ^= h >>> 31;
        h *= -4658895280553007687L;
        h ^= h >>> 29;
        return (int) (h ^ (h >>> 32));
    }

    /** The animal shown right now: rotate the set every {@link #COLOUR_TICKS} so all colours show. */
    private static PenAnimal pickShown(List<PenAnimal> pool, float time, int seed) {
        if (pool.isEmpty()) return null;
        if (pool.size() == 1) return pool.get(0);
        // The seed adds 0 to 127 ticks, so nearby pens do not switch together. Example: with a
        // pool of 3 and a seed offset of 40, time 300 gives floor(340 / 160) = 2, so index 2. Time
        // 440 gives 3, and 3 mod 3 is index 0.
        int idx = Math.floorMod((long) Math.floor((time + (seed & 0x7F)) / COLOUR_TICKS), pool.size());
        return pool.get(idx);
    }

    /** One animal per colour present, adults or babies only. */
    private static List<PenAnimal> pool(List<PenAnimal> animals, boolean baby) {
        List<PenAnimal> all = new ArrayList<>();
        // Example: adults white-sheared, white and black become the unsheared white and black, and
        // the pool is two animals. Only the first animal of each colour value is kept.
        for (PenAnimal a : animals) if (a.baby() == baby) all.add(a);
        // Adults: prefer unsheared animals when there are any.
        if (!baby) {
            List<PenAnimal> woolly = new ArrayList<>();
            for (PenAnimal a : all) if (!a.sheared()) woolly.add(a);
            if (!woolly.isEmpty()) all = woolly;
        }
        List<PenAnimal> distinct = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (PenAnimal a : all) if (!seen.contains(a.color())) { seen.add(a.color()); distinct.add(a); }
        return distinct;
    }

    /** Poses the entity from {@link PenAnimalBehaviour}; the walk cycle only advances on a new game tick. */
    private Miniature animate(Entity entity, PenAnimalType type, float time, int seed, boolean baby, boolean newTick,
                              double x, double z, float partialTick, int light) {
        PenAnimalBehaviour.Pose p = PenAnimalBehaviour.compute(type, time, seed, baby);
        if (entity instanceof LivingEntity living) {
            // Body yaw is zeroed because the facing comes from the Miniature's bodyYaw, which
            // submit applies. Current and previous values are set equal, so interpolating with
            // partialTick adds no turn of its own.
            living.yBodyRotO = 0;
            living.yBodyRot = 0;
            living.setYRot(0);
            living.yRotO = 0;
            living.yHeadRot = living.yHeadRotO = p.headYaw();
            living.setXRot(p.headPitch());
            living.xRotO = p.headPitch();
            if (newTick) {
                // The walk animation and tickCount advance only once per game tick, keeping their
                // speed independent of frame rate.
                living.walkAnimation.update(p.walkSpeed(), 0.4f, 1.0f);
                living.tickCount++;
            }
        }
        EntityRenderState rs = dispatcher.extractEntity(entity, partialTick);
        // The miniature takes the pen block's light, and its name tag is cleared so none is drawn.
        rs.lightCoords = light;
        rs.nameTag = null;
        // Y starts one sixteenth of a block above the floor, plus the hop. The scale is the breed
        // scale times the baby boost; a turtle hatchling gets 0.20 × 1.7 = 0.34.
        return new Miniature(rs, x + p.offsetX(), 0.0625 + p.hop(), z + p.offsetZ(), p.bodyYaw(),
                scaleFor(type) * babyBoost(type, baby));
    }

    /** Game ticks each animal is shown for before the set rotates. */
    private static final int COLOUR_TICKS = 160;

    /** Entities are kept per pen so cross-frame state (animation) survives. */
    private static final class PenActors {
        /** The pen version these entities reflect; Integer.MIN_VALUE = none yet. */
        int version = Integer.MIN_VALUE;
        List<PenAnimal> adultPool = List.of();
        List<PenAnimal> babyPool = List.of();
        PenAnimalType type;
        Entity adult, baby;
        Identifier mob;
        CompoundTag adultData, babyData;
        boolean hasAdult, hasBaby;
        /** Game tick the actors last advanced. */
        long lastTick = Long.MIN_VALUE;
    }

    /** Yaw in degrees for the block's facing; 0 when the block has no facing. */
    private static float modelRotation(BlockState state) {
        if (!state.hasProperty(AnimalPenBlock.FACING)) return 0;
        return switch (state.getValue(AnimalPenBlock.FACING)) {
            case WEST -> 90;
            case NORTH -> 180;
            case EAST -> 270;
            default -> 0;
        };
    }

    /**
     * Pens farther than 32 blocks from the camera are not drawn by this renderer.
     */
    public int getViewDistance() {
        return 32;
    }

    /** Turtle hatchlings are drawn larger than other babies. */
    private static float babyBoost(PenAnimalType type, boolean baby) {
        return baby && type == PenAnimalType.TURTLE ? 1.7f : 1.0f;
    }

    /** Per-breed miniature scale. */
    private static float scaleFor(PenAnimalType type) {
        return switch (type) {
            case COW, MOOSHROOM -> 0.36f;
            case PIG -> 0.345f;
            case SHEEP -> 0.34f;
            case GOAT -> 0.36f;
            case RABBIT -> 0.66f;
            case CHICKEN -> 0.42f;
            case ARMADILLO -> 0.36f;
            case TURTLE -> 0.20f;
            case SNIFFER -> 0.17f;
            case HOGLIN -> 0.22f;
            case PANDA -> 0.28f;
            default -> 0.40f;
        };
    }

}
