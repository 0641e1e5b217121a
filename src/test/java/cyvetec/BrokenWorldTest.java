/*
 * Drives the mod end to end by feeding text lines (join, tick, time, dim, kill and /brokenworld
 * commands) to the host, then reading back what reached the player and the worlds: chat and
 * action-bar lines, inventory, changed blocks, printed effects and spawned entities. JUnit builds
 * a new instance for each test method, so each test gets a fresh host. Many checks compare the
 * mod's exact French wording or the start of it.
 */
package cyvetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

/** Each test drives the mod through the stand-in host, as its main does, with a player of its own. */
class BrokenWorldTest {
	private final StandInHost host = new StandInHost();
	/**
	 * Looked up once per test; later checks compare the player's world to it with assertSame, so
	 * they test identity, not equality.
	 */
	private final class_3218 overworld = host.server.method_30002();

	/**
	 * Java lets field initialisers throw checked exceptions only if every constructor declares
	 * them, and this empty constructor declares throws Exception.
	 */
	BrokenWorldTest() throws Exception {
	}

	/**
	 * Returns host.player as it stands right after the join line; the test keeps that reference to
	 * read its chat, action bar and position.
	 */
	private class_3222 join(String name) throws Exception {
		host.run("join " + name);
		return host.player;
	}

	private void run(String... lines) throws Exception {
		for (String line : lines) {
			host.run(line);
		}
	}

	/**
	 * Matches on toString, so it works both for text lists, whose toString is the bare string, and
	 * for a world's effect strings; for example, count(effects, "sound") counts each "sound ... at
	 * x y z" line.
	 */
	private static long count(List<?> lines, String start) {
		return lines.stream().filter(line -> line.toString().startsWith(start)).count();
	}

	private static String last(List<class_2561> lines) {
		// Throws IndexOutOfBoundsException on an empty list, since it reads index size minus one.
		return lines.get(lines.size() - 1).toString();
	}

	@Test
	void loadingRegistersTheArchiveUnderItsKeyAndTheAmbience() {
		class_2960 archive = class_2960.method_60655(BrokenWorld.MOD_ID, "broken_archive");
		assertEquals(archive, class_7923.field_41178.entries.get(archive).key.method_29177());
		assertSame(BrokenWorld.AMBIENCE, class_7923.field_41172.entries.get(BrokenWorld.AMBIENCE_ID));
	}

	@Test
	void loreIsTenLinesEndingWithThePlayersName() throws Exception {
		class_3222 player = join("Lore");
		host.run("/brokenworld lore");
		assertEquals(10, player.chat.size());
		assertTrue(player.chat.get(9).toString().endsWith("... Lore"));
	}

	@Test
	void startGivesTheArchiveAndRunsTheCountdownByItsRules() throws Exception {
		class_3222 player = join("Starter");
		run("/brokenworld start", "tick 100");
		assertEquals("BROKEN_WORLD.zip retrouvé. Une Faille d'un bloc vient de s'ouvrir.", player.chat.get(0).toString());
		assertEquals(11, player.chat.size());
		assertSame(BrokenWorld.BROKEN_ARCHIVE, player.inventory.get(0).item);
		assertFalse(overworld.blocks.isEmpty());
		// Every block the start changed lies within one block of x 0 and z 0 on both axes.
		assertTrue(overworld.blocks.keySet().stream().allMatch(pos -> Math.abs(pos.x()) <= 1 && Math.abs(pos.z()) <= 1));
		assertEquals(1, player.actionBar.size());
		run("tick 1000");
		List<String> lines = player.actionBar.stream().map(Object::toString).toList();
		assertEquals(11, lines.size());
		assertEquals("RECHERCHE D'UN REMPLACEMENT... Starter", lines.get(0));
		assertEquals("ÉCHEC DE LA RÉCUPÉRATION DU MONDE", lines.get(1));
		assertEquals("Zone Nulle détectée : les torches n'ont jamais été placées.", lines.get(5));
		// The line at index 0 comes round again at index 6.
		assertEquals("RECHERCHE D'UN REMPLACEMENT... Starter", lines.get(6));
		assertEquals(6, count(overworld.effects, "sound"));
		run("tick 600");
		// 600 more ticks add no action-bar line and no sound, so by tick 1100 the countdown has
		// stopped emitting.
		assertEquals(11, player.actionBar.size());
		assertEquals(6, count(overworld.effects, "sound"));
	}

