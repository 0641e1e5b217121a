// Stand-in for Fabric API's loot table source: the game's own table, or one that a data pack replaced.
package net.fabricmc.fabric.api.loot.v3;

public enum LootTableSource {
	VANILLA,
	REPLACED;

	public boolean isBuiltin() {
		return this == VANILLA;
	}
}
