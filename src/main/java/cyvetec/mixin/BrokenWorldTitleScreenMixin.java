/*
 * Adds two lines of French text at the end of class_442's render method, on the client only. Each
 * call builds both texts fresh and places them from the context's dimensions.
 */
package cyvetec.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_442.class)
public class BrokenWorldTitleScreenMixin {
	/**
	 * TAIL runs this handler after the original render body has finished, so these lines are drawn
	 * after everything else that method draws.
	 */
	@Inject(method = "render", at = @At("TAIL"))
	private void brokenWorld$renderChapterTwoMessage(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		class_310 client = class_310.method_1551();
		class_327 textRenderer = client.field_1772;

		class_2561 repair = class_2561.method_43470("LA RÉPARATION NE FAIT QUE COMMENCER")
			.method_27695(class_124.field_1061, class_124.field_1067);

		class_2561 chapter = class_2561.method_43470("CHAPITRE 2 — Coming Soon")
			.method_27695(class_124.field_1079, class_124.field_1067);

		int centerX = context.method_51421() / 2;
		// For example, if method_51443 returns 480, y is 480 / 4 + 92 = 212, and the second line
		// is placed 13 lower, at 225.
		int y = context.method_51443() / 4 + 92;

		context.method_27534(textRenderer, repair, centerX, y, 0xFF3300);
		context.method_27534(textRenderer, chapter, centerX, y + 13, 0xAA0000);
	}
}
