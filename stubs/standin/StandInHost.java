// The stand-in host, in place of Fabric Loader and the game: loads the mod from fabric.mod.json and
// the mixin config it names, makes the server and its command dispatcher, and runs the lines a user
// types (see README.md).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_442;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class StandInHost {
	/** Mixin handlers injected at the tail of the title screen's render. */
	private static final List<Method> TITLE_SCREEN_RENDER_TAIL = new ArrayList<>();
	private static boolean loaded;

	public final MinecraftServer server = new MinecraftServer();
	public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
	public class_3222 player;

	public StandInHost() throws Exception {
		loadMod();
		// Each registration callback gets null for the registry access and the environment, where
		// Fabric API passes the game's registry access and whether the server is dedicated or
		// integrated.
		CommandRegistrationCallback.EVENT.listeners().forEach(callback -> callback.register(dispatcher, null, null));
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		StandInHost host = new StandInHost();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (System.console() == null) {
				System.out.println("> " + line);
			}
			try {
				host.run(line.trim());
			} catch (RuntimeException e) {
				System.out.println(e.getMessage());
			}
		}
	}

	/** Once per process, as Fabric Loader does: the main entrypoints, then the client mixins. */
	private static synchronized void loadMod() throws Exception {
		if (loaded) {
			return;
		}
		loaded = true;
		JsonObject mod = read("fabric.mod.json");
		// Only the main entrypoints run here; Fabric Loader also runs the client entrypoints on a
		// client.
		for (JsonElement main : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
			((ModInitializer) Class.forName(main.getAsString()).getConstructor().newInstance()).onInitialize();
		}
		for (JsonElement config : mod.getAsJsonArray("mixins")) {
			JsonObject mixins = read(config.getAsString());
			for (JsonElement name : mixins.getAsJsonArray("client")) {
				Class<?> mixin = Class.forName(mixins.get("package").getAsString() + "." + name.getAsString());
				// @Mixin stays in the class file only, so its target is read from there.
				ClassNode node = new ClassNode();
				new ClassReader(mixin.getResourceAsStream(mixin.getSimpleName() + ".class")).accept(node, ClassReader.SKIP_CODE);
				for (AnnotationNode annotation : node.invisibleAnnotations) {
					if (annotation.desc.endsWith("/Mixin;") && ((List<?>) annotation.values.get(1)).contains(Type.getType(class_442.class))) {
						for (Method handler : mixin.getDeclaredMethods()) {
							Inject inject = handler.getAnnotation(Inject.class);
							if (inject != null && List.of(inject.method()).contains("render") && inject.at()[0].value().equals("TAIL")) {
								handler.setAccessible(true);
								TITLE_SCREEN_RENDER_TAIL.add(handler);
							}
						}
					}
				}
			}
		}
	}

	private static JsonObject read(String resource) throws Exception {
		try (var in = new InputStreamReader(StandInHost.class.getResourceAsStream("/" + resource), StandardCharsets.UTF_8)) {
			return new JsonParser().parse(in).getAsJsonObject();
		}
	}

	public void run(String line) throws Exception {
		String[] words = line.split("\\s+");
		if (line.startsWith("/")) {
			dispatcher.execute(line.substring(1), new class_2168(player()));
			return;
		}
		switch (words[0]) {
			case "join" -> {
				player = new class_3222(server.method_30002(), new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)), words[1]));
				player.method_5725(server.method_30002().method_43126(), 0, 0);
				server.method_3760().method_14571().add(player);
				System.out.println(words[1] + " joined the game at " + player.method_24515());
			}
			case "tick" -> {
				for (int i = Integer.parseInt(words[1]); i > 0; i--) {
					server.tick();
				}
			}
			case "time" -> server.time = Long.parseLong(words[1]);
			case "dim" -> {
				class_3218 world = server.worlds.get(words[1]);
				class_2338 spawn = world.method_43126();
				player().method_48105(world, spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, Set.of(), player.method_36454(), player.method_36455(), true);
			}
			case "kill" -> {
				for (class_1297 entity : player().method_51469().entities) {
					if (!entity.dead) {
						entity.dead = true;
						System.out.println(entity.type + " \"" + entity.name + "\" dies");
					}
				}
			}
			case "loot" -> System.out.println(words[1] + ": " + loot(class_2960.method_60654(words[1]), LootTableSource.VANILLA));
			case "title" -> drawTitleScreen(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
			default -> System.out.println("Lines: join NAME, /COMMAND, tick N, time T, dim WORLD, kill, loot TABLE, title W H");
		}
	}

	private class_3222 player() {
		if (player == null) {
			throw new IllegalStateException("No player yet: join NAME first");
		}
		return player;
	}

	/** Loads a loot table that holds no loot of its own, as the host loads one, and rolls it once. */
	public List<class_1799> loot(class_2960 id, LootTableSource source) {
		class_52 table = new class_52();
		// Listeners get null for the registry lookup, where Fabric API passes the game's
		// registries.
		LootTableEvents.MODIFY.listeners().forEach(listener -> listener.modify(new class_5321<>(class_2960.method_60656("loot_table"), id), table, source, null));
		return table.roll(server.method_30002().field_9229);
	}

	public class_332 drawTitleScreen(int width, int height) throws Exception {
		class_332 context = new class_332(width, height);
		new class_442().render(context, 0, 0, 0f);
		for (Method handler : TITLE_SCREEN_RENDER_TAIL) {
			// Each handler runs on a new instance of its mixin class, with the mouse position and
			// tick delta fixed at zero. Mixin instead merges handlers into the title screen class,
			// so they run on the screen being drawn and get the real values.
			handler.invoke(handler.getDeclaringClass().getConstructor().newInstance(), context, 0, 0, 0f, new CallbackInfo("render", false));
		}
		return context;
	}
}
