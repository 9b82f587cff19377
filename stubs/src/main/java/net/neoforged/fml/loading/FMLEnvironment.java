// Stand-in for FML's FMLEnvironment: the side the game runs as.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    private static Dist dist = Dist.CLIENT;

    public static Dist getDist() {
        return dist;
    }

    public static void setDist(Dist d) {
        dist = d;
    }
}
