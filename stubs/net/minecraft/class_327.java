// Stand-in for Minecraft's text renderer: the draw context records the text drawn with it.
package net.minecraft;

public class class_327 {
}
