// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.ai.attributes;

/**
 * Only eight attributes, as plain objects; the game registers many more, exposed as holders.
 */
public class Attributes {
	public static final Attribute MAX_HEALTH = new Attribute("max_health", 20.0, 1.0, 1024.0);
	public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage", 2.0, 0.0, 2048.0);
	public static final Attribute ATTACK_KNOCKBACK = new Attribute("attack_knockback", 0.0, 0.0, 5.0);
	public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.7, 0.0, 1024.0);
	public static final Attribute FOLLOW_RANGE = new Attribute("follow_range", 32.0, 0.0, 2048.0);
	public static final Attribute KNOCKBACK_RESISTANCE = new Attribute("knockback_resistance", 0.0, 0.0, 1.0);
	public static final Attribute STEP_HEIGHT = new Attribute("step_height", 0.6, 0.0, 10.0);
	public static final Attribute ARMOR = new Attribute("armor", 0.0, 0.0, 30.0);
}
