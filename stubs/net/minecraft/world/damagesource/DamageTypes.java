// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.damagesource;

/**
 * These are plain values here; the game's constants are registry keys resolved through the damage
 * type registry.
 */
public class DamageTypes {
	public static final DamageType GENERIC = new DamageType("generic");
	public static final DamageType MAGIC = new DamageType("magic");
	public static final DamageType INDIRECT_MAGIC = new DamageType("indirectMagic");
	public static final DamageType MOB_ATTACK = new DamageType("mob");
	public static final DamageType PLAYER_ATTACK = new DamageType("player");
	public static final DamageType ARROW = new DamageType("arrow");
	public static final DamageType EXPLOSION = new DamageType("explosion");
	public static final DamageType FALL = new DamageType("fall");
	public static final DamageType LAVA = new DamageType("lava");
	public static final DamageType IN_FIRE = new DamageType("inFire");
	public static final DamageType ON_FIRE = new DamageType("onFire");
	public static final DamageType DROWN = new DamageType("drown");
	public static final DamageType STARVE = new DamageType("starve");
	public static final DamageType CACTUS = new DamageType("cactus");
}
