// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {
	private final Block block;

	public BlockState(Block block) { this.block = block; }
	public Block getBlock() { return block; }
	public boolean is(Block b) { return block == b; }
	public boolean isAir() { return block == Blocks.AIR; }
	public FluidState getFluidState() { return block instanceof LiquidBlock l ? l.getFluidState() : FluidState.EMPTY; }

	/** Blocks movement: neither air nor fluid. */
	public boolean blocksMotion() { return !isAir() && getFluidState().isEmpty(); }
}
