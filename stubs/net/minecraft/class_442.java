// Stand-in for Minecraft's title screen: its own render draws nothing here; the mod's mixin adds
// to it.
package net.minecraft;

public class class_442 {
	public void render(class_332 context, int mouseX, int mouseY, float delta) {
	}
}
