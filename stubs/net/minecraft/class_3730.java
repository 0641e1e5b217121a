// Stand-in for Minecraft's spawn reasons: only the one the mod names.
package net.minecraft;

public enum class_3730 {
	field_16461
}
