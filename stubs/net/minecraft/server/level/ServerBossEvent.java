// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.server.level;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar shown to the players added to it. */
public class ServerBossEvent extends BossEvent {
	private final Set<ServerPlayer> players = new LinkedHashSet<>();

	public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name, color, overlay); }
	public void addPlayer(ServerPlayer p) { players.add(p); p.bossBars.add(this); }
	public void removePlayer(ServerPlayer p) { players.remove(p); p.bossBars.remove(this); }
	public void removeAllPlayers() { List.copyOf(players).forEach(this::removePlayer); }
	public Set<ServerPlayer> getPlayers() { return Collections.unmodifiableSet(players); }
}
