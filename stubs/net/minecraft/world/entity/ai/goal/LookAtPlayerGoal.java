// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Now and then looks at the nearest entity of a kind within range for 40–79 ticks. */
public class LookAtPlayerGoal extends Goal {
	private final Mob mob;
	private final Class<? extends LivingEntity> type;
	private final float range, probability;
	private LivingEntity lookAt;
	private int lookTime;

	public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float range, float probability) {
		this.mob = mob;
		this.type = type;
		this.range = range;
		this.probability = probability;
		setFlags(EnumSet.of(Flag.LOOK));
	}

	public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float range) {
		this(mob, type, range, 0.02f);
	}

	@Override
	public boolean canUse() {
		if (mob.getRandom().nextFloat() >= probability) return false;
		lookAt = null;
		double best = range * range;
		// Unlike the game, the mob's own target is not taken first, and no targeting conditions
		// filter the candidates.
		for (LivingEntity e : mob.level().getEntitiesOfClass(type, mob.getBoundingBox().inflate(range))) {
			double d = mob.distanceToSqr(e);
			if (e != mob && d <= best) {
				best = d;
				lookAt = e;
			}
		}
		return lookAt != null;
	}

	@Override
	public boolean canContinueToUse() {
		return lookAt.isAlive() && mob.distanceToSqr(lookAt) <= range * range && lookTime > 0;
	}

	@Override
	public void start() { lookTime = 40 + mob.getRandom().nextInt(40); }

	@Override
	public void stop() { lookAt = null; }

	@Override
	public void tick() {
		mob.getLookControl().setLookAt(lookAt.getX(), lookAt.getEyeY(), lookAt.getZ());
		lookTime--;
	}
}
