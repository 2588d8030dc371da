// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.FluidState;

/** A block of water. */
public class LiquidBlock extends Block {
	public FluidState getFluidState() { return FluidState.WATER; }
}
