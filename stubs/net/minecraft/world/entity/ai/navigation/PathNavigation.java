// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Moves the mob straight toward a point (an entity's position when given), at speed × the
 * movement speed attribute per tick, steering only on the ground or in water. It ends at the
 * point, or beside the entity.
 */
public class PathNavigation {
	protected final Mob mob;
	protected final Level level;
	private Vec3 target;
	private double speed, reach;

	public PathNavigation(Mob mob, Level level) {
		this.mob = mob;
		this.level = level;
	}

	public boolean moveTo(double x, double y, double z, double speed) {
		this.target = new Vec3(x, y, z);
		this.speed = speed;
		this.reach = 0.5;
		return true;
	}

	public boolean moveTo(Entity e, double speed) {
		moveTo(e.getX(), e.getY(), e.getZ(), speed);
		reach = (mob.getBbWidth() + e.getBbWidth()) / 2 + 0.5;
		return true;
	}
	public void stop() { target = null; }
	public boolean isDone() { return target == null; }
	public boolean isInProgress() { return target != null; }
	public Vec3 getTargetPos() { return target; }

	public void tick() {
		if (target == null) return;
		double dx = target.x - mob.getX(), dz = target.z - mob.getZ(), dist = Math.sqrt(dx * dx + dz * dz);
		if (dist < reach) {
			stop();
			return;
		}
		if (!mob.onGround() && !mob.isInWater()) return;
		double step = Math.min(dist - reach + 0.1, speed * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
		mob.setDeltaMovement(dx / dist * step, mob.getDeltaMovement().y, dz / dist * step);
		mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f);
	}
}
