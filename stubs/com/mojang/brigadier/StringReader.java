// Stand-in for the host (brigadier), written from the mod's calls; not the real class.
package com.mojang.brigadier;

/** The command text being parsed. */
public class StringReader implements ImmutableStringReader {
	private final String string;

	public StringReader(String string) {
		this.string = string;
	}

	@Override
	public String getString() {
		return string;
	}
}
