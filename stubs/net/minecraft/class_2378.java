// Stand-in for Minecraft's registry: entries by id. Like the game, it refuses an item whose
// settings' registry key is not the id it is registered under.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
	public final Map<class_2960, T> entries = new HashMap<>();

	public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
		if (entry instanceof class_1792 item && (item.key == null || !id.equals(item.key.method_29177()))) {
			throw new IllegalStateException("Item " + id + " has no matching registry key in its settings");
		}
		registry.entries.put(id, entry);
		return entry;
	}
}
