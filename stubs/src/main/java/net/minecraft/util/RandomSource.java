// Stand-in for Minecraft's RandomSource: a source of random numbers.
package net.minecraft.util;

import java.util.Random;

/**
 * Wraps java.util.Random and offers fewer methods than Minecraft's RandomSource, with no fork,
 * nextGaussian or triangle.
 */
public interface RandomSource {
    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int nextInt() {
                return r.nextInt();
            }

            public int nextInt(int bound) {
                return r.nextInt(bound);
            }

            public long nextLong() {
                return r.nextLong();
            }

            public float nextFloat() {
                return r.nextFloat();
            }

            public double nextDouble() {
                return r.nextDouble();
            }

            public boolean nextBoolean() {
                return r.nextBoolean();
            }

            public void setSeed(long seed) {
                r.setSeed(seed);
            }
        };
    }

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    void setSeed(long seed);
}
