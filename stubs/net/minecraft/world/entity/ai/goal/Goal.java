// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** Something a mob does while it can; the flags say which controls it holds. */
public abstract class Goal {
	private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

	public abstract boolean canUse();

	public boolean canContinueToUse() { return canUse(); }
	public boolean isInterruptable() { return true; }
	public boolean requiresUpdateEveryTick() { return false; }
	public void start() {}
	public void stop() {}
	public void tick() {}

	public void setFlags(EnumSet<Flag> f) {
		flags.clear();
		flags.addAll(f);
	}

	public EnumSet<Flag> getFlags() { return flags; }

	public enum Flag {
		MOVE, LOOK, JUMP, TARGET
	}
}
