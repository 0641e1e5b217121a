// Stand-in for Minecraft's server-side player: a profile, a place in a world, an inventory and the
// lines it was sent, each also printed.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class class_3222 extends class_1309 {
	private final GameProfile profile;
	public final List<class_2561> chat = new ArrayList<>();
	public final List<class_2561> actionBar = new ArrayList<>();
	public final List<class_1799> inventory = new ArrayList<>();

	public class_3222(class_3218 world, GameProfile profile) {
		super("minecraft:player", world);
		this.profile = profile;
	}

	@Override
	public UUID method_5667() {
		return profile.getId();
	}

	public GameProfile method_7334() {
		return profile;
	}

	public class_3218 method_51469() {
		return world;
	}

	public void method_7353(class_2561 text, boolean overlay) {
		(overlay ? actionBar : chat).add(text);
		System.out.println((overlay ? "[action bar] " : "[chat] ") + profile.getName() + ": " + text);
	}

	/**
	 * Always accepts the stack and adds a new entry; the game merges it into matching stacks and
	 * returns false when the inventory is full.
	 */
	public boolean method_7270(class_1799 stack) {
		inventory.add(stack);
		System.out.println(profile.getName() + " gets " + stack);
		return true;
	}

	public boolean method_48105(class_3218 world, double x, double y, double z, Set<?> flags, float yaw, float pitch, boolean resetCamera) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
		System.out.println(profile.getName() + " is now in " + world.method_27983().method_29177() + " at " + x + " " + y + " " + z);
		return true;
	}
}
