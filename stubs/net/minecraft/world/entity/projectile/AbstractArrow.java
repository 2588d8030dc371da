// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Flies with gravity; the first living entity (not its owner) its box meets takes
 * ceil(speed × base damage) and the arrow is gone. Stuck in the ground it stays 1200 ticks.
 */
public abstract class AbstractArrow extends Projectile {
	private double baseDamage = 2.0;
	private int inGroundTime;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	public void setBaseDamage(double d) { baseDamage = d; }
	public double getBaseDamage() { return baseDamage; }

	@Override
	protected double getGravity() { return 0.05; }

	@Override
	public void tick() {
		Vec3 v = getDeltaMovement();
		super.tick();
		if (isRemoved() || !(level() instanceof ServerLevel sl)) return;
		if (onGround()) {
			setDeltaMovement(Vec3.ZERO);
			if (++inGroundTime >= 1200) discard();
			return;
		}
		for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(v.length() + 0.3))) {
			if (e == getOwner() || !hitOnTheWay(e, v)) continue;
			e.hurtServer(sl, damageSources().arrow(this, getOwner()), (float) Math.ceil(v.length() * baseDamage));
			discard();
			return;
		}
	}

	private boolean hitOnTheWay(LivingEntity e, Vec3 v) {
		for (int i = 0; i < 4; i++)
			if (e.getBoundingBox().inflate(0.3).contains(position().subtract(v.scale(i / 4.0)))) return true;
		return false;
	}
}
