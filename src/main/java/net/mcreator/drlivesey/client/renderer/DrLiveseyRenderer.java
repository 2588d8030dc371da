/*
 * Draws the doctor entity as a humanoid, using player-shaped geometry and one fixed texture for
 * every render.
 */
package net.mcreator.drlivesey.client.renderer;

import net.mcreator.drlivesey.entity.DrLiveseyEntity;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.ResourceLocation;

public class DrLiveseyRenderer extends HumanoidMobRenderer<DrLiveseyEntity, HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("dr_livesey", "textures/entities/dr_livesey.png");

	public DrLiveseyRenderer(EntityRendererProvider.Context context) {
		// Bakes the vanilla player layer, so he has the player's body proportions; 0.5f is the
		// shadow radius.
		super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.5f);
	}

	@Override
	public HumanoidRenderState createRenderState() {
		// Gives an empty state, which the parent renderer fills from the entity before each frame.
		return new HumanoidRenderState();
	}

	@Override
	public ResourceLocation getTextureLocation(HumanoidRenderState state) {
		// The state is ignored, so pose or damage never change the skin.
		return TEXTURE;
	}
}
