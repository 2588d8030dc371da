// Stand-in for the host: the game console that loads the mod as NeoForge would and plays one player.
package console;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;

import net.mcreator.drlivesey.entity.DrLiveseyEntity;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.CommandEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads the mod once per JVM (mod bus, @Mod class, @EventBusSubscriber classes, registration events),
 * then runs a server with one player and turns typed lines into what the player does.
 */
public class GameConsole {
	/** What registration bound, kept for the host's renderer look-ups. */
	public static EntityRenderersEvent.RegisterRenderers renderers;
	public final MinecraftServer server;
	public final ServerPlayer player;
	private final List<String> out = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		long seed = 0;
		String world = "run/world";
		boolean hardcore = false, op = false;
		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
				case "--seed" -> seed = Long.parseLong(args[++i]);
				case "--world" -> world = args[++i];
				case "--hardcore" -> hardcore = true;
				case "--op" -> op = true;
				default -> System.out.println("unknown option: " + args[i]);
			}
		}
		GameConsole c = new GameConsole(seed, Path.of(world), hardcore, op);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; )
			for (String s : c.run(line)) System.out.println(s);
		c.server.stopServer();
	}

	public GameConsole(long seed, Path world, boolean hardcore, boolean op) throws Exception {
		loadMod();
		server = new MinecraftServer(world, seed, hardcore);
		ServerLevel ow = server.overworld();
		player = new ServerPlayer(ow, "Player");
		if (op) player.permissionLevel = 4;
		player.setPos(0, 64, 0);
		ow.addFreshEntity(player);
	}

	/** The host's start: once per JVM, as the game loads a mod once. */
	private static synchronized void loadMod() throws Exception {
		if (renderers != null) return;
		System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
		IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
		URL toml = GameConsole.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
		Path root = Path.of(toml.toURI()).getParent().getParent();
		List<Class<?>> classes = new ArrayList<>();
		try (var files = Files.walk(root)) {
			for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
				String name = root.relativize(f).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
				classes.add(Class.forName(name, false, GameConsole.class.getClassLoader()));
			}
		}
		for (Class<?> c : classes)
			if (c.isAnnotationPresent(Mod.class)) c.getConstructor(IEventBus.class).newInstance(modBus);
		for (Class<?> c : classes) {
			if (!c.isAnnotationPresent(EventBusSubscriber.class)) continue;
			boolean modEvents = false;
			for (Method m : c.getDeclaredMethods())
				if (m.isAnnotationPresent(SubscribeEvent.class)) modEvents |= IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0]);
			(modEvents ? modBus : NeoForge.EVENT_BUS).register(c);
		}
		modBus.post(new RegisterEvent(Registries.SOUND_EVENT, BuiltInRegistries.SOUND_EVENT));
		modBus.post(new RegisterEvent(Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE));
		modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
		EntityAttributeCreationEvent attributes = modBus.post(new EntityAttributeCreationEvent());
		attributes.getAttributes().forEach(DefaultAttributes::put);
		modBus.post(new RegisterSpawnPlacementsEvent());
		renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
	}

	/** Does what one typed line says and returns what the player received meanwhile. */
	public List<String> run(String line) {
		line = line.trim();
		String[] w = line.split("\\s+");
		try {
			if (line.isEmpty()) out.add("Type chat text, a /command or an action (wait, hit, use, look ...).");
			else if (line.startsWith("/")) command(line.substring(1), w);
			else action(line, w);
		} catch (NumberFormatException e) {
			out.add("Not a number: " + e.getMessage());
		}
		flush();
		List<String> r = new ArrayList<>(out);
		out.clear();
		return r;
	}

	private ServerLevel level() { return player.serverLevel(); }

	private void action(String line, String[] w) {
		DrLiveseyEntity doctor = doctor();
		switch (w[0]) {
			case "wait" -> {
				int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
				for (int i = 0; i < n; i++) { server.tickServer(); flush(); }
			}
			case "hit" -> { if (doctor == null) out.add("No doctor here."); else player.attack(doctor); }
			case "use" -> { if (doctor == null) out.add("No doctor here."); else player.interactOn(doctor, InteractionHand.MAIN_HAND); }
			case "place" -> {
				Block b = block(w);
				if (b == null) return;
				level().setBlockAndUpdate(player.blockPosition().offset(1, 0, 0), b.defaultBlockState());
				out.add("Placed " + w[1] + ".");
			}
			case "click" -> click(w);
			case "toss" -> { if (player.drop(true) == null) out.add("Nothing to toss."); }
			case "sneak" -> player.setShiftKeyDown(w.length > 1 && w[1].equals("on"));
			case "open" -> player.containerMenu = new AbstractContainerMenu();
			case "close" -> player.closeContainer();
			case "hunger" -> player.getFoodData().setFoodLevel(Integer.parseInt(w[1]));
			case "hurt" -> hurt(w);
			case "respawn" -> { if (!player.respawn()) out.add("You are alive."); }
			case "look" -> look(doctor);
			default -> {
				// Anything else is said in chat, and the player sees his own line.
				Component msg = Component.literal(line);
				if (!NeoForge.EVENT_BUS.post(new ServerChatEvent(player, line, msg)).isCanceled())
					for (ServerLevel l : server.getAllLevels())
						for (ServerPlayer p : l.players()) p.sendSystemMessage(Component.literal("<Player> " + line));
			}
		}
	}

	private void command(String text, String[] w) {
		ParseResults<CommandSourceStack> parse = new ParseResults<>(
				new CommandContextBuilder<>(new CommandSourceStack(player, level())), new StringReader(text));
		if (NeoForge.EVENT_BUS.post(new CommandEvent(parse)).isCanceled()) return;
		String a = w.length > 1 ? w[1] : "";
		// Only gamemode, time, weather, difficulty, summon, give and tp are handled here. Other
		// game commands such as /kill or /effect get the Unknown line here, while the game runs
		// them.
		switch (w[0].substring(1)) {
			case "gamemode" -> {
				// Adventure is not accepted here, though the game's /gamemode accepts it.
				GameType t = switch (a) { case "survival" -> GameType.SURVIVAL; case "creative" -> GameType.CREATIVE; case "spectator" -> GameType.SPECTATOR; default -> null; };
				if (t == null) out.add("Unknown game mode: " + a);
				else if (player.setGameMode(t)) out.add("Set own game mode to " + a);
			}
			case "time" -> {
				String v = w.length > 2 ? w[2] : "";
				// The second word (set, add or query) is ignored: "/time add 100" sets the time to
				// 100 here, whereas the game adds 100.
				level().setDayTime(v.equals("day") ? 1000 : v.equals("night") ? 13000 : Long.parseLong(v));
				out.add("Set the time to " + level().getDayTime());
			}
			case "weather" -> {
				level().setWeather(a.equals("rain") || a.equals("thunder"), a.equals("thunder"));
				out.add("Weather: " + a);
			}
			case "difficulty" -> {
				try {
					server.setDifficulty(Difficulty.valueOf(a.toUpperCase()));
					out.add("The difficulty has been set to " + a);
				} catch (IllegalArgumentException e) {
					out.add("Unknown difficulty: " + a);
				}
			}
			case "summon" -> summon(w);
			case "give" -> give(w);
			case "tp" -> tp(w);
			default -> out.add("Unknown or incomplete command: " + text);
		}
	}

	private void summon(String[] w) {
		EntityType<?> type = w.length > 1 ? BuiltInRegistries.ENTITY_TYPE.getValue(ResourceLocation.parse(w[1])) : null;
		Entity e = type == null ? null : type.create(level(), EntitySpawnReason.COMMAND);
		if (e == null) {
			out.add("Unable to summon " + (w.length > 1 ? w[1] : "nothing"));
			return;
		}
		if (w.length > 4) e.setPos(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
		else e.setPos(player.getX() + 3, player.getY(), player.getZ());
		if (level().addFreshEntity(e)) out.add("Summoned new " + w[1]);
	}

	private void give(String[] w) {
		// ITEM[enchantments=...] gives it enchanted, as the vanilla command's component syntax does.
		String id = w.length > 1 ? w[1].split("\\[")[0] : "";
		Item item = id.isEmpty() ? null : BuiltInRegistries.ITEM.getValue(ResourceLocation.parse(id));
		if (item == null || item == Items.AIR) {
			out.add("Unknown item: " + (w.length > 1 ? w[1] : ""));
			return;
		}
		ItemStack st = new ItemStack(item, w.length > 2 ? Integer.parseInt(w[2]) : 1);
		// Only the enchanted flag is set, from the text "[enchantments"; the game parses and
		// applies the listed enchantments.
		st.setEnchanted(w[1].contains("[enchantments"));
		// Unlike the game's /give, words after the count become a custom name, and the stack
		// overwrites the selected slot instead of being added to the inventory.
		if (w.length > 3) st.set(DataComponents.CUSTOM_NAME, Component.literal(String.join(" ", List.of(w).subList(3, w.length))));
		player.getInventory().setItem(player.getInventory().selected, st);
		out.add("Gave " + st.getCount() + " [" + st.getHoverName().getString() + "]");
	}

	private void tp(String[] w) {
		if (w.length > 3) {
			player.teleportTo(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
		} else {
			// The game's /tp takes no dimension id. Here a single id moves the player to that
			// level, at the surface height of the same x and z.
			ServerLevel to = w.length > 1 ? server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(w[1]))) : null;
			if (to == null) {
				out.add("Unknown dimension");
				return;
			}
			player.teleport(new TeleportTransition(to, new Vec3(player.getX(), to.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, player.blockPosition().getX(), player.blockPosition().getZ()), player.getZ()),
					Vec3.ZERO, player.getYRot(), player.getXRot(), TeleportTransition.DO_NOTHING));
		}
		out.add("Teleported to " + String.format("%.1f %.1f %.1f", player.getX(), player.getY(), player.getZ()) + " in " + level().dimension().location());
	}

	private Block block(String[] w) {
		Block b = w.length < 2 ? null : switch (w[1]) {
			case "bed" -> Blocks.RED_BED; case "chest" -> Blocks.CHEST; case "brewing_stand" -> Blocks.BREWING_STAND;
			case "crafting_table" -> Blocks.CRAFTING_TABLE; case "water" -> Blocks.WATER; default -> null;
		};
		if (b == null) out.add("Blocks: bed, chest, brewing_stand, crafting_table, water.");
		return b;
	}

	private void click(String[] w) {
		BlockPos pos;
		if (w.length > 1 && w[1].equals("ground")) {
			pos = player.blockPosition().below();
		} else {
			Block b = block(w);
			if (b == null) return;
			pos = null;
			int dist = 0;
			BlockPos at = player.blockPosition();
			for (int dx = -8; dx <= 8; dx++)
				for (int dy = -4; dy <= 4; dy++)
					for (int dz = -8; dz <= 8; dz++) {
						BlockPos p = at.offset(dx, dy, dz);
						if (level().getBlockState(p).getBlock() == b && (pos == null || Math.abs(dx) + Math.abs(dy) + Math.abs(dz) < dist)) { pos = p; dist = Math.abs(dx) + Math.abs(dy) + Math.abs(dz); }
					}
			if (pos == null) {
				out.add("No " + w[1] + " within reach.");
				return;
			}
		}
		if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos)).isCanceled()) return;
		ItemStack held = player.getMainHandItem();
		if (w[1].equals("ground") && held.getItem() instanceof SpawnEggItem egg) {
			Entity e = egg.getType().create(level(), EntitySpawnReason.SPAWN_ITEM_USE);
			if (e == null) return;
			e.setPos(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5);
			if (level().addFreshEntity(e) && !player.getAbilities().instabuild) held.shrink(1);
		}
	}

	private void hurt(String[] w) {
		float n = Float.parseFloat(w[1]);
		DamageSources ds = level().damageSources();
		DamageSource src = switch (w.length > 2 ? w[2] : "") {
			case "fall" -> ds.fall(); case "lava" -> ds.lava(); case "fire" -> ds.inFire(); case "drown" -> ds.drown();
			case "starve" -> ds.starve(); case "cactus" -> ds.cactus(); case "mob" -> ds.mobAttack(nearZombie());
			default -> null;
		};
		if (src == null) out.add("Causes: fall, lava, fire, drown, starve, cactus, mob.");
		else player.hurtServer(level(), src, n);
	}

	private Zombie nearZombie() {
		List<Zombie> near = level().getEntitiesOfClass(Zombie.class, player.getBoundingBox().inflate(16));
		if (!near.isEmpty()) return near.get(0);
		Zombie z = EntityType.ZOMBIE.create(level(), EntitySpawnReason.COMMAND);
		z.setPos(player.getX() + 2, player.getY(), player.getZ());
		level().addFreshEntity(z);
		return z;
	}

	/** The living doctor in the player's level, the nearest if more. */
	private DrLiveseyEntity doctor() {
		return level().getEntitiesOfClass(DrLiveseyEntity.class, player.getBoundingBox().inflate(3.0E7, 4096, 3.0E7)).stream()
				.min(Comparator.comparingDouble(d -> d.distanceToSqr(player))).orElse(null);
	}

	private void look(DrLiveseyEntity d) {
		out.add(String.format("You: %.1f/%.0f HP (+%.1f), food %d, %s, holding %s, at %.1f %.1f %.1f in %s, effects %s",
				player.getHealth(), player.getMaxHealth(), player.getAbsorptionAmount(), player.getFoodData().getFoodLevel(),
				player.gameMode().name().toLowerCase(), player.getMainHandItem(), player.getX(), player.getY(), player.getZ(),
				level().dimension().location(), player.getActiveEffects()));
		for (ServerBossEvent bar : player.bossBars)
			out.add(String.format("Boss bar: %s, %s, %.0f%%", bar.getName().getString(), bar.getColor().name().toLowerCase(), bar.getProgress() * 100));
		List<String> inv = new ArrayList<>();
		for (int i = 0; i < player.getInventory().getContainerSize(); i++)
			if (!player.getInventory().getItem(i).isEmpty()) inv.add(i + ": " + player.getInventory().getItem(i) + named(player.getInventory().getItem(i)));
		out.add("Inventory: " + inv);
		if (d == null) out.add("No doctor in this dimension.");
		else out.add(String.format("Doctor: %.1f/%.0f HP (+%.1f), %s, at %.1f %.1f %.1f (%.1f away), target %s, effects %s, holding %s%s",
				d.getHealth(), d.getMaxHealth(), d.getAbsorptionAmount(), d.isFriendly() ? "friendly" : "hostile",
				d.getX(), d.getY(), d.getZ(), d.distanceTo(player), d.getTarget() == null ? "none" : d.getTarget().getName().getString(), d.getActiveEffects(),
				d.getMainHandItem(), named(d.getMainHandItem())));
		int orbs = 0, points = 0;
		for (Entity e : level().getEntitiesOfClass(Entity.class, player.getBoundingBox().inflate(32))) {
			if (e instanceof Mob m && !(e instanceof DrLiveseyEntity))
				out.add(String.format("%s %.1f/%.0f HP at %.1f %.1f %.1f", EntityType.getKey(m.getType()).getPath(), m.getHealth(), m.getMaxHealth(), m.getX(), m.getY(), m.getZ()));
			else if (e instanceof ItemEntity ie)
				out.add(String.format("item %s%s at %.1f %.1f %.1f", ie.getItem(), named(ie.getItem()), ie.getX(), ie.getY(), ie.getZ()));
			else if (e instanceof ExperienceOrb orb) { orbs++; points += orb.getValue(); }
		}
		if (orbs > 0) out.add("Experience orbs: " + orbs + ", " + points + " points");
		// particles sent near the player since the last look, by type
		Map<String, Integer> seen = new TreeMap<>();
		for (ServerLevel l : server.getAllLevels()) {
			if (l == level()) l.particleCount.forEach((t, n) -> seen.merge(t.toString(), n, Integer::sum));
			l.particleCount.clear();
		}
		if (!seen.isEmpty()) out.add("Particles: " + seen);
	}

	/** A custom name in quotes, then its lore lines. */
	private static String named(ItemStack st) {
		Component n = st.get(DataComponents.CUSTOM_NAME);
		if (n == null) return "";
		ItemLore lore = st.get(DataComponents.LORE);
		StringBuilder sb = new StringBuilder(" \"" + n.getString() + "\"");
		if (lore != null) for (Component l : lore.lines()) sb.append(" / ").append(l.getString());
		return sb.toString();
	}

	/** Moves what the player received, heard and was sent into the output. */
	private void flush() {
		for (Component c : player.received) out.add(c.getString());
		player.received.clear();
		for (ServerLevel l : server.getAllLevels()) {
			for (ServerLevel.PlayedSound s : l.soundLog)
				if (l == level() && player.distanceToSqr(s.x(), s.y(), s.z()) <= 16 * 16) out.add("♪ " + s.id());
			l.soundLog.clear();
		}
		for (Packet<?> p : player.connection.sent)
			if (p instanceof ClientboundStopSoundPacket stop) out.add("stop ♪ " + stop.getName());
		player.connection.sent.clear();
		if (player.connection.disconnectReason != null) {
			out.add("disconnected: " + player.connection.disconnectReason.getString());
			player.connection.disconnectReason = null;
		}
	}
}
