// Stand-in for the host (brigadier), written from the mod's calls; not the real class.
package com.mojang.brigadier.context;

/** The context a command is parsed in; here only its source. */
public class CommandContextBuilder<S> {
	private final S source;

	public CommandContextBuilder(S source) {
		this.source = source;
	}

	public S getSource() {
		return source;
	}
}
