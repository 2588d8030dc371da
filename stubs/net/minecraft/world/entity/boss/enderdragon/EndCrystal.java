// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A crystal that explodes when hit. */
public class EndCrystal extends Entity {
	private boolean showBottom = true;

	public EndCrystal(Level level, double x, double y, double z) {
		super(EntityType.END_CRYSTAL, level);
		setNoGravity(true);
		setPos(x, y, z);
	}

	public void setShowBottom(boolean b) { showBottom = b; }
	public boolean showsBottom() { return showBottom; }

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (isRemoved()) return false;
		discard();
		level.explode(null, getX(), getY(), getZ(), 6.0f, Level.ExplosionInteraction.NONE);
		return true;
	}
}
