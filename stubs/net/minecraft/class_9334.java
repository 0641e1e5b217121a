// Stand-in for Minecraft's data component types, one class for the list and the type: only the
// written book's content.
package net.minecraft;

public final class class_9334<T> {
	public static final class_9334<class_9302> field_49606 = new class_9334<>();
}
