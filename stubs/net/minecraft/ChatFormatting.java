// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft;

public enum ChatFormatting {
	RED(0xFF5555), YELLOW(0xFFFF55);

	private final int color;

	ChatFormatting(int color) { this.color = color; }
	public int getColor() { return color; }
}
