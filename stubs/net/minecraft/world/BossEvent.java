// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/** A boss bar: name, colour, overlay and progress 0..1. */
public abstract class BossEvent {
	private final Component name;
	private final BossBarColor color;
	private final BossBarOverlay overlay;
	private float progress = 1.0f;

	protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
		this.name = name;
		this.color = color;
		this.overlay = overlay;
	}

	public Component getName() { return name; }
	public BossBarColor getColor() { return color; }
	public float getProgress() { return progress; }
	public void setProgress(float progress) { this.progress = Math.max(0.0f, Math.min(1.0f, progress)); }

	public enum BossBarColor {
		GREEN
	}

	public enum BossBarOverlay {
		PROGRESS
	}
}
