// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

/**
 * The server: a world folder, three levels, hardcore flag and difficulty. Game time and day time
 * are kept in the world folder's level.dat (plain properties here): read on start, written on stop.
 */
public class MinecraftServer {
	private final Path worldDir;
	private final boolean hardcore;
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private Difficulty difficulty = Difficulty.NORMAL;
	private long gameTime, dayTime;
	private boolean raining, thundering;

	public MinecraftServer(Path worldDir, long seed, boolean hardcore) {
		this.worldDir = worldDir;
		this.hardcore = hardcore;
		try {
			Files.createDirectories(worldDir);
			Path dat = worldDir.resolve("level.dat");
			if (Files.exists(dat)) {
				Properties p = new Properties();
				try (Reader in = Files.newBufferedReader(dat)) {
					p.load(in);
				}
				gameTime = Long.parseLong(p.getProperty("GameTime", "0"));
				dayTime = Long.parseLong(p.getProperty("DayTime", "0"));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		RandomSource seeds = RandomSource.create(seed);
		for (ResourceKey<Level> key : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END))
			levels.put(key, new ServerLevel(this, key, RandomSource.create(seeds.nextLong())));
		if (hardcore)
			difficulty = Difficulty.HARD;
	}

	public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
	public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
	public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
	public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.getId()).normalize(); }
	public boolean isHardcore() { return hardcore; }
	public Difficulty getDifficulty() { return difficulty; }
	public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
	public long getGameTime() { return gameTime; }
	public long getDayTime() { return dayTime; }
	public void setDayTime(long t) { dayTime = t; }
	public boolean isRaining() { return raining; }
	public boolean isThundering() { return thundering; }

	/** Thunder comes with rain. */
	public void setWeather(boolean raining, boolean thundering) {
		this.raining = raining || thundering;
		this.thundering = thundering;
	}

	/** Saves the world's game time and day time, as the game does when it stops. */
	public void stopServer() {
		Properties p = new Properties();
		p.setProperty("GameTime", Long.toString(gameTime));
		p.setProperty("DayTime", Long.toString(dayTime));
		try (Writer out = Files.newBufferedWriter(worldDir.resolve("level.dat"))) {
			p.store(out, null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** One tick: game and day time advance, then every level ticks. */
	public void tickServer() {
		gameTime++;
		dayTime++;
		for (ServerLevel level : levels.values())
			level.tick();
	}
}
