// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.util;

public final class Mth {
	public static int floor(double v) { return (int) Math.floor(v); }
	public static int ceil(double v) { return (int) Math.ceil(v); }
	public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
	public static float clamp(float v, float min, float max) { return Math.min(Math.max(v, min), max); }
	public static double clamp(double v, double min, double max) { return Math.min(Math.max(v, min), max); }
}