	@Test
	void riftMovesToThePlayersBlockWithALongerCountdown() throws Exception {
		class_3222 player = join("Mover");
		run("/brokenworld start", "tick 1800");
		// floor(40.5) is block x 40, which is where the moved rift's blocks must show up.
		player.x = 40.5;
		run("/brokenworld rift", "tick 1799");
		assertEquals("La Faille est maintenant ancrée ici. Observe-la grandir.", player.chat.get(12).toString());
		assertEquals(1, count(player.chat, "La Faille grandit"));
		assertTrue(overworld.blocks.keySet().stream().anyMatch(pos -> pos.x() == 40));
		run("tick 3001");
		// The 11 lines from the start countdown plus 48 more during the 4800 ticks (1799 + 3001)
		// after the move.
		assertEquals(11 + 48, player.actionBar.size());
	}

	@Test
	void resetStopsTheCountdownAndTheRift() throws Exception {
		class_3222 player = join("Resetter");
		run("/brokenworld start", "tick 100", "/brokenworld reset", "tick 2000");
		assertEquals("Session BROKEN WORLD réinitialisée.", last(player.chat));
		// Only the action-bar line from the first 100 ticks remains; the 2000 ticks after reset
		// add none.
		assertEquals(1, player.actionBar.size());
		assertEquals(4, overworld.blocks.size());
		assertEquals(0, count(player.chat, "La Faille grandit"));
	}

	@Test
	void riftGrowsFiveStagesThenSaysItsClosingLine() throws Exception {
		class_3222 player = join("Watcher");
		run("/brokenworld rift", "tick 5439");
		assertEquals(3, count(player.chat, "La Faille grandit"));
		// 543 × 2 = 1086 particle lines, which matches two lines on each of the 543 multiples of
		// 10 up to 5439.
		assertEquals(543 * 2, count(overworld.effects, "particles"));
		// 5439 / 160 is 33 by integer division.
		assertEquals(5439 / 160, overworld.entities.size());
		assertFalse(overworld.blocks.containsValue(class_2246.field_10124));
		run("tick 1");
		// Tick 5440 at radius 10: two particle lines, five samples, then a creature.
		List<String> scar = overworld.effects.subList(overworld.effects.size() - 6, overworld.effects.size() - 1);
		// The subList ends one short of the last effect, which leaves out the creature's spawn
		// line and keeps the five block lines before it.
		assertEquals(5, count(scar, "block"));
		assertEquals(List.of(true, false, false, true, false), scar.stream().map(line -> line.endsWith(" air")).toList());
		run("tick 3579");
		// Nothing by tick 9019 (5439 + 1 + 3579); the closing line comes on tick 9020 together
		// with the fifth growth line.
		assertEquals(0, count(player.chat, "La vérité"));
		run("tick 1");
		assertEquals(5, count(player.chat, "La Faille grandit"));
		assertEquals("La vérité devient claire : ce ne sont pas eux qui envahissent. L'Overworld tombe dans l'Extérieur.", last(player.chat));
		run("tick 1800");
		assertEquals(5, count(player.chat, "La Faille grandit"));
		// 1 + 1800 / 220 = 9: the closing line once at tick 9020, then 8 more in the next 1800
		// ticks.
		assertEquals(1 + 1800 / 220, count(player.chat, "La vérité"));
	}

	@Test
	void apparitionsComeAtNightOnly() throws Exception {
		class_3222 player = join("Sleeper");
		run("time 1000", "tick 11000");
		assertTrue(overworld.entities.isEmpty());
		run("time 13000", "tick 9000");
		assertFalse(overworld.entities.isEmpty());
		assertTrue(overworld.entities.stream().allMatch(entity -> List.of("Script égaré", "Copie incomplète").contains(entity.name.toString())));
		// Each apparition has one matching action-bar line, so the two counts are equal.
		assertEquals(overworld.entities.size(), count(player.actionBar, "Quelque chose qui ressemble"));
	}

