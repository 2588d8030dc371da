/*
 * Registers, on the client only, the renderer that draws the doctor entity type, by giving the
 * game a renderer factory when the renderer registration event fires.
 */
package net.mcreator.drlivesey.init;

import net.mcreator.drlivesey.client.renderer.DrLiveseyRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(Dist.CLIENT)
public class DrLiveseyModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(DrLiveseyModEntities.DR_LIVESEY.get(), DrLiveseyRenderer::new);
	}
}
