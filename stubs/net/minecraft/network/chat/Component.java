// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.network.chat;

import java.util.List;

/** A chat text: literal content, a style and appended parts. */
public interface Component {
	String getContents();

	Style getStyle();

	List<Component> getSiblings();

	/** The plain text of this part and all appended parts. */
	default String getString() {
		StringBuilder sb = new StringBuilder(getContents());
		for (Component c : getSiblings())
			sb.append(c.getString());
		return sb.toString();
	}

	static MutableComponent literal(String text) { return new MutableComponent(text); }
}
