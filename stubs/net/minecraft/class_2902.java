// Stand-in for Minecraft's heightmap: only its types, which the flat world treats alike.
package net.minecraft;

public final class class_2902 {
	public enum class_2903 {
		field_13202,
		field_13203
	}
}
