// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.neoforged.neoforge.event.entity;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Mod bus: where natural spawn rules would be registered (the mod adds none). */
public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
}
