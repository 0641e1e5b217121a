// Stand-in for Minecraft's status effects: only those the mod names.
package net.minecraft;

public enum class_1294 {
	field_5905("invisibility"),
	field_5907("resistance"),
	field_5909("slowness"),
	field_5912("glowing");

	private final String id;

	class_1294(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return id;
	}
}
