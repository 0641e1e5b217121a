// Stand-in for Minecraft's server: the Overworld, the Nether and the End on one clock, its players,
// and a tick that moves the clock on, then fires the end-of-tick event.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
	public long time;
	public final Map<String, class_3218> worlds = new LinkedHashMap<>();
	private final class_3324 players = new class_3324();

	public MinecraftServer() {
		for (class_5321<class_1937> key : List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) {
			worlds.put(key.method_29177().path(), new class_3218(this, key));
		}
	}

	public class_3324 method_3760() {
		return players;
	}

	public class_3218 method_30002() {
		return worlds.get("overworld");
	}

	public class_3218 method_3847(class_5321<class_1937> key) {
		return worlds.get(key.method_29177().path());
	}

	public void tick() {
		time++;
		ServerTickEvents.END_SERVER_TICK.listeners().forEach(listener -> listener.onEndTick(this));
	}
}
