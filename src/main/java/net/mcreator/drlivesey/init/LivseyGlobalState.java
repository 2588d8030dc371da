package net.mcreator.drlivesey.init;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Общее для мира состояние мода: игровой тик окончания кулдауна после смерти.
 * Хранится в файле в корне папки мира и кэшируется в памяти для текущего сервера.
 */
public class LivseyGlobalState {
	/** Длительность кулдауна в тиках, см. {@link #startDeathCooldown} */
	public static final long DEATH_COOLDOWN_TICKS = 13420L;

	private static final String FILE_NAME = "dr_livesey_state.txt";
	/**
	 * The cache is tied to one server instance; a different server forces a reread from its own
	 * world folder.
	 */
	private static Long cached = null;          // кэш - запихиваем в память, чтоб не перечитывать файл
	private static MinecraftServer cachedServer = null;

	private static Path file(MinecraftServer server) {
		return server.getWorldPath(LevelResource.ROOT).resolve(FILE_NAME); // найти папку с миром
	}

	/** Возвращает игровой тик окончания кулдауна (0, если он не задан или файл не прочитан). */
	public static long getCooldownUntil(ServerLevel level) {
		MinecraftServer server = level.getServer();
		if (cached != null && cachedServer == server) return cached;
		long value = 0L;
		try {
			Path p = file(server);
			if (Files.exists(p)) {
				String s = Files.readString(p).trim();
				// A missing, empty or unparsable file gives 0. That 0 is cached too, so the file
				// is not reread until the server changes.
				if (!s.isEmpty()) value = Long.parseLong(s);
			}
		} catch (Exception ignored) {
		}
		cached = value;
		cachedServer = server;
		return value;
	}

	/** Ставит конкретный тик окончания кулдауна и сразу пишет его в файл. */
	public static void setCooldownUntil(ServerLevel level, long tick) {
		// Memory is updated before the write, so the new value holds for this run even if writing
		// fails.
		cached = tick;
		cachedServer = level.getServer();
		try {
			Files.writeString(file(level.getServer()), Long.toString(tick));
		} catch (IOException ignored) {
			// не страшно — кулдаун просто не переживёт рестарт, не критично
		}
	}

	/** Удобный шорткат: кулдаун на {@link #DEATH_COOLDOWN_TICKS} с текущего момента. */
	public static void startDeathCooldown(ServerLevel level) {
		// At game time 1000, the cooldown ends at tick 14420.
		setCooldownUntil(level, level.getGameTime() + DEATH_COOLDOWN_TICKS);
	}
}
