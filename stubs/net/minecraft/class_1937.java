// Stand-in for Minecraft's world: flat ground up to y 63, a map of changed blocks over it, its
// entities, the server's clock and a seeded random. Each effect prints a line and is kept in effects.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class class_1937 {
	public static final class_5321<class_1937> field_25179 = key("overworld");
	public static final class_5321<class_1937> field_25180 = key("the_nether");
	public static final class_5321<class_1937> field_25181 = key("the_end");
	private static final int GROUND = 63;

	public final class_5819 field_9229 = new class_5819();
	public final Map<class_2338, class_2246> blocks = new HashMap<>();
	public final List<class_1297> entities = new ArrayList<>();
	public final List<String> effects = new ArrayList<>();
	private final MinecraftServer server;
	private final class_5321<class_1937> key;

	public class_1937(MinecraftServer server, class_5321<class_1937> key) {
		this.server = server;
		this.key = key;
	}

	private static class_5321<class_1937> key(String path) {
		return new class_5321<>(class_2960.method_60656("dimension"), class_2960.method_60656(path));
	}

	public void show(String line) {
		System.out.println(key.method_29177().path() + ": " + line);
		effects.add(line);
	}

	public class_5321<class_1937> method_27983() {
		return key;
	}

	public long method_8532() {
		return server.time;
	}

	public void method_8396(class_1297 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
		show("sound " + sound.id() + " at " + pos);
	}

	/**
	 * Ignores the heightmap type and takes the first non-air block below y 320, whereas the game's
	 * heightmap types count different blocks.
	 */
	public class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) {
		int y = 319;
		while (y > -64 && method_8320(new class_2338(pos.method_10263(), y, pos.method_10260())).method_26215()) {
			y--;
		}
		return new class_2338(pos.method_10263(), y + 1, pos.method_10260());
	}

	public class_2246 method_8320(class_2338 pos) {
		return blocks.getOrDefault(pos, pos.method_10264() <= GROUND ? class_2246.field_10340 : class_2246.field_10124);
	}

	/**
	 * Always returns true, even when the block is unchanged; the game returns false then.
	 */
	public boolean method_8501(class_2338 pos, class_2246 state) {
		blocks.put(pos, state);
		show("block " + pos + " is now " + state);
		return true;
	}

	public boolean method_8649(class_1297 entity) {
		entities.add(entity);
		show("spawn " + entity.type + " \"" + entity.name + "\" at " + entity.method_24515()
			+ (entity instanceof class_1309 living ? " " + living.effects : ""));
		return true;
	}
}
