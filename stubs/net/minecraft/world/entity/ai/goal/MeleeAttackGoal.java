// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/** Walks to the target and hits it every 20 ticks within reach. */
public class MeleeAttackGoal extends Goal {
	private final PathfinderMob mob;
	private final double speed;
	private int cooldown;

	/**
	 * The last argument is ignored; in the game it keeps the mob pursuing a target it cannot see.
	 */
	public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followingTargetEvenIfNotSeen) {
		this.mob = mob;
		this.speed = speed;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean requiresUpdateEveryTick() { return true; }

	@Override
	public boolean canUse() {
		LivingEntity t = mob.getTarget();
		return t != null && t.isAlive();
	}

	@Override
	public void stop() { mob.getNavigation().stop(); }

	@Override
	public void tick() {
		LivingEntity t = mob.getTarget();
		if (t == null) return;
		mob.getLookControl().setLookAt(t, 30.0f, 30.0f);
		if (cooldown > 0) cooldown--;
		double reach = mob.getBbWidth() * 2.0 + t.getBbWidth();
		if (mob.distanceToSqr(t) > reach * reach) mob.getNavigation().moveTo(t, speed);
		else if (cooldown <= 0 && mob.level() instanceof ServerLevel sl) {
			cooldown = 20;
			mob.doHurtTarget(sl, t);
		}
	}
}
