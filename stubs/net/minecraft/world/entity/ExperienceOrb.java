// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Experience points on the ground, taken by a touching player; gone after 6000 ticks. */
public class ExperienceOrb extends Entity {
	private final int value;
	private int age;

	public ExperienceOrb(Level level, double x, double y, double z, int value) {
		super(EntityType.EXPERIENCE_ORB, level);
		this.value = value;
		setPos(x, y, z);
	}

	public int getValue() { return value; }

	@Override
	protected double getGravity() { return 0.03; }

	@Override
	public void tick() {
		super.tick();
		if (++age >= 6000) discard();
	}

	public void playerTouch(Player player) {
		if (isRemoved()) return;
		player.giveExperiencePoints(value);
		discard();
	}
}
