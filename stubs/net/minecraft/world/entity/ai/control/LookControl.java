// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns the mob toward the point it was last told to look at, at most the given degrees a tick. */
public class LookControl {
	private final Mob mob;
	private double wx, wy, wz;
	private float yMax = 10.0f, xMax = 40.0f;
	private boolean looking;

	public LookControl(Mob mob) {
		this.mob = mob;
	}

	public void setLookAt(Entity e, float yMax, float xMax) {
		setLookAt(e.getX(), e.getEyeY(), e.getZ());
		this.yMax = yMax;
		this.xMax = xMax;
	}

	public void setLookAt(Entity e) { setLookAt(e.getX(), e.getEyeY(), e.getZ()); }

	public void setLookAt(double x, double y, double z) {
		wx = x;
		wy = y;
		wz = z;
		looking = true;
	}

	public boolean isLookingAtTarget() { return looking; }
	public double getWantedX() { return wx; }
	public double getWantedY() { return wy; }
	public double getWantedZ() { return wz; }

	public void tick() {
		if (!looking) return;
		looking = false;
		double dx = wx - mob.getX(), dy = wy - mob.getEyeY(), dz = wz - mob.getZ();
		float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;
		float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
		mob.setYRot(turn(mob.getYRot(), yaw, yMax));
		mob.setXRot(turn(mob.getXRot(), pitch, xMax));
	}

	private static float turn(float from, float to, float max) {
		float d = ((to - from) % 360 + 540) % 360 - 180;
		return from + Math.max(-max, Math.min(max, d));
	}
}
