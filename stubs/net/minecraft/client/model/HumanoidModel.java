// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

/** A humanoid model over its root part. */
public class HumanoidModel<S extends HumanoidRenderState> {
	public final ModelPart root;

	public HumanoidModel(ModelPart root) {
		this.root = root;
	}
}
