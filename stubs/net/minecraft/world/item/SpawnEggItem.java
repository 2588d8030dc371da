// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;

/** An egg that spawns its entity type where it is used. */
public class SpawnEggItem extends Item {
	private final EntityType<?> type;

	public SpawnEggItem(EntityType<?> type, Properties properties) {
		super(properties);
		this.type = type;
	}

	public EntityType<?> getType() { return type; }
}
