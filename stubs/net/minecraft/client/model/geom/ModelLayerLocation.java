// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** Names one layer of an entity model. */
public record ModelLayerLocation(ResourceLocation model, String layer) {
}
