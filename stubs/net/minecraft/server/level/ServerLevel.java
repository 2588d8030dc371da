// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** A level of the server: ticks its entities, records sounds and particles. */
public class ServerLevel extends Level {
	/** Players within this many blocks (x and z) track an entity. */
	public static final double TRACKING_RANGE = 128.0;

	public record PlayedSound(ResourceLocation id, double x, double y, double z) {
	}

	/** Every sound played, in order; the console reads and clears it. */
	public final List<PlayedSound> soundLog = new ArrayList<>();
	/** Particles sent within 32 blocks of a player (the game sends them no farther), by type. */
	public final Map<ParticleType<?>, Integer> particleCount = new HashMap<>();
	private final MinecraftServer server;
	private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RandomSource random) {
		super(dimension, random);
		this.server = server;
	}

	public MinecraftServer getServer() { return server; }
	@Override
	public Difficulty getDifficulty() { return server.getDifficulty(); }

	// time and weather are the server's, shared by its levels

	@Override
	public long getGameTime() { return server.getGameTime(); }
	@Override
	public long getDayTime() { return server.getDayTime(); }
	public void setDayTime(long t) { server.setDayTime(t); }
	@Override
	public boolean isRaining() { return server.isRaining(); }
	@Override
	public boolean isThundering() { return server.isThundering(); }
	public void setWeather(boolean raining, boolean thundering) { server.setWeather(raining, thundering); }

	/** Posts EntityJoinLevelEvent; adds the entity unless a listener cancels it. */
	@Override
	public boolean addFreshEntity(Entity e) {
		if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this, false)).isCanceled())
			return false;
		if (!entities.contains(e))
			entities.add(e);
		return true;
	}

	public void removeEntity(Entity e) {
		entities.remove(e);
		untrack(e);
	}

	public List<Entity> getAllEntities() { return List.copyOf(entities); }

	@Override
	public List<ServerPlayer> players() {
		List<ServerPlayer> out = new ArrayList<>();
		for (Entity e : entities)
			if (e instanceof ServerPlayer p && !p.isRemoved() && p.level() == this)
				out.add(p);
		return out;
	}

	@Override
	public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { soundLog.add(new PlayedSound(sound.location(), x, y, z)); }

	public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		for (ServerPlayer p : players())
			if (p.distanceToSqr(x, y, z) <= 32 * 32) {
				particleCount.merge(type.getType(), count, Integer::sum);
				break;
			}
		return count;
	}

	/** Hurts living entities within twice the radius, more the closer they are; breaks no blocks. */
	public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
		playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.HOSTILE, 4.0f, 1.0f);
		double reach = radius * 2.0;
		for (LivingEntity e : getEntitiesOfClass(LivingEntity.class, new AABB(x, y, z, x, y, z).inflate(reach))) {
			double d = Math.sqrt(e.distanceToSqr(x, y, z));
			if (e != source && d <= reach)
				e.hurtServer(this, damageSources().explosion(source, source), (float) ((1.0 - d / reach) * radius * 4.0 + 1.0));
		}
	}

	/** One tick: every entity (PlayerTickEvent.Post after a player), then tracking. */
	public void tick() {
		for (Entity e : List.copyOf(entities)) {
			if (e.isRemoved() || e.level() != this)
				continue;
			e.tick();
			if (e instanceof Player p)
				NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
		}
		entities.removeIf(e -> {
			boolean gone = e.isRemoved() || e.level() != this;
			if (gone)
				untrack(e);
			return gone;
		});
		updateTracking();
	}

	/** startSeenByPlayer / stopSeenByPlayer as players come within or leave the tracking range. */
	private void updateTracking() {
		List<ServerPlayer> players = players();
		for (Entity e : entities) {
			if (e instanceof Player)
				continue;
			Set<ServerPlayer> seen = seenBy.computeIfAbsent(e, k -> new HashSet<>());
			for (ServerPlayer p : players) {
				boolean near = Math.abs(p.getX() - e.getX()) <= TRACKING_RANGE && Math.abs(p.getZ() - e.getZ()) <= TRACKING_RANGE;
				if (near && seen.add(p))
					e.startSeenByPlayer(p);
				else if (!near && seen.remove(p))
					e.stopSeenByPlayer(p);
			}
			seen.removeIf(p -> {
				boolean left = p.level() != this || p.isRemoved();
				if (left)
					e.stopSeenByPlayer(p);
				return left;
			});
		}
	}

	private void untrack(Entity e) {
		Set<ServerPlayer> seen = seenBy.remove(e);
		if (seen != null)
			for (ServerPlayer p : seen)
				e.stopSeenByPlayer(p);
	}
}
