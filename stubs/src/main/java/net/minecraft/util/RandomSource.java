// Stand-in for Minecraft's RandomSource; not the game's code.
package net.minecraft.util;

import java.util.Random;

/** A seeded random number source; the same seed gives the same sequence. */
public interface RandomSource {
    static RandomSource create() {
        // Seeds from System.nanoTime alone in this stub, while the game's create() draws on its
        // own unique-seed generator, so two calls close together get close seeds here.
        return create(System.nanoTime());
    }

    static RandomSource create(long seed) {
        return new Seeded(seed);
    }

    void setSeed(long seed);

    int nextInt();

    /** 0 (inclusive) to bound (exclusive). */
    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    /** origin (inclusive) to bound (exclusive). */
    default int nextInt(int origin, int bound) {
        if (origin >= bound) throw new IllegalArgumentException("bound - origin is non positive");
        return origin + nextInt(bound - origin);
    }

    final class Seeded implements RandomSource {
        private final Random random;

        Seeded(long seed) {
            random = new Random(seed);
        }

        @Override public void setSeed(long seed) { random.setSeed(seed); }
        @Override public int nextInt() { return random.nextInt(); }
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public double nextGaussian() { return random.nextGaussian(); }
    }
}
