// Stand-in for Minecraft's item loot entry, which is also its own builder: an item and the
// functions applied to each stack of it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_77 {
	private final class_1792 item;
	private final List<class_9320> functions = new ArrayList<>();

	private class_77(class_1792 item) {
		this.item = item;
	}

	public static class_77 method_411(class_1792 item) {
		return new class_77(item);
	}

	public class_77 method_438(class_9320 function) {
		functions.add(function);
		return this;
	}

	class_1799 create() {
		class_1799 stack = item.method_7854();
		functions.forEach(function -> function.apply(stack));
		return stack;
	}
}
