package net.mcreator.drlivesey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.mcreator.drlivesey.entity.DrLiveseyEntity;
import net.mcreator.drlivesey.init.LivseyCareEvents;
import net.mcreator.drlivesey.init.LivseyModEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;

class CareAndLifeJobsTest {
	static final String BED = "Кровать? Верно";

	static int count(String out, String[] pool) {
		int n = 0;
		for (String s : pool)
			for (int i = out.indexOf(s); i >= 0; i = out.indexOf(s, i + 1)) n++;
		return n;
	}

	/** Lets ticks pass until one of the lines is said; returns what the player received. */
	static String until(Play play, int max, String[] pool) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < max; i++)
			if (count(sb.append(play.run("wait")).toString(), pool) > 0) return sb.toString();
		return fail("none of " + pool[0] + " … in " + max + " ticks");
	}

	@SuppressWarnings("unchecked")
	static void rep(Play play, DrLiveseyEntity d, int v) {
		((Map<UUID, Integer>) Play.get(d, "reputation")).put(play.player().getUUID(), v);
	}

	static int breadIn(SimpleContainer c) {
		int n = 0;
		for (int i = 0; i < c.getContainerSize(); i++) if (c.getItem(i).is(Items.BREAD)) n += c.getItem(i).getCount();
		return n;
	}

	static <T extends Entity> T near(Play play, Class<T> c) {
		return play.level().getEntitiesOfClass(c, play.player().getBoundingBox().inflate(64)).get(0);
	}

	// A player at half health who gave flowers is hurt; the doctor runs 40 blocks and heals him.
	@Test
	void healRush() throws Exception {
		Play play = new Play(300);
		DrLiveseyEntity d = play.doctorBeside();
		ServerPlayer p = play.player();
		play.run("/give minecraft:poppy 3", "use");
		d.teleportTo(p.getX() + 40, 64, p.getZ());
		p.setHealth(8);
		String out = play.run("hurt 1 fall") + until(play, 200, Play.lines("HEAL_PLAYER"));
		assertTrue(d.distanceTo(p) <= 3.5 && p.getHealth() >= 14, out);
		assertEquals(1, p.getEffect(MobEffects.REGENERATION).getAmplifier());
		assertEquals(6.0f, p.getAbsorptionAmount());
	}

	// Health must be at most half, and the gift at most 6000 ticks old.
	@Test
	void healRushThresholdAndGiftWindow() throws Exception {
		Play play = new Play(301);
		play.doctorBeside();
		ServerPlayer p = play.player();
		String[] heal = Play.lines("HEAL_PLAYER");
		play.run("/give minecraft:poppy 3", "use");
		long gift = play.level().getGameTime();
		p.setHealth(10.5f);
		assertEquals(0, count(play.run("hurt 0.1 fall", "wait 60"), heal), "above half health");
		p.setHealth(20);
		play.run("wait " + (gift + 6001 - play.level().getGameTime()));
		p.setHealth(10);
		assertEquals(0, count(play.run("hurt 0.1 fall", "wait 60"), heal), "gift 6001 ticks old");
		play.run("/give minecraft:poppy 3", "use");
		gift = play.level().getGameTime();
		p.setHealth(20);
		play.run("wait " + (gift + 6000 - play.level().getGameTime()));
		p.setHealth(10);
		assertEquals(1, count(play.run("hurt 0.1 fall", "wait 100"), heal), "gift 6000 ticks old");
	}

	// Deaths are counted and commented on death (far or near) and on respawn.
	@Test
	void deathCommentary() throws Exception {
		Play play = new Play(302);
		DrLiveseyEntity d = play.doctorBeside();
		d.teleportTo(play.player().getX() + 10, 64, play.player().getZ());
		assertTrue(play.run("hurt 30 fall").contains("Эх... слишком далеко я был"));
		assertTrue(play.run("respawn").contains("История болезни, запись № 1: пациент снова пал жертвой падения с высоты."));
		d.teleportTo(play.player().getX() + 1, 64, play.player().getZ());
		assertTrue(play.run("hurt 30 fall").contains("Я не успел!.."));
		assertTrue(play.run("respawn").contains("запись № 2:"));
	}

	// Each cause of death has its own word.
	@Test
	void deathCauseWords() throws Exception {
		Play play = new Play(303);
		play.doctorBeside();
		String[][] causes = {{"fall", "падения с высоты"}, {"lava", "купания в лаве"}, {"fire", "ожогов"}, {"drown", "утопления"},
				{"starve", "истощения"}, {"cactus", "близкого знакомства с кактусом"}, {"mob", "чужих зубов и когтей"}};
		for (int i = 0; i < causes.length; i++) {
			String out = play.run("hurt 30 " + causes[i][0], "respawn");
			assertTrue(out.contains("запись № " + (i + 1) + ": пациент снова пал жертвой " + causes[i][1] + "."), out);
		}
	}

	// A bed, a brewing stand and a crafting table each get their line.
	@Test
	void blockRemarks() throws Exception {
		Play play = new Play(304);
		play.doctorBeside();
		String[][] blocks = {{"bed", BED}, {"brewing_stand", "Варите зелья?"}, {"crafting_table", "Мастерите?"}};
		for (int i = 0; i < blocks.length; i++) {
			play.run("/tp 0 64 " + 3 * i, "place " + blocks[i][0]);
			int n = 0;
			while (!play.run("click " + blocks[i][0], "wait 200").contains(blocks[i][1])) assertTrue(++n < 20, blocks[i][0]);
		}
	}

	// After a click whose 70 % roll failed, 199 ticks stay quiet; the 200th may speak.
	@Test
	void blockRemarkCooldown() throws Exception {
		Play play = new Play(305);
		play.doctorBeside();
		play.run("place bed");
		for (int i = 0; play.run("click bed").contains(BED); i++) {
			assertTrue(i < 30);
			play.run("wait 200");
		}
		for (int round = 0; ; round++) {
			assertTrue(round < 10);
			for (int i = 1; i < 200; i++) assertFalse(play.run("wait", "click bed").contains(BED), "tick " + i);
			if (play.run("wait", "click bed").contains(BED)) break;
		}
	}

	// Rain brings Resistance and a line; rounds heal a cow by 2; one vaccination at rep 50.
	@Test
	void playerTickCare() throws Exception {
		Play play = new Play(306);
		DrLiveseyEntity d = play.doctorBeside();
		ServerPlayer p = play.player();
		rep(play, d, 50);
		play.run("/weather rain", "/summon cow", "open");
		Cow cow = near(play, Cow.class);
		cow.setHealth(4);
		String out = play.run("wait 600");
		assertTrue(count(out, Play.lines(LivseyCareEvents.class, "WEATHER_LINES")) > 0 && p.hasEffect(MobEffects.RESISTANCE), out);
		assertEquals(10.0f, cow.getHealth());
		assertEquals(1, count(out, new String[] {"Поставлю вам прививочку"}));
		assertTrue(p.hasEffect(MobEffects.FIRE_RESISTANCE));
	}

	// A hurt golem ten blocks off is healed by 6 while he follows, a hungry followed player gets bread, a zombie villager is cured.
	@Test
	void careForOthers() throws Exception {
		Play play = new Play(307);
		DrLiveseyEntity d = play.doctorBeside();
		ServerPlayer p = play.player();
		play.run("/summon iron_golem " + (d.getX() + 10) + " 64 " + d.getZ());
		IronGolem golem = near(play, IronGolem.class);
		golem.setHealth(83);
		until(play, 600, Play.lines("HEAL_MOB"));
		assertTrue(golem.getHealth() >= 89 && golem.hasEffect(MobEffects.REGENERATION));
		play.run("hunger 5");
		until(play, 200, Play.lines("HUNGER_CARE"));
		play.run("wait 20");
		int n = 0;
		for (int i = 0; i < p.getInventory().getContainerSize(); i++) n += p.getInventory().getItem(i).is(Items.BREAD) ? p.getInventory().getItem(i).getCount() : 0;
		assertTrue(n >= 3);
		rep(play, d, -1); // not followed, so not guarded: the zombie villager is not struck
		play.run("/summon zombie_villager " + d.getX() + " 64 " + (d.getZ() + 5), "wait 1200");
		assertTrue(play.level().getEntitiesOfClass(ZombieVillager.class, p.getBoundingBox().inflate(200)).isEmpty());
		assertTrue(play.level().getEntitiesOfClass(Villager.class, p.getBoundingBox().inflate(200)).size() > 0);
	}

	/** The player keeps five blocks from the doctor until he shoos him. */
	static void shooedBeside(Play play, DrLiveseyEntity d) {
		String out = "";
		for (int i = 0; count(out, Play.lines("SHOO")) == 0; i++) {
			assertTrue(i < 400);
			out = play.run("/tp " + (d.getX() + 5) + " 64 " + d.getZ(), "wait");
		}
	}

	// A player he killed is shooed on his return; leaving or a hit ends it; staying to the end turns him on the player.
	@Test
	void shooKilledPlayer() throws Exception {
		Play play = new Play(308);
		DrLiveseyEntity d = play.doctorBeside();
		ServerPlayer p = play.player();
		play.run("hit", "wait 30", "hit", "wait 30", "hit");
		for (int round = 0; round < 2; round++) {
			for (int i = 0; p.isAlive(); i++) assertTrue(i < 600 && play.run("wait") != null);
			play.run("wait 20", "respawn");
			shooedBeside(play, d);
			assertNull(d.getTarget());
			if (round == 0) {
				assertEquals(0, count(play.run("/tp 60 64 0", "wait 150"), Play.lines("SHOO")));
				shooedBeside(play, d);
				play.run("hit", "wait 2");
				assertSame(p, d.getTarget());
			}
		}
		for (int i = 0; d.getTarget() == null; i++) assertTrue(i < 600 && play.run("wait") != null);
		assertSame(p, d.getTarget());
		assertFalse(d.isFriendly());
	}

	// Summoned far off he strides in with Speed, stops within 6 with a line, then greets once.
	@Test
	void arrivalAndGreeting() throws Exception {
		Play play = new Play(309);
		ServerPlayer p = play.player();
		LivseyModEvents.trySummon(play.level(), p);
		DrLiveseyEntity d = play.doctor();
		assertTrue(d.distanceTo(p) >= 49);
		play.run("wait");
		assertTrue(d.hasEffect(MobEffects.SPEED));
		until(play, 2000, Play.lines("ARRIVAL"));
		assertTrue(d.distanceTo(p) <= 6);
		until(play, 400, Play.lines("GREETING"));
		assertEquals(0, count(play.run("wait 1100"), Play.lines("GREETING")));
	}

	// Stuck in a pit far off, he strides out onto the ground of the column he lands in.
	@Test
	void strideLandsOnItsColumn() throws Exception {
		Play play = new Play(314);
		LivseyModEvents.trySummon(play.level(), play.player());
		DrLiveseyEntity d = play.doctor();
		d.teleportTo(40.5, 64, 0.5);
		for (BlockPos wall : new BlockPos[] {new BlockPos(39, 64, 0), new BlockPos(41, 64, 0), new BlockPos(40, 64, -1), new BlockPos(40, 64, 1), new BlockPos(21, 64, 0)})
			for (int k = 0; k < 3; k++) play.level().setBlockAndUpdate(wall.offset(0, k, 0), Blocks.STONE.defaultBlockState());
		for (int i = 0; d.getX() > 30; i++) assertTrue(i < 200 && play.run("wait") != null);
		assertEquals(play.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, d.blockPosition().getX(), d.blockPosition().getZ()), d.getY(), 1e-6);
	}

	// A checkup, a diagnosis, chatter and the sunset line.
	@Test
	void talk() throws Exception {
		Play play = new Play(310);
		play.doctorBeside();
		String out = play.run("/time set 11000", "wait 1800");
		assertTrue(out.contains("Здоровья у вас 20 из 20."), out);
		assertTrue(out.contains("Так, стойте смирно, осмотрю вас."));
		assertTrue(count(out, Play.lines("SUNSET_LINES")) > 0);
		int chatter = 0;
		for (String a : new String[] {"FLOWER_REMINDER", "PRAISE", "SIGMA", "AMBIENT_FRIENDLY"}) chatter += count(out, Play.lines(a));
		assertTrue(chatter > 0);
	}

	// He jumps beside a player past 24 blocks, offers to be found out of sight, follows to the Nether, strikes a monster.
	@Test
	void followAndGuard() throws Exception {
		Play play = new Play(311);
		DrLiveseyEntity d = play.doctorBeside();
		ServerPlayer p = play.player();
		play.run("/tp 30 64 0", "wait 3");
		assertTrue(d.distanceTo(p) < 4);
		d.setNoAi(true); // held in place 45 blocks off, behind a block
		play.run("/tp 0.5 64 0.5");
		d.teleportTo(45.5, 64, 0.5);
		play.level().setBlockAndUpdate(new BlockPos(20, 65, 0), Blocks.CRAFTING_TABLE.defaultBlockState());
		until(play, 2000, new String[] {"Засветился, как маяк", "Ищите доктора по координатам: X 45, Y 64, Z 0."});
		d.setNoAi(false);
		rep(play, d, 30);
		play.run("/tp the_nether", "wait 50");
		assertSame(play.level(), d.level());
		until(play, 1000, Play.lines("NETHER_CARE"));
		assertTrue(p.hasEffect(MobEffects.FIRE_RESISTANCE));
		play.run("/summon zombie " + (p.getX() + 6) + " " + p.getY() + " " + p.getZ());
		Zombie z = near(play, Zombie.class);
		for (int i = 0; z.isAlive() && z.getHealth() > 8; i++) assertTrue(i < 200 && play.run("wait") != null);
	}

	// Following the player, he fetches bread and eats it, completes a barter, sleeps at night and wakes by day.
	@Test
	void inventoryBarterSleep() throws Exception {
		Play play = new Play(312);
		DrLiveseyEntity d = play.doctorBeside();
		ServerLevel level = play.level();
		SimpleContainer inv = (SimpleContainer) Play.get(d, "inventory");
		ItemEntity bread = new ItemEntity(level, d.getX() + 10, 64, d.getZ(), new ItemStack(Items.BREAD, 2));
		level.addFreshEntity(bread);
		for (int i = 0; bread.isAlive(); i++) assertTrue(i < 300 && play.run("wait") != null);
		assertEquals(2, breadIn(inv));
		d.setHealth(900);
		play.run("wait 201");
		assertEquals(1, breadIn(inv));
		String out = until(play, 4000, Play.lines("BARTER_OFFER"));
		int k = 0;
		while (!out.contains(Play.lines("BARTER_OFFER")[k])) k++;
		Item want = ((Item[]) Play.constant(DrLiveseyEntity.class, "BARTER_WANT"))[k];
		ItemEntity paid = new ItemEntity(level, d.getX(), d.getY(), d.getZ(), new ItemStack(want, ((int[]) Play.constant(DrLiveseyEntity.class, "BARTER_WANT_N"))[k]));
		paid.setPickUpDelay(40); // as a tossed stack
		level.addFreshEntity(paid);
		assertTrue(count(play.run("wait 2"), Play.lines("BARTER_DONE")) > 0);
		Item reward = ((Item[]) Play.constant(DrLiveseyEntity.class, "BARTER_GIVE"))[k];
		play.run("/tp " + (d.getX() - 4) + " 64 " + d.getZ(), "wait 60");
		assertFalse(level.getEntitiesOfClass(ItemEntity.class, d.getBoundingBox().inflate(8), i -> i.getItem().is(reward)).isEmpty(), "the reward is left for the player");
		play.run("/time set 13000");
		until(play, 1500, Play.lines("SLEEP_LINES"));
		assertTrue(d.isNoAi());
		assertTrue(count(play.run("/time set 1000", "wait 2"), Play.lines("WAKE_LINES")) > 0 && !d.isNoAi());
	}

	// He backs off from a player in a menu and hurries him, steps away from water, swims with Dolphin's Grace, calms in peaceful once.
	@Test
	void waitingAndMoving() throws Exception {
		Play play = new Play(313);
		DrLiveseyEntity d = play.doctorBeside();
		ServerPlayer p = play.player();
		d.teleportTo(p.getX() + 2, 64, p.getZ());
		String out = play.run("open", "wait 60");
		assertTrue(count(out, Play.lines("WAIT")) > 0 && d.distanceTo(p) > 4, out);
		play.run("close", "/tp 0.5 64 0.5", "place water");
		BlockPos w = p.blockPosition().offset(1, 0, 0);
		d.teleportTo(w.getX() - 1, w.getY(), w.getZ() + 0.5);
		play.run("wait 40");
		assertTrue(d.getX() < w.getX() - 2, "steps away from the water");
		d.teleportTo(w.getX() + 0.5, w.getY(), w.getZ() + 0.5);
		play.run("wait");
		assertTrue(d.hasEffect(MobEffects.DOLPHINS_GRACE));
		d.forceHostile(p);
		out = play.run("/difficulty peaceful", "wait 40");
		assertTrue(d.isFriendly());
		assertEquals(1, count(out, Play.lines("PEACEFUL_WARN")));
	}
}
