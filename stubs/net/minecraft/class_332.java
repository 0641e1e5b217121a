// Stand-in for Minecraft's draw context: a scaled width and height, and the texts drawn on it,
// each recorded with its centre x, y and colour, and printed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
	public record Drawn(String text, int x, int y, int color) {
	}

	private final int width;
	private final int height;
	public final List<Drawn> drawn = new ArrayList<>();

	public class_332(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int method_51421() {
		return width;
	}

	public int method_51443() {
		return height;
	}

	public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
		drawn.add(new Drawn(text.toString(), centerX, y, color));
		System.out.printf("draw \"%s\" centred at x %d, y %d, colour #%06X%n", text, centerX, y, color);
	}
}
