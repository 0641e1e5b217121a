// Stand-in for Minecraft's loot table, which is also its own builder: its pools, rolled for real.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_52 {
	private final List<class_55> pools = new ArrayList<>();

	public class_52 method_336(class_55 pool) {
		pools.add(pool);
		return this;
	}

	public List<class_1799> roll(class_5819 random) {
		List<class_1799> stacks = new ArrayList<>();
		pools.forEach(pool -> pool.roll(random, stacks));
		return stacks;
	}
}
