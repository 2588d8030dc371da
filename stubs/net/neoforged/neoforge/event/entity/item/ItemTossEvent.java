// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.neoforged.neoforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when a player drops a stack; a cancelled toss leaves no item in the world. */
public class ItemTossEvent extends Event implements ICancellableEvent {
	private final ItemEntity item;
	private final Player player;

	public ItemTossEvent(ItemEntity item, Player player) {
		this.item = item;
		this.player = player;
	}

	/** The dropped item entity. */
	public ItemEntity getEntity() {
		return item;
	}

	public Player getPlayer() {
		return player;
	}
}
