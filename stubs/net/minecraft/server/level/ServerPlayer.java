// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * The player on the server: game mode, permission level, the system messages and boss bars it
 * received and its connection.
 */
public class ServerPlayer extends Player {
	public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
	/** System messages received, in order (the console prints and clears them). */
	public final List<Component> received = new ArrayList<>();
	/** The boss bars shown to this player, as his screen shows them. */
	public final Set<ServerBossEvent> bossBars = new LinkedHashSet<>();
	public int permissionLevel;
	private GameType gameType = GameType.SURVIVAL;

	/** A survival player in the level, not yet added to it. */
	public ServerPlayer(ServerLevel level, String name) {
		super(level, name);
	}

	public MinecraftServer getServer() { return serverLevel().getServer(); }
	public ServerLevel serverLevel() { return (ServerLevel) level(); }
	public void sendSystemMessage(Component message) { received.add(message); }
	public GameType gameMode() { return gameType; }

	@Override
	public boolean isCreative() { return gameType == GameType.CREATIVE; }
	@Override
	public boolean isSpectator() { return gameType == GameType.SPECTATOR; }
	@Override
	public boolean hasPermissions(int level) { return permissionLevel >= level; }

	/** PlayerChangeGameModeEvent first; unless cancelled the mode and its abilities change. */
	public boolean setGameMode(GameType mode) {
		if (mode == gameType) return false;
		PlayerEvent.PlayerChangeGameModeEvent ev = NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangeGameModeEvent(this, gameType, mode));
		if (ev.isCanceled()) return false;
		gameType = ev.getNewGameMode();
		Abilities a = getAbilities();
		a.instabuild = gameType == GameType.CREATIVE;
		a.invulnerable = a.mayfly = a.instabuild || gameType == GameType.SPECTATOR;
		a.flying = gameType == GameType.SPECTATOR || a.flying && a.mayfly;
		return true;
	}

	/** Drops the selected stack (or one of it). */
	public ItemEntity drop(boolean fullStack) {
		ItemStack sel = getInventory().getSelected();
		if (sel.isEmpty()) return null;
		return drop(getInventory().removeItem(getInventory().selected, fullStack ? sel.getCount() : 1), false);
	}

	/**
	 * After death: back to life at the overworld spawn (0 64 0) with full health and food, no
	 * effects, the menu closed; then PlayerRespawnEvent. False if the player is not dead.
	 */
	public boolean respawn() {
		if (!isDeadOrDying()) return false;
		dead = false;
		deathTime = 0;
		removeAllEffects();
		setAbsorptionAmount(0.0f);
		getFoodData().setFoodLevel(20);
		setHealth(getMaxHealth());
		closeContainer();
		ServerLevel ow = getServer().overworld();
		Vec3 spawn = new Vec3(0.5, ow.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0.5);
		teleport(new TeleportTransition(ow, spawn, Vec3.ZERO, 0.0f, 0.0f, TeleportTransition.DO_NOTHING));
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this, false));
		return true;
	}
}
