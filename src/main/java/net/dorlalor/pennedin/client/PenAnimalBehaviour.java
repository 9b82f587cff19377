package net.dorlalor.pennedin.client;

import net.minecraft.util.Mth;
import net.dorlalor.pennedin.pen.PenAnimalType;

/**
 * Client-side idle behaviour for the animals drawn inside a pen.
 *
 * <p>Turns an animation {@code time} and a per-animal {@code seed} into a
 * fully <strong>deterministic</strong> pose: the body turns to a new heading
 * and drifts to a new spot once per schedule segment, the head looks around
 * depending on the segment's activity, and babies occasionally hop. Nothing
 * animates while {@code time} stands still.
 *
 * <p>The pose is recomputed from scratch every frame from {@code time} and
 * {@code seed}, so the same inputs always replay the identical sequence and
 * there is no client state to keep in sync.
 */
public final class PenAnimalBehaviour {
    /** Adult segments last 110–179 ticks. */
    private static final int BODY_MIN_TICKS = 110;
    private static final int BODY_SPAN_TICKS = 70;
    /** Baby segments are shorter: 70–129 ticks. */
    private static final int BABY_BODY_MIN_TICKS = 70;
    private static final int BABY_BODY_SPAN_TICKS = 60;
    /** How long the body takes to ease into a new heading. */
    private static final float TURN_TICKS = 24.0F;

    private PenAnimalBehaviour() {
    }

    /**
     * The animated pose for one penned animal at an absolute animation
     * {@code time} (ticks). Angles in degrees, offsets in block units.
     */
    public record Pose(
            float bodyYaw,
            float headYaw,
            float headPitch,
            float walkSpeed,
            float offsetX,
            float offsetZ,
            float hop) {
    }

    /** What an animal is doing this segment; drives its head motion. */
    private enum Activity {
        /** Looking around. */
        LOOK,
        /** Grazing: head held low, gentle yaw. */
        GRAZE,
        /** Standing still with a slight downward head. */
        IDLE,
        /** Head raised, alert scan. */
        LOOK_UP
    }

    /**
     * Pose is a pure function of its arguments. Any time, including negative or paused, maps to
     * one segment of an 8-segment cycle that repeats per seed.
     */
    public static Pose compute(PenAnimalType type, float time, int seed, boolean baby) {
        // 8 segments per cycle; segment lengths are a fixed per-seed template
        // so the rhythm is stable.
        int baseMinTicks = baby ? BABY_BODY_MIN_TICKS : BODY_MIN_TICKS;
        int baseSpan = baby ? BABY_BODY_SPAN_TICKS : BODY_SPAN_TICKS;
        int[] segLen = new int[8];
        long cycleLen = 0L;
        for (int i = 0; i < segLen.length; i++) {
            // floorMod keeps the draw in 0..span-1 even for a negative hash. Adults get 110..179
            // ticks and babies 70..129, so cycleLen is at least 880 or 560 and never zero.
            segLen[i] = baseMinTicks + Math.floorMod(hash(seed, i * 7 + 3), baseSpan);
            cycleLen += segLen[i];
        }
        // floor, not a cast, so a negative time falls into cycle -1 rather than cycle 0.
        long cycle = (long) Math.floor(time / cycleLen);
        float inCycle = time - cycle * cycleLen;

        int idx = 0;
        float start = 0.0F;
        // idx stops at 7, so float rounding that puts inCycle at or past the cycle total still
        // lands in the last segment.
        while (idx < segLen.length - 1 && inCycle >= start + segLen[idx]) {
            start += segLen[idx];
            idx++;
        }
        // Segment numbers keep counting across cycles, so targets differ each cycle. Segment - 1
        // for idx 0 is the previous cycle's last segment.
        long segment = cycle * segLen.length + idx;
        float local = inCycle - start;
        float len = segLen[idx];

        float yaw = targetYaw(seed, segment, baby);
        float prevYaw = targetYaw(seed, segment - 1, baby);
        float[] spot = targetSpot(seed, segment, baby);
        float[] prevSpot = targetSpot(seed, segment - 1, baby);

        // Ease from the previous segment's heading and spot into the new ones
        // over TURN_TICKS at the start of the segment.
        float turnProgress = Mth.clamp(local / TURN_TICKS, 0.0F, 1.0F);
        // Smoothstep 3h² - 2h³ starts and stops the turn gently, e.g. h = 0.25 gives 0.156 and h =
        // 0.5 gives 0.5.
        float eased = turnProgress * turnProgress * (3.0F - 2.0F * turnProgress);
        // rotLerp takes the short way across ±180 degrees.
        float bodyYaw = Mth.rotLerp(eased, prevYaw, yaw);

        float wx = Mth.lerp(eased, prevSpot[0], spot[0]);
        float wz = Mth.lerp(eased, prevSpot[1], spot[1]);

        // Legs move only while the body is noticeably turning or shifting.
        boolean moving = Math.abs(Mth.wrapDegrees(yaw - prevYaw)) > 12.0F
                || Math.abs(spot[0] - prevSpot[0]) + Math.abs(spot[1] - prevSpot[1]) > 0.02F;
        // Legs run only during the 24-tick turn. Speed is 0.15 at its start and peaks at 0.70 when
        // turnProgress is 0.5.
        float walkSpeed = moving && turnProgress < 1.0F ? 0.15F + (0.55F * Mth.sin(turnProgress * Mth.PI)) : 0.0F;

        Activity activity = activity(type, seed, segment);
        // Head motion fades in after the turn and out before the segment ends.
        float settle = Mth.clamp((local - TURN_TICKS) / 10.0F, 0.0F, 1.0F)
                * Mth.clamp((len - local) / 10.0F, 0.0F, 1.0F);
        // Distinct phase per animal so heads never move in lockstep.
        float phase = time + (seed & 1023);
        float headYaw = 0.0F;
        float headPitch = 0.0F;
        switch (activity) {
            case LOOK -> {
                headYaw = (Mth.sin(phase * 0.050F) * 35.0F + Mth.sin(phase * 0.130F) * 8.0F) * settle;
                headPitch = Mth.sin(phase * 0.030F) * 6.0F * settle;
            }
            case GRAZE -> {
                headPitch = (grazePitch(type) + Mth.sin(phase * 0.600F) * 3.5F) * settle;
                headYaw = Mth.sin(phase * 0.040F) * 12.0F * settle;
            }
            case IDLE -> {
                headYaw = Mth.sin(phase * 0.021F) * 10.0F * settle;
                headPitch = (6.0F + Mth.sin(phase * 0.017F) * 4.0F) * settle;
            }
            case LOOK_UP -> {
                headYaw = Mth.sin(phase * 0.070F) * 20.0F * settle;
                // Negative pitch raises the head; IDLE and GRAZE use positive pitch to lower it.
                headPitch = -18.0F * settle + Mth.sin(phase * 0.050F) * 4.0F * settle;
            }
        }

        // Rabbits hop instead of walking; some baby segments add small hops
        // after the turn.
        float hop = 0.0F;
        if (type == PenAnimalType.RABBIT && walkSpeed > 0.0F) {
            // One rabbit hop every 10 ticks, peaking at 0.08 at tick 5. This only happens during
            // the turn, because walkSpeed is zero afterwards.
            float seg = local % 10.0F;
            hop = 0.08F * Mth.sin(seg / 10.0F * Mth.PI);
            walkSpeed = 0.0F;
        }
        // About a third of a baby's non-grazing segments hop. These hops start after TURN_TICKS,
        // so they never overlap a rabbit turn hop.
        if (baby && activity != Activity.GRAZE && Math.floorMod(hash(seed, (int) segment * 31 + 5), 3) == 0) {
            // An 8-tick hop every 30 ticks after the turn, peaking at 0.06 at tick 4.
            float seg = (local - TURN_TICKS) % 30.0F;
            if (local > TURN_TICKS && seg < 8.0F) {
                hop = 0.06F * Mth.sin(seg / 8.0F * Mth.PI);
            }
        }

        return new Pose(bodyYaw, headYaw, headPitch, walkSpeed, wx, wz, hop);
    }

