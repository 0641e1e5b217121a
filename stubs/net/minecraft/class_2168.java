// Stand-in for Minecraft's command source: the player who typed the command, who also gets its
// feedback.
package net.minecraft;

import java.util.function.Supplier;

public class class_2168 {
	private final class_3222 player;

	public class_2168(class_3222 player) {
		this.player = player;
	}

	public class_3222 method_9207() {
		return player;
	}

	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
		player.method_7353(feedback.get(), false);
	}
}
