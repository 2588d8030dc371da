// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers each sound under the default namespace when the class loads; this stub declares only
 * fifteen sounds, whereas Minecraft's SoundEvents declares every vanilla sound.
 */
public final class SoundEvents {
	public static final SoundEvent ARROW_SHOOT = register("entity.arrow.shoot");
	public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");
	public static final SoundEvent GENERIC_EXPLODE = register("entity.generic.explode");
	public static final SoundEvent ITEM_PICKUP = register("entity.item.pickup");
	public static final SoundEvent PLAYER_ATTACK_STRONG = register("entity.player.attack.strong");
	public static final SoundEvent PLAYER_ATTACK_SWEEP = register("entity.player.attack.sweep");
	public static final SoundEvent PLAYER_HURT = register("entity.player.hurt");
	public static final SoundEvent RAVAGER_ROAR = register("entity.ravager.roar");
	public static final SoundEvent SPLASH_POTION_BREAK = register("entity.splash_potion.break");
	public static final SoundEvent SPLASH_POTION_THROW = register("entity.splash_potion.throw");
	public static final SoundEvent WANDERING_TRADER_AMBIENT = register("entity.wandering_trader.ambient");
	public static final SoundEvent WANDERING_TRADER_DEATH = register("entity.wandering_trader.death");
	public static final SoundEvent WANDERING_TRADER_HURT = register("entity.wandering_trader.hurt");
	public static final SoundEvent WARDEN_ROAR = register("entity.warden.roar");
	public static final SoundEvent WARDEN_SONIC_CHARGE = register("entity.warden.sonic_charge");

	private static SoundEvent register(String name) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
		return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.createVariableRangeEvent(id));
	}
}
