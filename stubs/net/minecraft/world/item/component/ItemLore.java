// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.network.chat.Component;

/** Lines of lore shown under an item's name. */
public record ItemLore(List<Component> lines) {
}
