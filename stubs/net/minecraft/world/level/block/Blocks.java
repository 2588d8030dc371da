// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.level.block;

public final class Blocks {
	public static final Block AIR = new Block();
	public static final Block STONE = new Block();
	public static final Block WATER = new LiquidBlock();
	public static final Block RED_BED = new BedBlock();
	public static final Block CHEST = new ChestBlock();
	public static final Block BREWING_STAND = new BrewingStandBlock();
	public static final Block CRAFTING_TABLE = new CraftingTableBlock();
}
