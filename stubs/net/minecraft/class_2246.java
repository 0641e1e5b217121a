// Stand-in for Minecraft's blocks, each also standing for its own default state.
package net.minecraft;

public enum class_2246 {
	field_10124("air"),
	field_10340("stone"),
	field_22423("crying_obsidian"),
	field_23869("blackstone");

	private final String id;

	class_2246(String id) {
		this.id = id;
	}

	public class_2246 method_9564() {
		return this;
	}

	public boolean method_26215() {
		return this == field_10124;
	}

	@Override
	public String toString() {
		return id;
	}
}
