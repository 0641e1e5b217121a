// Stand-in for Brigadier's dispatcher: the registered command trees, walked word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final Map<String, LiteralArgumentBuilder<S>> roots = new HashMap<>();

	public void register(LiteralArgumentBuilder<S> command) {
		roots.put(command.literal, command);
	}

	/** Throws IllegalArgumentException for an unknown or incomplete command, which then runs nothing. */
	public int execute(String input, S source) {
		Map<String, LiteralArgumentBuilder<S>> level = roots;
		LiteralArgumentBuilder<S> node = null;
		for (String word : input.trim().split("\\s+")) {
			node = level.get(word);
			if (node == null) {
				throw new IllegalArgumentException("Unknown command: " + input);
			}
			level = node.children;
		}
		if (node.command == null) {
			throw new IllegalArgumentException("Incomplete command: " + input);
		}
		return node.command.run(new CommandContext<>(source));
	}
}
