// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.client.model.geom;

/** A baked model part; here it only remembers the layer it came from. */
public class ModelPart {
	public final ModelLayerLocation layer;

	public ModelPart(ModelLayerLocation layer) {
		this.layer = layer;
	}
}
