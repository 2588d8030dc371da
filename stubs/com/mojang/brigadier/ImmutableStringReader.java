// Stand-in for the host (brigadier), written from the mod's calls; not the real class.
package com.mojang.brigadier;

/** Read access to the command text. */
public interface ImmutableStringReader {
	String getString();
}
