// Stand-in for Fabric API's loot table events: only the one fired as a table is loaded.
package net.fabricmc.fabric.api.loot.v3;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_52;
import net.minecraft.class_5321;

public final class LootTableEvents {
	public static final Event<Modify> MODIFY = new Event<>();

	@FunctionalInterface
	public interface Modify {
		void modify(class_5321<class_52> key, class_52 tableBuilder, LootTableSource source, Object registries);
	}
}
