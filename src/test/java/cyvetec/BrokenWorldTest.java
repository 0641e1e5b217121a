package cyvetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

/** Each test drives the mod through the stand-in host, as its main does, with a player of its own. */
class BrokenWorldTest {
	private final StandInHost host = new StandInHost();

	BrokenWorldTest() throws Exception {
	}

	private class_3222 join(String name) throws Exception {
		host.run("join " + name);
		return host.player;
	}

	@Test
	void loreIsTenLinesEndingWithThePlayersName() throws Exception {
		class_3222 player = join("Lore");
		host.run("/brokenworld lore");
		assertEquals(10, player.chat.size());
		assertTrue(player.chat.get(9).toString().endsWith("... Lore"));
	}
}
