// Stand-in for Minecraft's particle types: only those the mod names.
package net.minecraft;

public enum class_2398 {
	field_11214("portal"),
	field_11251("smoke");

	private final String id;

	class_2398(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return id;
	}
}
