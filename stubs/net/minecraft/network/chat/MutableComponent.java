// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private final String text;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(String text) { this.text = text; }
	@Override
	public String getContents() { return text; }
	@Override
	public Style getStyle() { return style; }
	@Override
	public List<Component> getSiblings() { return siblings; }

	public MutableComponent setStyle(Style style) {
		this.style = style;
		return this;
	}

	public MutableComponent withStyle(UnaryOperator<Style> op) { return setStyle(op.apply(style)); }
	/**
	 * Only the colour changes here, because Style.applyFormat sets colour alone, unlike Minecraft,
	 * where formats such as bold or italic also apply.
	 */
	public MutableComponent withStyle(ChatFormatting format) { return setStyle(style.applyFormat(format)); }

	public MutableComponent append(Component c) {
		siblings.add(c);
		return this;
	}

	public MutableComponent append(String text) { return append(Component.literal(text)); }
	@Override
	public String toString() { return getString(); }
}
