// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.network.protocol;

/** Something the server sends to a client connection. */
public interface Packet<T> {
}
