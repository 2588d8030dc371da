/*
 * Declares a deferred registry of four sound events in the dr_livesey namespace. Each holder's
 * supplier builds its sound only when registration runs, and gives it a resource path equal to its
 * registry name. The holders resolve only after REGISTRY has been registered with the mod event
 * bus.
 */
package net.mcreator.drlivesey.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DrLiveseyModSounds {
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(Registries.SOUND_EVENT, "dr_livesey");
	/**
	 * Variable-range events have no fixed range, so how far a sound carries depends on the volume
	 * it is played at.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> CHISTO_FONK = REGISTRY.register("chisto_fonk",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("dr_livesey", "chisto_fonk")));
	public static final DeferredHolder<SoundEvent, SoundEvent> SLOVO_ROM_I_SLOVO_SMERT = REGISTRY.register("slovo_rom_i_slovo_smert", () -> SoundEvent
			.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("dr_livesey", "slovo_rom_i_slovo_smert")));
	public static final DeferredHolder<SoundEvent, SoundEvent> SLOVO_ROM_I_SLOVO_SMERT_POD_FONK = REGISTRY.register("slovo_rom_i_slovo_smert_pod_fonk", () -> SoundEvent
			.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("dr_livesey", "slovo_rom_i_slovo_smert_pod_fonk")));
	public static final DeferredHolder<SoundEvent, SoundEvent> SMOKING_IS_BAD_TIRE_OT_LIVSEY = REGISTRY.register("smoking_is_bad_tire_ot_livsey", () -> SoundEvent
			.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("dr_livesey", "smoking_is_bad_tire_ot_livsey")));
}