    /** Degrees of head tilt while grazing. */
    private static float grazePitch(PenAnimalType type) {
        return 38.0F;
    }

    /** Per-segment activity: mostly looking around, sheep graze often. */
    private static Activity activity(PenAnimalType type, int seed, long segment) {
        // roll is 0..99, so thresholds are percentages. Sheep: 45 graze, 30 look, 12 look up, 13
        // idle. Other types: 50 look, 20 look up, 30 idle, never graze.
        int roll = Math.floorMod(hash(seed, (int) segment * 13 + 1), 100);
        if (type == PenAnimalType.SHEEP) {
            if (roll < 45) {
                return Activity.GRAZE;
            }
            if (roll < 75) {
                return Activity.LOOK;
            }
            if (roll < 87) {
                return Activity.LOOK_UP;
            }
            return Activity.IDLE;
        }
        if (roll < 50) {
            return Activity.LOOK;
        }
        if (roll < 70) {
            return Activity.LOOK_UP;
        }
        return Activity.IDLE;
    }

    /** The target body yaw (degrees) for a segment. */
    private static float targetYaw(int seed, long segment, boolean baby) {
        // Babies use a different salt, so a baby and an adult with the same seed face different
        // ways.
        int dir = Math.floorMod(hash(seed, (int) segment * 17 + (baby ? 9 : 2)), 100);
        // jitter is an integer from -20 to 20.
        float jitter = Math.floorMod(hash(seed, (int) segment * 19 + 4), 41) - 20.0F;
        // 55% face roughly ahead and 20% each face about +70 or -70. The last 5% face 80..85 or
        // -85..-80.25.
        if (dir < 55) {
            return jitter;
        }
        if (dir < 75) {
            return 70.0F + jitter;
        }
        if (dir < 95) {
            return -70.0F + jitter;
        }
        return (jitter >= 0.0F ? 80.0F : -80.0F) + jitter / 4.0F;
    }

    /**
     * The target offset {@code [x, z]} for a segment, within
     * &plusmn;0.06 blocks for babies and &plusmn;0.02 blocks for adults.
     */
    private static float[] targetSpot(int seed, long segment, boolean baby) {
        float radius = baby ? 0.06F : 0.02F;
        // floorMod 201 minus 100 gives -100..100, which scales to -radius..+radius.
        float ux = (Math.floorMod(hash(seed, (int) segment * 23 + 6), 201) - 100) / 100.0F * radius;
        float uz = (Math.floorMod(hash(seed, (int) segment * 29 + 8), 201) - 100) / 100.0F * radius;
        return new float[] { ux, uz };
    }

    /**
     * An integer mix with wrapping overflow. Changing any constant or salt reshuffles every
     * animal's schedule.
     */
    private static int hash(int seed, int n) {
        int h = seed * 0x9E3779B1 + n * 0x85EBCA77;
        h ^= h >>> 15;
        h *= 0x2C1B3C6D;
        h ^= h >>> 12;
        h *= 0x297A2D39;
        h ^= h >>> 15;
        return h;
    }
}
