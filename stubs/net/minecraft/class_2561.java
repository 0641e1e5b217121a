// Stand-in for Minecraft's text: a literal string and the formatting given to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class class_2561 {
	private final String text;
	public final List<class_124> formatting = new ArrayList<>();

	private class_2561(String text) {
		this.text = text;
	}

	public static class_2561 method_43470(String text) {
		return new class_2561(text);
	}

	public class_2561 method_27692(class_124 formatting) {
		return method_27695(formatting);
	}

	public class_2561 method_27695(class_124... formatting) {
		this.formatting.addAll(Arrays.asList(formatting));
		return this;
	}

	@Override
	public String toString() {
		// Gives the bare string; the game's text prints its content and style.
		return text;
	}
}
