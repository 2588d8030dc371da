// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.inventory;

/** The player's own inventory menu: open when no other menu is. */
public class InventoryMenu extends AbstractContainerMenu {
}
