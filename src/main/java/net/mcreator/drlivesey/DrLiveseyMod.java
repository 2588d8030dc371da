/*
 * Entry point of the dr_livesey mod. Its constructor attaches the sound, entity and item deferred
 * registers to the mod event bus, so their entries are created when the registries load.
 */
package net.mcreator.drlivesey;

import net.mcreator.drlivesey.init.DrLiveseyModEntities;
import net.mcreator.drlivesey.init.DrLiveseyModItems;
import net.mcreator.drlivesey.init.DrLiveseyModSounds;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("dr_livesey")
public class DrLiveseyMod {
	public DrLiveseyMod(IEventBus modEventBus) {
		DrLiveseyModSounds.REGISTRY.register(modEventBus);
		DrLiveseyModEntities.REGISTRY.register(modEventBus);
		DrLiveseyModItems.REGISTRY.register(modEventBus);
	}
}
