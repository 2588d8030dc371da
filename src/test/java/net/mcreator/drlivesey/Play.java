package net.mcreator.drlivesey;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import console.GameConsole;
import net.mcreator.drlivesey.entity.DrLiveseyEntity;
import net.mcreator.drlivesey.init.LivseyModEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

/** A game started the way the console starts it, with lines played as the player types them. */
class Play {
	final GameConsole game;
	final Path world;

	Play(long seed, String... flags) throws Exception {
		this(seed, Files.createTempDirectory("world"), flags);
	}

	Play(long seed, Path world, String... flags) throws Exception {
		this.world = world;
		List<String> f = List.of(flags);
		game = new GameConsole(seed, world, f.contains("--hardcore"), f.contains("--op"));
	}

	/** Plays the lines and returns what the player received, one line each. */
	String run(String... lines) {
		StringBuilder sb = new StringBuilder();
		for (String l : lines)
			for (String s : game.run(l)) sb.append(s).append('\n');
		return sb.toString();
	}

	ServerPlayer player() { return game.player; }

	ServerLevel level() { return game.player.serverLevel(); }

	/** The living doctor in any dimension, or null. */
	DrLiveseyEntity doctor() {
		for (ServerLevel l : game.server.getAllLevels())
			for (DrLiveseyEntity d : l.getEntitiesOfClass(DrLiveseyEntity.class, new AABB(-3.0E7, -64, -3.0E7, 3.0E7, 320, 3.0E7)))
				if (d.isAlive()) return d;
		return null;
	}

	/** Summons him the mod's way, puts him three blocks off and lets his arrival run out. */
	DrLiveseyEntity doctorBeside() {
		LivseyModEvents.trySummon(level(), player());
		DrLiveseyEntity d = doctor();
		d.teleportTo(player().getX() + 3, player().getY(), player().getZ());
		for (int i = 0; i < 400 && (int) get(d, "arrivalPhase") != 0; i++) run("wait");
		return d;
	}

	/** Reads a private field of the doctor (or any object). */
	static Object get(Object o, String name) {
		return read(o.getClass(), o, name);
	}

	/** A phrase array (or other constant) of one of the mod's classes, read by name. */
	static Object constant(Class<?> c, String name) {
		return read(c, null, name);
	}

	static String[] lines(String name) { return lines(DrLiveseyEntity.class, name); }

	static String[] lines(Class<?> c, String name) { return (String[]) constant(c, name); }

	/** Whether the output holds one of the lines. */
	static boolean said(String out, String[] pool) { return Arrays.stream(pool).anyMatch(out::contains); }

	static void set(Object o, String name, Object value) {
		try {
			field(o.getClass(), name).set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Object read(Class<?> c, Object o, String name) {
		try {
			return field(c, name).get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
