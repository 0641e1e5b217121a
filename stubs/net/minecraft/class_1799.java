// Stand-in for Minecraft's item stack: one item and the components set on it.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1799 {
	public final class_1792 item;
	public final Map<class_9334<?>, Object> components = new HashMap<>();

	public class_1799(class_1792 item) {
		this.item = item;
	}

	@Override
	public String toString() {
		return item + (components.isEmpty() ? "" : " " + components.values());
	}
}
