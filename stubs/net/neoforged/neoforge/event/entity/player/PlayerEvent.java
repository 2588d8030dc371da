// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Events about one player. (The bus wants every superclass of an event abstract.) */
public abstract class PlayerEvent extends Event {
	private final Player player;

	protected PlayerEvent(Player player) {
		this.player = player;
	}

	public Player getEntity() {
		return player;
	}

	/** Posted after the player respawns. */
	public static class PlayerRespawnEvent extends PlayerEvent {
		private final boolean endConquered;

		public PlayerRespawnEvent(Player player, boolean endConquered) {
			super(player);
			this.endConquered = endConquered;
		}

		public boolean isEndConquered() {
			return endConquered;
		}
	}

	/** Posted before the game mode changes; a cancelled change does not happen. */
	public static class PlayerChangeGameModeEvent extends PlayerEvent implements ICancellableEvent {
		private final GameType currentGameMode;
		private final GameType newGameMode;

		public PlayerChangeGameModeEvent(Player player, GameType currentGameMode, GameType newGameMode) {
			super(player);
			this.currentGameMode = currentGameMode;
			this.newGameMode = newGameMode;
		}

		public GameType getCurrentGameMode() {
			return currentGameMode;
		}

		public GameType getNewGameMode() {
			return newGameMode;
		}
	}
}
