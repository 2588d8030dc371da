// Stand-in for the host (brigadier), written from the mod's calls; not the real class.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;

/** A parsed command: its context (with the source) and the text read. */
public class ParseResults<S> {
	private final CommandContextBuilder<S> context;
	private final ImmutableStringReader reader;

	public ParseResults(CommandContextBuilder<S> context, ImmutableStringReader reader) {
		this.context = context;
		this.reader = reader;
	}

	public CommandContextBuilder<S> getContext() {
		return context;
	}

	public ImmutableStringReader getReader() {
		return reader;
	}
}
