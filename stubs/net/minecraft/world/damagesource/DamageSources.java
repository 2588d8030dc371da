// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes the damage sources of a level. */
public class DamageSources {
	/**
	 * Each call here builds a new source. The game's DamageSources builds plain sources such as
	 * generic, magic and fall once, and returns that same instance every time.
	 */
	public DamageSource generic() { return new DamageSource(DamageTypes.GENERIC); }
	public DamageSource magic() { return new DamageSource(DamageTypes.MAGIC); }
	public DamageSource indirectMagic(Entity direct, Entity causing) { return new DamageSource(DamageTypes.INDIRECT_MAGIC, direct, causing); }
	public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob); }
	public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player); }
	public DamageSource arrow(Entity arrow, Entity owner) { return new DamageSource(DamageTypes.ARROW, arrow, owner); }
	public DamageSource explosion(Entity direct, Entity causing) { return new DamageSource(DamageTypes.EXPLOSION, direct, causing); }
	public DamageSource fall() { return new DamageSource(DamageTypes.FALL); }
	public DamageSource lava() { return new DamageSource(DamageTypes.LAVA); }
	public DamageSource inFire() { return new DamageSource(DamageTypes.IN_FIRE); }
	public DamageSource onFire() { return new DamageSource(DamageTypes.ON_FIRE); }
	public DamageSource drown() { return new DamageSource(DamageTypes.DROWN); }
	public DamageSource starve() { return new DamageSource(DamageTypes.STARVE); }
	public DamageSource cactus() { return new DamageSource(DamageTypes.CACTUS); }
}
