/*
 * Loading the mod through Play leaves registry entries behind, and these tests check them. The
 * registries must hold four sound ids, the spawn egg and the entity type, and a doctor placed
 * beside the player has 1000 health and base attack 8. The second test takes the renderer factory
 * bound to the doctor's type from GameConsole.renderers, builds a renderer and checks its texture
 * is on the class path.
 */
package net.mcreator.drlivesey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import console.GameConsole;
import net.mcreator.drlivesey.client.renderer.DrLiveseyRenderer;
import net.mcreator.drlivesey.entity.DrLiveseyEntity;
import net.mcreator.drlivesey.init.DrLiveseyModEntities;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;

class StartJobsTest {
	// Loading registers the sounds, the entity with its attributes and the spawn egg.
	@Test
	void loadingRegistersSoundsEntityAndEgg() throws Exception {
		// Constructing Play runs GameConsole's one-time mod loading, which fills the registries
		// read below.
		Play play = new Play(1);
		for (String s : new String[] {"chisto_fonk", "slovo_rom_i_slovo_smert", "slovo_rom_i_slovo_smert_pod_fonk", "smoking_is_bad_tire_ot_livsey"})
			assertNotNull(BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.fromNamespaceAndPath("dr_livesey", s)), s);
		assertNotNull(BuiltInRegistries.ITEM.getValue(ResourceLocation.fromNamespaceAndPath("dr_livesey", "dr_livesey_spawn_egg")));
		assertEquals(DrLiveseyModEntities.DR_LIVESEY.get(), BuiltInRegistries.ENTITY_TYPE.getValue(ResourceLocation.fromNamespaceAndPath("dr_livesey", "dr_livesey")));
		DrLiveseyEntity d = play.doctorBeside();
		assertEquals(1000.0f, d.getHealth());
		assertEquals(8.0, d.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue());
		assertTrue(play.run("мне нужен доктор ливси").contains("Иду-иду"));
	}

	// The renderer bound to the doctor points at a texture that ships with the mod.
	@Test
	void rendererTextureExists() throws Exception {
		// The Play is built only to load the mod, so that GameConsole.renderers is set.
		new Play(2);
		EntityRendererProvider<?> provider = GameConsole.renderers.getRenderers().get(DrLiveseyModEntities.DR_LIVESEY.get());
		EntityRenderer<?, ?> r = provider.create(new EntityRendererProvider.Context());
		assertTrue(r instanceof DrLiveseyRenderer);
		ResourceLocation tex = ((DrLiveseyRenderer) r).getTextureLocation(((DrLiveseyRenderer) r).createRenderState());
		assertNotNull(getClass().getClassLoader().getResource("assets/" + tex.getNamespace() + "/" + tex.getPath()), tex.toString());
	}
}
