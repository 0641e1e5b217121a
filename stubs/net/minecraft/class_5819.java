// Stand-in for Minecraft's random source, seeded so a run repeats.
package net.minecraft;

import java.util.Random;

public class class_5819 {
	private final Random random = new Random(30);

	public int method_43048(int bound) {
		return random.nextInt(bound);
	}

	public boolean method_43056() {
		return random.nextBoolean();
	}

	public float method_43057() {
		return random.nextFloat();
	}

	public int method_39332(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}
