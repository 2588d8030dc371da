// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
	private boolean canFloat;

	public GroundPathNavigation(Mob mob, Level level) {
		super(mob, level);
	}

	public void setCanFloat(boolean b) { canFloat = b; }
	public boolean canFloat() { return canFloat; }
}
