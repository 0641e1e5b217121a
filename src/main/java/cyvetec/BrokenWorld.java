/*
 * Registers a custom sound and a single-item stack type, adds a fixed 21-page written book to the
 * built-in village chest loot tables, registers the /brokenworld command tree, and runs a scripted
 * per-player sequence from the end-of-server-tick callback. All progress lives in static maps and
 * a set keyed by player UUID: an anomaly-message countdown, a growing rift anchored at a block
 * position, an outside-phase session, the spawned boss's UUID, and the players who finished
 * chapter one. On each tick, every online player first gets the day-30 check and then the
 * dimension check. After that the countdowns advance, the rift grows and scars terrain, and a
 * night spawn is rolled.
 */
package cyvetec;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_219;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_44;
import net.minecraft.class_5321;
import net.minecraft.class_55;
import net.minecraft.class_77;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9262;
import net.minecraft.class_9302;
import net.minecraft.class_9320;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrokenWorld implements ModInitializer {
	/**
	 * Serves as the namespace for both registered identifiers and as the logger name.
	 */
	public static final String MOD_ID = "broken-world-5aty3zha";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * The sound event built from this identifier on the next line is registered under the same
	 * identifier in onInitialize.
	 */
	public static final class_2960 AMBIENCE_ID = class_2960.method_60655(MOD_ID, "sigmamusicart_horror_horror_trailer_520612_v2fh6dcatdapbpzjecrehgtcnw1xyt");
	public static final class_3414 AMBIENCE = class_3414.method_47908(AMBIENCE_ID);
	public static final class_2960 ARCHIVE_ID = class_2960.method_60655(MOD_ID, "broken_archive");
	/**
	 * The item settings carry a registry key built from ARCHIVE_ID, the same identifier the item
	 * is registered under in onInitialize, so the two must stay in step.
	 */
	public static final class_1792 BROKEN_ARCHIVE = new class_1792(new class_1792.class_1793()
		.method_63686(class_5321.method_29179(class_7924.field_41197, ARCHIVE_ID))
		.method_7889(1));

	/**
	 * Remaining ticks of anomaly messages per player. A missing entry reads as 0 in
	 * tickBrokenWorld, and a positive value drops by one per server tick.
	 */
	private static final Map<UUID, Integer> NULL_ZONE_TIMERS = new HashMap<>();
	/**
	 * At most one rift per player, because the start and rift commands overwrite any existing
	 * session with a fresh one at the player's position.
	 */
	private static final Map<UUID, RiftSession> RIFTS = new HashMap<>();
	/**
	 * Presence of an entry lets the player stay in the End, and it also stops tickThirtyDayFall
	 * from firing again while the phase runs.
	 */
	private static final Map<UUID, OutsideSession> OUTSIDE_SESSIONS = new HashMap<>();
	/**
	 * Maps each player UUID to the UUID of the boss entity spawned for them. tickOutsideSession
	 * reads it once the boss has started.
	 */
	private static final Map<UUID, UUID> ELIAS_BOSSES = new HashMap<>();
	/**
	 * Players who finished chapter one. tickThirtyDayFall returns early for them, so the fall
	 * happens only once per player unless the reset command clears the entry.
	 */
	private static final Set<UUID> CHAPTER_TWO_SHOWN = new HashSet<>();
	/**
	 * Radius per rift stage. Stage is an index that stops at 5, so the largest radius is 32.
	 */
	private static final int[] RIFT_RADII = {1, 3, 6, 10, 18, 32};
	/**
	 * Compared with world time divided by 24000. A time of 720000 gives day 30 and triggers the
	 * fall, while 719999 gives day 29 and does not.
	 */
	private static final long TELEPORT_DAY = 30;
	/**
	 * Countdown in ticks before the boss appears. At the standard 20 ticks per second, 12000 ticks
	 * is ten minutes.
	 */
	private static final int ELIAS_APPEAR_DELAY = 12_000;

	/**
	 * Matched against the loot table key's identifier. Only these vanilla village chest tables
	 * receive the extra book pool.
	 */
	private static final Set<class_2960> VILLAGE_CHEST_LOOT_TABLES = Set.of(
		class_2960.method_60656("chests/village/village_armorer"),
		class_2960.method_60656("chests/village/village_butcher"),
		class_2960.method_60656("chests/village/village_cartographer"),
		class_2960.method_60656("chests/village/village_desert_house"),
		class_2960.method_60656("chests/village/village_fisher"),
		class_2960.method_60656("chests/village/village_fletcher"),
		class_2960.method_60656("chests/village/village_mason"),
		class_2960.method_60656("chests/village/village_plains_house"),
		class_2960.method_60656("chests/village/village_savanna_house"),
		class_2960.method_60656("chests/village/village_shepherd"),
		class_2960.method_60656("chests/village/village_snowy_house"),
		class_2960.method_60656("chests/village/village_taiga_house"),
		class_2960.method_60656("chests/village/village_tannery"),
		class_2960.method_60656("chests/village/village_temple"),
		class_2960.method_60656("chests/village/village_toolsmith"),
		class_2960.method_60656("chests/village/village_weaponsmith")
	);

	/**
	 * Registers the sound and the item first, then the command and loot callbacks, and last the
	 * per-tick handler.
	 */
	@Override
	public void onInitialize() {
		class_2378.method_10230(class_7923.field_41172, AMBIENCE_ID, AMBIENCE);
		class_2378.method_10230(class_7923.field_41178, ARCHIVE_ID, BROKEN_ARCHIVE);
		registerCommands();
		registerVillageBookLoot();
		ServerTickEvents.END_SERVER_TICK.register(BrokenWorld::tickBrokenWorld);
		LOGGER.info("Initializing {}", MOD_ID);
	}

	/**
	 * Adds one extra pool to each listed table. The isBuiltin check skips tables whose source is
	 * not built in, such as one replaced by a data pack under the same identifier.
	 */
	private static void registerVillageBookLoot() {
		LootTableEvents.MODIFY.register((key, tableBuilder, source, registries) -> {
			if (!source.isBuiltin() || !VILLAGE_CHEST_LOOT_TABLES.contains(key.method_29177())) {
				return;
			}
			// The pool's number provider and chance condition both receive 1.0f. Its single entry
			// is class_1802.field_8360 with the book built by createEliasBookContent set as
			// component class_9334.field_49606.
			tableBuilder.method_336(class_55.method_347()
				.method_352(class_44.method_32448(1.0f))
				.method_356(class_219.method_932(1.0f))
				.method_351(class_77.method_411(class_1802.field_8360)
					.method_438(class_9320.method_57650(class_9334.field_49606, createEliasBookContent()))));
		});
	}

	/**
	 * Builds the book with title "BROKEN WORLD", the author string, the literal 0, 21 pages in
	 * reading order and true. The title is wrapped the same way bookPage wraps page text.
	 */
	private static class_9302 createEliasBookContent() {
		return new class_9302(
			class_9262.method_57137("BROKEN WORLD"),
			"Elias Ward",
			0,
			List.of(
				bookPage("BROKEN WORLD — Du point de vue du joueur\n\nJe ne sais même plus pourquoi j'ai téléchargé ce monde.\n\nJe l'avais trouvé sur un vieux forum oublié. Le fichier s'appelait simplement :\n\nBROKEN_WORLD.zip"),
				bookPage("Aucune description.\n\nAucun screenshot.\n\nSeulement un message posté par un utilisateur supprimé :\n\n\"Ne cherchez pas la faille.\"\n\nJ'ai cru à une creepypasta ridicule.\n\nJ'ai lancé le monde."),
				bookPage("Jour 1\n\nTout semblait normal.\n\nUne forêt.\n\nUne rivière.\n\nQuelques collines.\n\nRien de particulier.\n\nJ'ai commencé une base près d'un lac.\n\nLa première nuit s'est passée sans problème.\n\nJ'ai même pensé supprimer le mod."),
				bookPage("Jour 3\n\nJ'ai remarqué quelque chose d'étrange.\n\nUne torche avait disparu.\n\nJe me suis dit que je l'avais oubliée.\n\nPuis une deuxième.\n\nPuis une troisième.\n\nToujours les mêmes emplacements.\n\nToujours la nuit."),
				bookPage("Jour 5\n\nEn rentrant d'une expédition.\n\nJ'ai trouvé une porte ouverte.\n\nJ'étais seul.\n\nLe monde était en solo.\n\nJe l'ai refermée.\n\nSans y penser."),
				bookPage("Jour 7\n\nJ'ai entendu des pas.\n\nPas derrière moi.\n\nPas devant moi.\n\nQuelque part dans la montagne.\n\nComme quelqu'un qui marchait lentement dans les tunnels.\n\nQuand j'ai creusé vers le bruit.\n\nIl n'y avait rien."),
				bookPage("Jour 9\n\nJe l'ai vu.\n\nTrès loin.\n\nUne silhouette noire.\n\nImmobile.\n\nÀ travers le brouillard.\n\nJ'ai pensé à un Enderman.\n\nPuis j'ai cligné des yeux.\n\nElle n'était plus là."),
				bookPage("Jour 12\n\nLes choses ont commencé à changer.\n\nDes arbres poussaient à moitié.\n\nDes blocs apparaissaient dans les airs.\n\nDes animaux restaient figés pendant des heures.\n\nLe monde semblait fatigué.\n\nComme s'il avait du mal à fonctionner."),
				bookPage("Jour 15\n\nJ'ai trouvé une maison.\n\nMa maison.\n\nOu presque.\n\nMême forme.\n\nMême emplacement des coffres.\n\nMême cheminée.\n\nMais je ne l'avais jamais construite.\n\nÀ l'intérieur.\n\nIl n'y avait rien.\n\nJuste une pancarte.\n\nYOU ARE LATE"),
				bookPage("Jour 18\n\nJ'ai essayé de quitter.\n\nLe lendemain.\n\nJe suis revenu.\n\nLe problème avait empiré.\n\nLes anomalies continuaient même après les sauvegardes.\n\nComme si le monde mémorisait tout.\n\nComme si quelque chose apprenait."),
				bookPage("Jour 22\n\nJ'ai trouvé un journal.\n\nCaché dans une structure cassée.\n\nLe nom de l'auteur :\n\nElias Ward\n\nLe texte était incomplet.\n\nCertaines pages étaient vides.\n\nMais une phrase revenait partout :\n\n\"Ne laisse pas la faille te voir.\"\n\nJe ne comprenais pas."),
				bookPage("Jour 26\n\nLe brouillard est devenu plus dense.\n\nLa nuit n'était plus vraiment une nuit.\n\nLe ciel restait sombre même en plein jour.\n\nLes sons disparaissaient parfois pendant plusieurs minutes.\n\nPuis revenaient d'un coup."),
				bookPage("Jour 31\n\nJ'ai découvert la Zone Morte.\n\nUne immense plaine blanche.\n\nAucun son.\n\nAucun mob.\n\nAucune musique.\n\nMême mes pas semblaient disparaître.\n\nJe n'avais jamais ressenti un silence pareil.\n\nJ'ai immédiatement voulu partir.\n\nMais quelque chose m'a poussé à continuer."),
				bookPage("Jour 33\n\nJe l'ai revu.\n\nLe Watcher.\n\nPlus proche cette fois.\n\nImmobile.\n\nÀ seulement quelques dizaines de blocs.\n\nIl ne bougeait pas.\n\nIl regardait dans ma direction.\n\nQuand je l'ai fixé.\n\nIl a disparu."),
				bookPage("Jour 36\n\nJ'ai trouvé la faille.\n\nUne gigantesque coupure dans le monde.\n\nDes chunks arrachés.\n\nDes montagnes suspendues dans le vide.\n\nDes morceaux de biomes collés ensemble.\n\nComme un puzzle détruit puis recollé."),
				bookPage("Jour 37\n\nAu fond de la faille.\n\nJ'ai trouvé le dernier message d'Elias.\n\nUne seule ligne.\n\n\"Ce n'est pas une créature.\"\n\nPuis plus rien."),
				bookPage("Jour 40\n\nJ'ai enfin compris.\n\nLe Watcher n'était pas un monstre.\n\nLa faille non plus.\n\nLe monde essayait simplement de se réparer.\n\nMais il ne savait plus comment.\n\nChaque arbre tordu.\n\nChaque maison copiée.\n\nChaque anomalie.\n\nC'était une tentative de reconstruction."),
				bookPage("Jour 44\n\nLe monde a commencé à me copier.\n\nDes outils identiques aux miens.\n\nDes coffres portant mon nom.\n\nDes tunnels creusés avant même que je les creuse.\n\nQuelque chose utilisait mes actions comme modèle."),
				bookPage("Jour 47\n\nDans la Null Zone.\n\nJ'ai trouvé une structure.\n\nUn terminal.\n\nUn écran de pierre.\n\nDessus.\n\nUn message.\n\nWORLD RECOVERY FAILED\n\nPuis une deuxième ligne est apparue.\n\nSEARCHING FOR REPLACEMENT\n\nMon pseudo est apparu dessous."),
				bookPage("Jour 48\n\nQuand je me suis retourné.\n\nLe Watcher était derrière moi.\n\nPour la première fois.\n\nTrès proche.\n\nAssez proche pour voir son visage.\n\nIl n'en avait pas.\n\nJuste une silhouette vide.\n\nComme un personnage dont les données n'avaient jamais été chargées."),
				bookPage("Jour 49\n\nLe terminal a affiché une dernière phrase :\n\n\"Le monde ne cherche plus Elias.\"\n\n\"Le monde te cherche toi.\"\n\nEt à partir de là...")
			),
			true
		);
	}

	/**
	 * Page text becomes unformatted literal text, so its only layout comes from the embedded
	 * newline characters.
	 */
	private static class_9262<class_2561> bookPage(String text) {
		return class_9262.method_57137(class_2561.method_43470(text));
	}

	/**
	 * Registers four /brokenworld subcommands. Each one gets the player from its command source,
	 * and each returns 1 as its success count.
	 */
	private static void registerCommands() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
			dispatcher.register(class_2170.method_9247("brokenworld")
				.then(class_2170.method_9247("lore")
					.executes(ctx -> {
						showLore(ctx.getSource().method_9207());
						return 1;
					}))
				.then(class_2170.method_9247("start")
					.executes(ctx -> {
						class_3222 player = ctx.getSource().method_9207();
						// A countdown of 1100 is checked before each decrement. It yields
						// action-bar lines at 1100, 1000 and so on down to 100 (11 lines) and
						// ambience at 1000, 800, 600, 400 and 200 (5 plays).
						NULL_ZONE_TIMERS.put(player.method_5667(), 1100);
						// The rift starts at stage 0 with zero ticks and first grows once it has
						// counted 1800 Overworld ticks.
						RIFTS.put(player.method_5667(), new RiftSession(player.method_24515(), 0, 1800, 0));
						// Hands the player a stack of BROKEN_ARCHIVE via method_7270. The rift
						// subcommand does not do this.
						player.method_7270(BROKEN_ARCHIVE.method_7854());
						ctx.getSource().method_9226(() -> class_2561.method_43470("BROKEN_WORLD.zip retrouvé. Une Faille d'un bloc vient de s'ouvrir.").method_27692(class_124.field_1079), false);
						playAmbience(player);
						showLore(player);
						return 1;
					}))
				.then(class_2170.method_9247("rift")
					.executes(ctx -> {
						class_3222 player = ctx.getSource().method_9207();
						// Re-anchors the rift at the player's current position and discards any
						// earlier stage. The countdown of 4800 gives 48 messages and 24 ambience
						// plays.
						RIFTS.put(player.method_5667(), new RiftSession(player.method_24515(), 0, 1800, 0));
						NULL_ZONE_TIMERS.put(player.method_5667(), 4800);
						ctx.getSource().method_9226(() -> class_2561.method_43470("La Faille est maintenant ancrée ici. Observe-la grandir.").method_27692(class_124.field_1064), false);
						return 1;
					}))
				.then(class_2170.method_9247("reset")
					.executes(ctx -> {
						// Clears the player from all four maps and the finished set. A boss entity
						// already in the world stays there, and the day-30 fall can trigger again
						// on the next tick.
						NULL_ZONE_TIMERS.remove(ctx.getSource().method_9207().method_5667());
						RIFTS.remove(ctx.getSource().method_9207().method_5667());
						OUTSIDE_SESSIONS.remove(ctx.getSource().method_9207().method_5667());
						ELIAS_BOSSES.remove(ctx.getSource().method_9207().method_5667());
						CHAPTER_TWO_SHOWN.remove(ctx.getSource().method_9207().method_5667());
						ctx.getSource().method_9226(() -> class_2561.method_43470("Session BROKEN WORLD réinitialisée.").method_27692(class_124.field_1080), false);
						return 1;
					}))
		));
	}

	/**
	 * tickThirtyDayFall runs before the session lookup, so a player sent to the End this tick
	 * already has a session and is not sent straight back.
	 */
	private static void tickBrokenWorld(MinecraftServer server) {
		for (class_3222 player : server.method_3760().method_14571()) {
			tickThirtyDayFall(server, player);
			OutsideSession outside = OUTSIDE_SESSIONS.get(player.method_5667());
			// Only the Overworld is allowed, plus the End while an outside session is running
			if (player.method_37908().method_27983() != class_1937.field_25179 && (outside == null || player.method_37908().method_27983() != class_1937.field_25181)) {
				// Any disallowed dimension, the Nether included, sends the player to the Overworld
				// spawn and skips the rest of their tick.
				returnToNormalWorld(server, player, "Le monde refuse de te laisser quitter l'Overworld.");
				continue;
			}
			if (outside != null) {
				tickOutsideSession(server, player, outside);
			}
			// The modulo checks below use the value from before the decrement, so the final value
			// 1 is handled and 0 is never handled.
			int timer = NULL_ZONE_TIMERS.getOrDefault(player.method_5667(), 0);
			if (timer > 0) {
				NULL_ZONE_TIMERS.put(player.method_5667(), timer - 1);
				if (timer % 200 == 0) {
					playAmbience(player);
				}
				if (timer % 100 == 0) {
					player.method_7353(class_2561.method_43470(anomalyLine(player, timer)).method_27692(class_124.field_1063), true);
				}
			}

			// Rift work runs even when the anomaly countdown has run out. tickRift itself pauses
			// outside the Overworld.
			RiftSession rift = RIFTS.get(player.method_5667());
			if (rift != null) {
				tickRift(player, rift);
			}
			// Night apparitions are rolled for every player, with or without a session.
			tickNightApparitions(player);
		}
	}

	/**
	 * The fall needs all of the following: no outside session, chapter one not finished, day 30 or
	 * later, the player in the Overworld, and a loaded End world.
	 */
	private static void tickThirtyDayFall(MinecraftServer server, class_3222 player) {
		if (OUTSIDE_SESSIONS.containsKey(player.method_5667()) || CHAPTER_TWO_SHOWN.contains(player.method_5667())) {
			return;
		}
		long day = player.method_51469().method_8532() / 24_000L;
		if (day < TELEPORT_DAY || player.method_37908().method_27983() != class_1937.field_25179) {
			return;
		}

		class_3218 outside = server.method_3847(class_1937.field_25181);
		if (outside == null) {
			return;
		}

		// The target is the heightmap top of the column at x 0, z 0. The Y value is clamped to at
		// least 70, so a top at y 60 gives y 70, while a top at y 90 gives y 92.
		class_2338 spawn = outside.method_8598(class_2902.class_2903.field_13203, new class_2338(0, 80, 0));
		// The session is stored before the teleport, so the dimension check in the same tick
		// accepts the End.
		OUTSIDE_SESSIONS.put(player.method_5667(), new OutsideSession(ELIAS_APPEAR_DELAY, false));
		player.method_48105(outside, spawn.method_10263() + 0.5, Math.max(70, spawn.method_10264() + 2), spawn.method_10260() + 0.5, Set.of(), 180, 0, true);
		player.method_7353(class_2561.method_43470("Jour 30 : une Faille s'ouvre sous tes pieds. Tu tombes dans l'Extérieur.").method_27692(class_124.field_1064), false);
		playAmbience(player);
	}

	/**
	 * Handles two phases: the countdown to the boss, then watching the boss. Once the boss has
	 * started, a missing UUID entry or no live entity with that UUID in the player's current world
	 * counts as the end of the fight.
	 */
	private static void tickOutsideSession(MinecraftServer server, class_3222 player, OutsideSession session) {
		class_3218 world = player.method_51469();
		if (session.bossStarted) {
			UUID bossId = ELIAS_BOSSES.get(player.method_5667());
			class_1297 boss = bossId == null ? null : world.method_66347(bossId);
			if (boss == null || !boss.method_5805()) {
				finishChapterOne(server, player);
			}
			return;
		}

		// Counts down from ELIAS_APPEAR_DELAY. The decrement comes first, so the last message and
		// the spawn attempt both happen at 0.
		session.ticksUntilBoss--;
		// Java's % gives 0 for negative multiples of 200 too. If spawning keeps failing, the
		// counter goes negative and the message keeps repeating every 200 ticks.
		if (session.ticksUntilBoss % 200 == 0) {
			player.method_7353(class_2561.method_43470("L'Extérieur reconstruit le silence... Elias approche.").method_27692(class_124.field_1063), true);
		}
		if (session.ticksUntilBoss <= 0) {
			// startEliasBoss is called on every tick until it succeeds, because bossStarted is
			// only set after the entity has been added.
			startEliasBoss(world, player, session);
		}
	}

	private static void startEliasBoss(class_3218 world, class_3222 player, OutsideSession session) {
		player.method_7353(class_2561.method_43470("Je suis Elias Ward et le monde m'a corrompu. Il a essayé de se réparer et a envoyé une entity nommée Patch qui m'a réparé; maintenant c'est à ton tour d'être nettoyé.").method_27692(class_124.field_1061), false);
		// A null result returns without setting bossStarted, so tickOutsideSession tries again on
		// the next tick.
		class_1309 boss = class_1299.field_38095.method_5883(world, class_3730.field_16461);
		if (boss == null) {
			return;
		}
		// Eight blocks along +Z from the player's block position at the same height, with no check
		// for ground.
		class_2338 pos = player.method_24515().method_10069(0, 0, 8);
		boss.method_5725(pos, 180, 0);
		boss.method_5665(class_2561.method_43470("Elias Ward — Patron corrompu").method_27695(class_124.field_1079, class_124.field_1067));
		boss.method_5880(true);
		// The class_1293 arguments are a duration of 19980 ticks, amplifier 1, ambient true and
		// hidden particles.
		boss.method_6092(new class_1293(class_1294.field_5907, 19980, 1, true, false));
		world.method_8649(boss);
		// Recorded only after the entity is added, so tickOutsideSession can find it by UUID in
		// later ticks.
		ELIAS_BOSSES.put(player.method_5667(), boss.method_5667());
		session.bossStarted = true;
	}

	/**
	 * Clears the session and the boss entry and marks the player as finished, which keeps
	 * tickThirtyDayFall from sending them back to the End.
	 */
	private static void finishChapterOne(MinecraftServer server, class_3222 player) {
		OUTSIDE_SESSIONS.remove(player.method_5667());
		ELIAS_BOSSES.remove(player.method_5667());
		CHAPTER_TWO_SHOWN.add(player.method_5667());
		player.method_7353(class_2561.method_43470("La réparation ne fait que commencer").method_27695(class_124.field_1061, class_124.field_1067), false);
		player.method_7353(class_2561.method_43470("CHAPITRE 2 — Coming Soon").method_27695(class_124.field_1079, class_124.field_1067), false);
		returnToNormalWorld(server, player, "Le monde se reconstruit. À la prochaine ouverture, tu reviens dans l'Overworld normal.");
	}

	private static void returnToNormalWorld(MinecraftServer server, class_3222 player, String message) {
		class_3218 overworld = server.method_30002();
		// Uses the Overworld's spawn block position, centred by 0.5 on X and Z, and keeps the
		// player's current yaw and pitch.
		player.method_48105(overworld, overworld.method_43126().method_10263() + 0.5, overworld.method_43126().method_10264(), overworld.method_43126().method_10260() + 0.5, Set.of(), player.method_36454(), player.method_36455(), true);
		player.method_7353(class_2561.method_43470(message).method_27692(class_124.field_1063), true);
	}

	private static void tickNightApparitions(class_3222 player) {
		class_3218 world = player.method_51469();
		// Time of day within one 24000-tick cycle. For example, world time 50000 gives 2000, which
		// lies outside the night window.
		long time = world.method_8532() % 24_000L;
		// Rare spawn, only during the Overworld night
		if (player.method_37908().method_27983() != class_1937.field_25179 || time < 13_000 || time > 22_000 || world.field_9229.method_43048(1200) != 0) {
			return;
		}

		// A 50/50 choice between the two entity types.
		class_1297 entity = world.field_9229.method_43056() ? class_1299.field_6091.method_5883(world, class_3730.field_16461) : class_1299.field_6051.method_5883(world, class_3730.field_16461);
		if (entity == null) {
			return;
		}

		// A random X and Z offset of up to 18 blocks from the player, then snapped to the top of
		// the heightmap.
		class_2338 pos = player.method_24515().method_10069(world.field_9229.method_39332(-18, 18), 0, world.field_9229.method_39332(-18, 18));
		pos = world.method_8598(class_2902.class_2903.field_13203, pos);
		entity.method_5725(pos, world.field_9229.method_43057() * 360f, 0f);
		entity.method_5665(class_2561.method_43470(world.field_9229.method_43056() ? "Script égaré" : "Copie incomplète").method_27692(class_124.field_1063));
		entity.method_5880(false);
		if (entity instanceof class_1309 living) {
			// Only living entities receive the 160-tick effect.
			living.method_6092(new class_1293(class_1294.field_5905, 160, 0, true, false));
		}
		world.method_8649(entity);
		player.method_7353(class_2561.method_43470("Quelque chose qui ressemble à un script cassé vient d'apparaître dans la nuit.").method_27692(class_124.field_1063), true);
	}

	private static void tickRift(class_3222 player, RiftSession rift) {
		class_3218 world = player.method_51469();
		// The rift is anchored in the Overworld, so it waits while the player is in the End.
		if (player.method_37908().method_27983() != class_1937.field_25179) {
			return;
		}
		// Counts only Overworld ticks, so every interval below pauses while the player is
		// elsewhere.
		rift.ticks++;
		int radius = RIFT_RADII[Math.min(rift.stage, RIFT_RADII.length - 1)];

		if (rift.ticks % 10 == 0) {
			// Particle count and spread grow with the radius. At radius 6 the first burst has 24
			// particles with spread 2.1 and the second has 14 with spread 1.5.
			world.method_65096(class_2398.field_11251, rift.anchor.method_10263() + 0.5, rift.anchor.method_10264() + 1.0, rift.anchor.method_10260() + 0.5, 18 + radius, radius * 0.35, 1.2, radius * 0.35, 0.01);
			world.method_65096(class_2398.field_11214, rift.anchor.method_10263() + 0.5, rift.anchor.method_10264() + 0.7, rift.anchor.method_10260() + 0.5, 8 + radius, radius * 0.25, 0.6, radius * 0.25, 0.05);
		}

		if (rift.ticks % 40 == 0) {
			scarTerrain(world, rift.anchor, radius, rift.ticks);
		}

		if (rift.ticks % 160 == 0) {
			spawnOutsideCreature(world, rift, radius, player);
		}

		// Growth steps 1800 ticks apart give stages 1 to 5 at ticks 1800, 3600, 5400, 7200 and
		// 9000. A single tick advances at most one stage.
		if (rift.ticks >= rift.nextGrowth && rift.stage < RIFT_RADII.length - 1) {
			rift.stage++;
			rift.nextGrowth += 1800;
			player.method_7353(class_2561.method_43470("La Faille grandit : " + riftDescription(rift.stage)).method_27692(class_124.field_1064), false);
			playAmbience(player);
		}

		// Only at the final stage, the radius-32 stage, this line repeats every 220 ticks.
		if (rift.stage == RIFT_RADII.length - 1 && rift.ticks % 220 == 0) {
			player.method_7353(class_2561.method_43470("La vérité devient claire : ce ne sont pas eux qui envahissent. L'Overworld tombe dans l'Extérieur.").method_27692(class_124.field_1079), false);
		}
	}

	private static void scarTerrain(class_3218 world, class_2338 anchor, int radius, int seed) {
		// Deterministic offsets derived from the tick count, spread over the rift radius
		for (int i = 0; i < Math.max(2, radius / 2); i++) {
			// floorMod keeps the offset within the range from -radius to +radius. For example,
			// radius 6, seed 40 and i 0 give dx 40 mod 13 = 1, minus 6, which is -5, and dz 13 mod
			// 13 = 0, minus 6, which is -6.
			int dx = Math.floorMod(seed + i * 7, radius * 2 + 1) - radius;
			int dz = Math.floorMod((seed / 3) + i * 11, radius * 2 + 1) - radius;
			// The column top is taken from heightmap type field_13202, which differs from the one
			// used elsewhere here, and then adjusted by method_10074.
			class_2338 pos = world.method_8598(class_2902.class_2903.field_13202, anchor.method_10069(dx, 0, dz)).method_10074();
			// Air positions are left alone.
			if (world.method_8320(pos).method_26215()) {
				continue;
			}
			// From radius 10 onward, every third column gets field_10124. Other columns alternate
			// between two block types by the parity of i.
			if (radius >= 10 && i % 3 == 0) {
				world.method_8501(pos, class_2246.field_10124.method_9564());
			} else {
				world.method_8501(pos, (i % 2 == 0 ? class_2246.field_23869 : class_2246.field_22423).method_9564());
			}
		}
	}

	private static void spawnOutsideCreature(class_3218 world, RiftSession rift, int radius, class_3222 player) {
		// A random position in the (2·radius+1)-wide square around the anchor, one block above it,
		// with no surface snap.
		class_2338 pos = rift.anchor.method_10069(radius - world.field_9229.method_43048(radius * 2 + 1), 1, radius - world.field_9229.method_43048(radius * 2 + 1));
		class_1297 entity;
		String name;
		// Odds by stage: stage 4 and up gives 20% for this type, 40% for the named copy and 40%
		// for the default. Stages 2 and 3 give 50% each for the named copy and the default.
		if (rift.stage >= 4 && world.field_9229.method_43048(5) == 0) {
			entity = class_1299.field_38095.method_5883(world, class_3730.field_16461);
			name = "Veilleur de la Faille";
		} else if (rift.stage >= 2 && world.field_9229.method_43056()) {
			entity = world.field_9229.method_43056() ? class_1299.field_6051.method_5883(world, class_3730.field_16461) : class_1299.field_6077.method_5883(world, class_3730.field_16461);
			name = "Imitateur de " + player.method_7334().getName();
		} else {
			entity = class_1299.field_6091.method_5883(world, class_3730.field_16461);
			name = "Égaré";
		}
		if (entity == null) {
			return;
		}
		entity.method_5725(pos, world.field_9229.method_43057() * 360f, 0f);
		entity.method_5665(class_2561.method_43470(name).method_27692(class_124.field_1063));
		// The flag passed to method_5880 becomes true from stage 3 onward.
		entity.method_5880(rift.stage >= 3);
		if (entity instanceof class_1309 living) {
			// Living entities receive two effects: 240 ticks at amplifier 0 and 200 ticks at
			// amplifier 2.
			living.method_6092(new class_1293(class_1294.field_5912, 240, 0, true, false));
			living.method_6092(new class_1293(class_1294.field_5909, 200, 2, true, false));
		}
		world.method_8649(entity);
	}

	/**
	 * Called only after the stage is incremented, so it receives 1 to 5 and stage 5 uses the
	 * default case.
	 */
	private static String riftDescription(int stage) {
		return switch (stage) {
			case 1 -> "la coupure atteint dix blocs et ressemble encore à une erreur de génération.";
			case 2 -> "des silhouettes attendent dans le brouillard.";
			case 3 -> "les Imitateurs traversent avec des proportions fausses.";
			case 4 -> "des ravins entiers ne sont plus reliés au monde.";
			default -> "la frontière disparaît; quelque chose d'énorme commence à passer.";
		};
	}

	private static void playAmbience(class_3222 player) {
		// Passing null as the first argument plays the sound at the player's block position with
		// volume 0.55 and pitch 0.75.
		player.method_37908().method_8396(null, player.method_24515(), AMBIENCE, class_3419.field_15256, 0.55f, 0.75f);
	}

	private static String anomalyLine(class_3222 player, int timer) {
		// The hundreds of the timer select a line cyclically. Timer 1100 gives 11 mod 6 = 5, which
		// is the default line with the player's name, and 1000 gives 4.
		return switch ((timer / 100) % 6) {
			case 0 -> "Zone Nulle détectée : les torches n'ont jamais été placées.";
			case 1 -> "Les Égarés restent immobiles dans le brouillard.";
			case 2 -> "Un Imitateur porte un nom presque correct.";
			case 3 -> "Le Veilleur observe la Faille. Il ne chasse pas.";
			case 4 -> "ÉCHEC DE LA RÉCUPÉRATION DU MONDE";
			default -> "RECHERCHE D'UN REMPLACEMENT... " + player.method_7334().getName();
		};
	}

	private static void showLore(class_3222 player) {
		// Sends ten chat lines in a fixed order. Only the last one includes the player's profile
		// name.
		String name = player.method_7334().getName();
		player.method_7353(class_2561.method_43470("BROKEN WORLD — archive 2013").method_27695(class_124.field_1079, class_124.field_1067), false);
		player.method_7353(class_2561.method_43470("Elias n'a pas créé un portail : son expérience a déchiré la structure du monde comme une page arrachée."), false);
		player.method_7353(class_2561.method_43470("Les Failles paraissent d'abord être des bugs : terrain coupé net, fissures noires, brouillard trop dense, blocs qui s'effacent."), false);
		player.method_7353(class_2561.method_43470("Derrière elles se trouve l'Extérieur, ni Overworld, ni Nether, ni End; un espace incomplet attiré par la stabilité du monde."), false);
		player.method_7353(class_2561.method_43470("Les Égarés observent près des ouvertures. Les Imitateurs copient joueurs, animaux et villageois avec un détail toujours faux."), false);
		player.method_7353(class_2561.method_43470("Les Veilleurs, rares et immenses, restent au loin pour surveiller l'état des Failles."), false);
		player.method_7353(class_2561.method_43470("Secret final : les créatures n'envahissent pas. C'est l'Overworld qui s'effondre dans leur réalité."), false);
		player.method_7353(class_2561.method_43470("Le Nether et l'End sont désormais inaccessibles : le monde refuse toute sortie de l'Overworld."), false);
		player.method_7353(class_2561.method_43470("Terminal: ÉCHEC DE LA RÉCUPÉRATION DU MONDE").method_27692(class_124.field_1080), false);
		player.method_7353(class_2561.method_43470("Terminal: RECHERCHE D'UN REMPLACEMENT... " + name).method_27692(class_124.field_1079), false);
	}

	/**
	 * Updated in place by tickRift each tick the player spends in the Overworld. The anchor is
	 * fixed at construction.
	 */
	private static final class RiftSession {
		/**
		 * Stored after method_10062, then only read.
		 */
		private final class_2338 anchor;
		/**
		 * Index into RIFT_RADII. tickRift raises it from 0 and stops at 5.
		 */
		private int stage;
		/**
		 * The tick count at which the next stage begins. It rises by 1800 after each growth.
		 */
		private int nextGrowth;
		/**
		 * Overworld ticks since the session was created. It drives every periodic check in
		 * tickRift and seeds scarTerrain.
		 */
		private int ticks;

		private RiftSession(class_2338 anchor, int stage, int nextGrowth, int ticks) {
			this.anchor = anchor.method_10062();
			this.stage = stage;
			this.nextGrowth = nextGrowth;
			this.ticks = ticks;
		}
	}

	/**
	 * Mutated in place: tickOutsideSession decrements the countdown and startEliasBoss sets the
	 * flag once the boss is added.
	 */
	private static final class OutsideSession {
		private int ticksUntilBoss;
		private boolean bossStarted;

		private OutsideSession(int ticksUntilBoss, boolean bossStarted) {
			this.ticksUntilBoss = ticksUntilBoss;
			this.bossStarted = bossStarted;
		}
	}
}
