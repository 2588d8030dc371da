// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Colour, bold and italic of a chat text (null = inherited). */
public final class Style {
	public static final Style EMPTY = new Style(null, null, null);
	private final TextColor color;
	private final Boolean bold;
	private final Boolean italic;

	private Style(TextColor color, Boolean bold, Boolean italic) {
		this.color = color;
		this.bold = bold;
		this.italic = italic;
	}

	public TextColor getColor() { return color; }
	public Style withColor(TextColor color) { return new Style(color, bold, italic); }
	public Style withColor(ChatFormatting format) { return withColor(TextColor.fromRgb(format.getColor())); }
	public Style withBold(Boolean bold) { return new Style(color, bold, italic); }
	public Style withItalic(Boolean italic) { return new Style(color, bold, italic); }
	public Style applyFormat(ChatFormatting format) { return withColor(format); }
}
