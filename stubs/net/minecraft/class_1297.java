// Stand-in for Minecraft's entity: a type, a place and angles in a world, a custom name, alive or
// dead. No physics, no AI.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
	public final String type;
	private final UUID uuid = UUID.randomUUID();
	public class_3218 world;
	public double x, y, z;
	public float yaw, pitch;
	public class_2561 name;
	public boolean nameVisible, dead;

	public class_1297(String type, class_3218 world) {
		this.type = type;
		this.world = world;
	}

	public UUID method_5667() {
		return uuid;
	}

	public class_2338 method_24515() {
		return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public class_1937 method_37908() {
		return world;
	}

	public float method_36454() {
		return yaw;
	}

	public float method_36455() {
		return pitch;
	}

	public boolean method_5805() {
		return !dead;
	}

	public void method_5725(class_2338 pos, float yaw, float pitch) {
		x = pos.method_10263() + 0.5;
		y = pos.method_10264();
		z = pos.method_10260() + 0.5;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public void method_5665(class_2561 name) {
		this.name = name;
	}

	public void method_5880(boolean visible) {
		nameVisible = visible;
	}
}
