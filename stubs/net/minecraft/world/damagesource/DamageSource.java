// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** What hurt: the damage type, the entity that struck and the one responsible. */
public class DamageSource {
	private final DamageType type;
	private final Entity directEntity, causingEntity;

	public DamageSource(DamageType type, Entity directEntity, Entity causingEntity) {
		this.type = type;
		this.directEntity = directEntity;
		this.causingEntity = causingEntity;
	}

	public DamageSource(DamageType type) {
		this(type, null, null);
	}

	public DamageType type() { return type; }
	public boolean is(DamageType t) { return type == t; }
	public Entity getEntity() { return causingEntity; }
	public Entity getDirectEntity() { return directEntity; }
	public boolean isFire() { return type == DamageTypes.LAVA || type == DamageTypes.IN_FIRE || type == DamageTypes.ON_FIRE; }

	@Override
	public String toString() { return type.msgId(); }
}
