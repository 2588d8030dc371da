// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
	/** The game bus: world, entity, player, chat and command events. */
	public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