	@Test
	void theNetherAndTheEndSendThePlayerBack() throws Exception {
		class_3222 player = join("Traveller");
		for (String world : List.of("the_nether", "the_end")) {
			run("dim " + world, "tick 1");
			assertSame(overworld, player.method_51469());
			assertEquals("Le monde refuse de te laisser quitter l'Overworld.", last(player.actionBar));
		}
	}

	@Test
	void dayThirtyFallsIntoTheEndUntilEliasDiesThenOnlyAfterReset() throws Exception {
		class_3222 player = join("Faller");
		class_3218 end = host.server.method_3847(class_1937.field_25181);
		run("/brokenworld rift", "time 719998", "tick 1");
		// The first tick after setting time 719998 leaves the player in place, and the fall comes
		// on the second, near 720000, which is thirty days of 24000 ticks.
		assertSame(overworld, player.method_51469());
		run("tick 1");
		assertSame(end, player.method_51469());
		assertTrue(player.y >= 70 && Math.abs(player.x) < 1 && Math.abs(player.z) < 1);
		run("tick 11998");
		assertEquals(59, count(player.actionBar, "L'Extérieur reconstruit"));
		// After 11998 ticks there, 59 rebuilding lines have been sent and nothing has yet spawned
		// or been built in the End.
		assertTrue(end.entities.isEmpty() && end.blocks.isEmpty());
		run("tick 1");
		class_1297 boss = end.entities.get(0);
		assertEquals("Elias Ward — Patron corrompu", boss.name.toString());
		assertEquals(player.z + 8, boss.z);
		assertTrue(last(player.chat).startsWith("Je suis Elias Ward"));
		run("tick 100");
		assertSame(end, player.method_51469());
		run("kill", "tick 1");
		assertSame(overworld, player.method_51469());
		assertEquals("CHAPITRE 2 — Coming Soon", last(player.chat));
		run("tick 10", "dim the_end", "tick 1");
		assertSame(overworld, player.method_51469());
		// Reset makes the day-thirty fall happen again on the next tick.
		run("/brokenworld reset", "tick 1");
		assertSame(end, player.method_51469());
	}

	@Test
	void eliasGoneFromThePlayersWorldEndsTheChapterButNoFallOutsideTheOverworld() throws Exception {
		class_3222 player = join("Leaver");
		// At day thirty a player in the Nether is only sent back to the overworld, not dropped
		// into the End.
		run("time 720000", "dim the_nether", "tick 1");
		assertSame(overworld, player.method_51469());
		run("tick 12001");
		assertEquals(1, host.server.method_3847(class_1937.field_25181).entities.size());
		run("dim overworld", "tick 1");
		// Back in the overworld, one tick with Elias absent from that world ends the chapter.
		assertEquals("CHAPITRE 2 — Coming Soon", last(player.chat));
	}

	@Test
	void eachVillageChestGetsEliasBookAndNoOtherTable() {
		for (String table : List.of("armorer", "butcher", "cartographer", "desert_house", "fisher", "fletcher", "mason", "plains_house",
				"savanna_house", "shepherd", "snowy_house", "taiga_house", "tannery", "temple", "toolsmith", "weaponsmith")) {
			// The whole line must match, so the title, author, generation 0 and 21 pages are
			// checked for each of the 16 tables.
			assertEquals("[minecraft:written_book [\"BROKEN WORLD\" by Elias Ward, generation 0, 21 pages]]",
				host.loot(class_2960.method_60656("chests/village/village_" + table), LootTableSource.VANILLA).toString());
		}
		assertTrue(host.loot(class_2960.method_60656("chests/village/village_temple"), LootTableSource.REPLACED).isEmpty());
		assertTrue(host.loot(class_2960.method_60656("chests/simple_dungeon"), LootTableSource.VANILLA).isEmpty());
	}

	@Test
	void titleScreenCentresTwoLinesFromAQuarterOfTheHeight() throws Exception {
		class_332 screen = host.drawTitleScreen(321, 243);
		// x 160 is 321 / 2 by integer division; the second line sits 13 pixels below the first.
		assertEquals(List.of(new class_332.Drawn("LA RÉPARATION NE FAIT QUE COMMENCER", 160, 152, 0xFF3300),
			new class_332.Drawn("CHAPITRE 2 — Coming Soon", 160, 165, 0xAA0000)), screen.drawn);
	}
}
