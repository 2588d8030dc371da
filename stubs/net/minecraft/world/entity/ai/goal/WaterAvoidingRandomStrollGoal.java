// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.levelgen.Heightmap;

/** Now and then walks to a random dry spot within 10 blocks. */
public class WaterAvoidingRandomStrollGoal extends Goal {
	private final PathfinderMob mob;
	private final double speed;
	private double wx, wy, wz;

	public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {
		this.mob = mob;
		this.speed = speed;
		setFlags(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		// The game's stroll also will not start while a controlling passenger rides the mob; no
		// such check here.
		if (!mob.getNavigation().isDone() || mob.getRandom().nextInt(120) != 0) return false;
		for (int i = 0; i < 10; i++) {
			int x = (int) Math.floor(mob.getX()) + mob.getRandom().nextInt(21) - 10;
			int z = (int) Math.floor(mob.getZ()) + mob.getRandom().nextInt(21) - 10;
			int y = mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			if (mob.level().getFluidState(new BlockPos(x, y, z)).isEmpty()
					&& mob.level().getFluidState(new BlockPos(x, y - 1, z)).isEmpty()) {
				wx = x + 0.5;
				wy = y;
				wz = z + 0.5;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

	@Override
	public void start() { mob.getNavigation().moveTo(wx, wy, wz, speed); }

	@Override
	public void stop() { mob.getNavigation().stop(); }
}
