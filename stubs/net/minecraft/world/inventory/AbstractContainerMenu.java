// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.inventory;

/** A menu a player has open. */
public class AbstractContainerMenu {
}
