// Stand-in for Minecraft's set-components loot function: sets one component on the stack.
package net.minecraft;

public record class_9320(class_9334<?> type, Object value) {
	public static <T> class_9320 method_57650(class_9334<T> type, T value) {
		return new class_9320(type, value);
	}

	void apply(class_1799 stack) {
		stack.components.put(type, value);
	}
}
