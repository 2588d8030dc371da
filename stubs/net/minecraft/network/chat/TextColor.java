// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.network.chat;

public final class TextColor {
	private final int rgb;

	private TextColor(int rgb) { this.rgb = rgb; }
	public static TextColor fromRgb(int rgb) { return new TextColor(rgb & 0xFFFFFF); }
	public int getValue() { return rgb; }
}
