// Stand-in for Minecraft's server world: particles, finding an entity by id, and a spawn on the
// ground at 0, 0.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
	public class_3218(MinecraftServer server, class_5321<class_1937> key) {
		super(server, key);
	}

	public int method_65096(class_2398 particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
		show("particles " + count + " " + particle + " at " + x + " " + y + " " + z);
		return count;
	}

	public class_1297 method_66347(UUID uuid) {
		return entities.stream().filter(entity -> entity.method_5667().equals(uuid)).findFirst().orElse(null);
	}

	public class_2338 method_43126() {
		return new class_2338(0, 64, 0);
	}
}
