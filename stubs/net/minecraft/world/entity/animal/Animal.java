// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A farm animal that can be set in love for 600 ticks. */
public abstract class Animal extends AgeableMob {
	private int inLove;

	protected Animal(EntityType<? extends Animal> type, Level level) {
		super(type, level);
	}

	public boolean canFallInLove() { return inLove <= 0; }
	public boolean isInLove() { return inLove > 0; }
	public void setInLove(Player player) { inLove = 600; }
	public void resetLove() { inLove = 0; }

	@Override
	protected void serverAiStep(ServerLevel level) {
		if (inLove > 0) inLove--;
		super.serverAiStep(level);
	}
}
