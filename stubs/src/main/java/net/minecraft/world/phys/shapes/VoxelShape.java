// Stand-in for Minecraft's VoxelShape: a block's shape, here one box.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

public final class VoxelShape {
    private final double[] min, max;

    public VoxelShape(double x0, double y0, double z0, double x1, double y1, double z1) {
        this.min = new double[] {x0, y0, z0};
        this.max = new double[] {x1, y1, z1};
    }

    public static VoxelShape block() {
        return new VoxelShape(0, 0, 0, 1, 1, 1);
    }

    public boolean isEmpty() {
        return max[0] <= min[0] || max[1] <= min[1] || max[2] <= min[2];
    }

    /**
     * An empty shape still gives its stored value here, where the game's VoxelShape gives positive
     * infinity.
     */
    public double min(Direction.Axis axis) {
        return min[axis.ordinal()];
    }

    public double max(Direction.Axis axis) {
        return max[axis.ordinal()];
    }
}
