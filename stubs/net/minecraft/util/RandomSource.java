// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.util;

import java.util.Random;

/** Seeded random numbers; every source of a run comes from the server seed. */
public final class RandomSource {
	private final Random random;

	private RandomSource(long seed) { this.random = new Random(seed); }
	public static RandomSource create(long seed) { return new RandomSource(seed); }
	public int nextInt(int bound) { return random.nextInt(bound); }

	/** min inclusive, max exclusive. */
	public int nextInt(int min, int max) { return min + random.nextInt(max - min); }
	public long nextLong() { return random.nextLong(); }
	public float nextFloat() { return random.nextFloat(); }
	public double nextDouble() { return random.nextDouble(); }
	public boolean nextBoolean() { return random.nextBoolean(); }
	public double nextGaussian() { return random.nextGaussian(); }
}
