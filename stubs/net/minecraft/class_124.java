// Stand-in for Minecraft's text formatting codes: only those the mod names.
package net.minecraft;

public enum class_124 {
	field_1061,
	field_1063,
	field_1064,
	field_1067,
	field_1079,
	field_1080
}
