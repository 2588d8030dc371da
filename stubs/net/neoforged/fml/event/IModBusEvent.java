// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.neoforged.fml.event;

/** Marker of the events posted on a mod's own bus. */
public interface IModBusEvent {
}
