// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.core.particles;

/**
 * These types are plain objects named only through toString and entered in no registry, unlike
 * Minecraft, which registers each particle type.
 */
public final class ParticleTypes {
	public static final SimpleParticleType ANGRY_VILLAGER = new SimpleParticleType("angry_villager");
	public static final SimpleParticleType CLOUD = new SimpleParticleType("cloud");
	public static final SimpleParticleType CRIT = new SimpleParticleType("crit");
	public static final SimpleParticleType DRAGON_BREATH = new SimpleParticleType("dragon_breath");
	public static final SimpleParticleType EFFECT = new SimpleParticleType("effect");
	public static final SimpleParticleType EXPLOSION = new SimpleParticleType("explosion");
	public static final SimpleParticleType EXPLOSION_EMITTER = new SimpleParticleType("explosion_emitter");
	public static final SimpleParticleType FLAME = new SimpleParticleType("flame");
	public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType("happy_villager");
	public static final SimpleParticleType HEART = new SimpleParticleType("heart");
	public static final SimpleParticleType INSTANT_EFFECT = new SimpleParticleType("instant_effect");
	public static final SimpleParticleType NOTE = new SimpleParticleType("note");
	public static final SimpleParticleType PORTAL = new SimpleParticleType("portal");
	public static final SimpleParticleType SWEEP_ATTACK = new SimpleParticleType("sweep_attack");
	public static final SimpleParticleType WITCH = new SimpleParticleType("witch");
}
