package net.mcreator.drlivesey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.drlivesey.entity.DrLiveseyEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class FightJobsTest {
	static void hurt(Play play, DrLiveseyEntity d, float n) { d.hurtServer(play.level(), play.level().damageSources().magic(), n); }

	static <T extends net.minecraft.world.entity.Entity> List<T> near(Play play, Class<T> c, DrLiveseyEntity d) {
		return play.level().getEntitiesOfClass(c, d.getBoundingBox().inflate(16));
	}

	// Two warnings, the third hit turns him hostile with an AGGRO line and the broadcast.
	@Test
	void hitsWarnTwiceThenHostile() throws Exception {
		Play play = new Play(500);
		DrLiveseyEntity d = play.doctorBeside();
		String out = play.run("hit", "hit");
		assertTrue(out.contains(Play.lines("WARN")[0]) && out.contains(Play.lines("WARN")[1]), out);
		assertTrue(d.isFriendly());
		out = play.run("hit", "wait");
		assertTrue(Play.said(out, Play.lines("AGGRO")) && out.contains("Доктор Ливси взялся за дело всерьёз"), out);
		assertFalse(d.isFriendly());
		assertSame(play.player(), d.getTarget());
	}

	// A hit with an enchanted weapon sets off a frantic rush (RUSH) in about 60 % of hits.
	@Test
	void enchantedWeaponSetsOffFranticRush() throws Exception {
		Play play = new Play(507);
		DrLiveseyEntity d = play.doctorBeside();
		String out = play.run("/give iron_sword[enchantments={knockback:2}]", "hit");
		assertTrue(Play.said(out, Play.lines("RUSH")) && d.hasEffect(MobEffects.SPEED), out);
	}

	// A frantic rush that runs out short of its target leaves the next rush an ordinary one.
	@Test
	void lapsedFranticRushLeavesNextOrdinary() throws Exception {
		Play play = new Play(511);
		DrLiveseyEntity d = play.doctorBeside();
		d.forceHostile(play.player());
		assertTrue(Play.said(play.run("/give iron_sword[enchantments={knockback:2}]", "hit"), Play.lines("RUSH")));
		String out = play.run("/tp 0.5 64 150.5", "wait 40");
		for (int i = 0; i < 900 && !(d.hasEffect(MobEffects.SPEED) && d.getEffect(MobEffects.SPEED).getAmplifier() >= 5); i++) {
			out += play.run("wait");
			if (d.distanceTo(play.player()) < 8) play.run("/tp " + (d.getX() + 30) + " 64 " + d.getZ());
		}
		assertFalse(Play.said(out, Play.lines("RUSH")), out);
		assertEquals(5, d.getEffect(MobEffects.SPEED).getAmplifier());
	}

	// Hostile, he strikes his target, throws a named note with a P.S., enrages by day and keeps duel etiquette.
	@Test
	void hostileStrikesThrowsNotesAndEnrages() throws Exception {
		Play play = new Play(501);
		DrLiveseyEntity d = play.doctorBeside();
		Play.set(d, "paperTimer", 0);
		d.forceHostile(play.player());
		String out = play.run("wait");
		assertTrue(Play.said(out, Play.lines("ENRAGE_LINES")) && Play.said(out, Play.lines("DUEL_ETIQUETTE")), out);
		ItemEntity note = near(play, ItemEntity.class, d).stream().filter(i -> i.getItem().is(Items.PAPER)).findFirst().orElseThrow();
		assertTrue(note.getItem().getHoverName().getString().startsWith("Выписка от врача №5768"));
		String text = note.getItem().get(DataComponents.LORE).lines().get(1).getString();
		assertTrue(Arrays.stream(new String[] {"NOTE_A1", "NOTE_B1", "NOTE_C1"}).anyMatch(k -> Play.said(text, Play.lines(k))) && text.contains("P.S."), text);
		play.run("wait 80");
		assertTrue(play.player().getHealth() < 20, "struck");
	}

	// At 50 HP or less he worries, and jumps in panic only when a monster is near.
	@Test
	void lowHpPanicJumpOnlyFromMonsters() throws Exception {
		Play play = new Play(508);
		DrLiveseyEntity d = play.doctorBeside();
		d.setHealth(40);
		String out = play.run("wait 10");
		assertTrue(Play.said(out, Play.lines("WORRIED")) && !out.contains("Прошу разойтись"), out);
		d.setHealth(40);
		assertTrue(play.run("/summon zombie " + d.getX() + " 64 " + (d.getZ() + 2), "wait 5").contains("Прошу разойтись"));
	}

	// His death broadcasts, drops 40 orbs, 25-35 notes and the named saber, and starts the cooldown.
	@Test
	void deathDropsRewardsAndStartsCooldown() throws Exception {
		Play play = new Play(502);
		DrLiveseyEntity d = play.doctorBeside();
		d.setHealth(5);
		long now = play.level().getGameTime();
		hurt(play, d, 10);
		assertEquals(40, near(play, ExperienceOrb.class, d).size());
		List<ItemEntity> items = near(play, ItemEntity.class, d);
		long notes = items.stream().filter(i -> i.getItem().getHoverName().getString().startsWith("Выписка от врача")).count();
		assertTrue(notes >= 25 && notes <= 35, "notes " + notes);
		assertTrue(items.stream().anyMatch(i -> i.getItem().is(Items.IRON_SWORD)
				&& i.getItem().getHoverName().getString().equals("Железная сабля Доктора Ливси")));
		assertTrue(play.run("wait").contains("Доктор Ливси повержен"));
		assertEquals(Long.toString(now + 13420), Files.readString(play.world.resolve("dr_livesey_state.txt")).trim());
	}

	// A green bar at health / 1000 for the tracking player; no despawn far away or in peaceful; no drowning.
	@Test
	void bossBarAndPresence() throws Exception {
		Play play = new Play(503);
		DrLiveseyEntity d = play.doctorBeside();
		ServerBossEvent bar = (ServerBossEvent) Play.get(d, "bossInfo");
		assertTrue(bar.getPlayers().contains(play.player()));
		assertEquals(BossEvent.BossBarColor.GREEN, bar.getColor());
		d.setHealth(400);
		play.run("wait");
		assertEquals(d.getHealth() / 1000f, bar.getProgress(), 1e-6);
		play.run("/tp 400 64 0", "/difficulty peaceful", "wait");
		assertFalse(bar.getPlayers().contains(play.player()));
		play.run("wait 20");
		assertTrue(d.isAlive() && !d.isRemoved());
		d.setNoAi(true);
		BlockPos at = d.blockPosition();
		for (int i = -4; i <= 4; i++)
			for (int j = -4; j <= 4; j++)
				for (int k = 0; k < 4; k++) play.level().setBlockAndUpdate(at.offset(i, k, j), Blocks.WATER.defaultBlockState());
		play.run("wait 40");
		assertTrue(d.isInWater());
		assertEquals(d.getMaxAirSupply(), d.getAirSupply());
	}

	// Caps at 50 and at 20 by the health before the hit; a creative hit kills the player, he vanishes.
	@Test
	void damageCapsAndCreativeHit() throws Exception {
		Play play = new Play(504);
		DrLiveseyEntity d = play.doctorBeside();
		hurt(play, d, 80);
		assertEquals(950f, d.getHealth());
		d.setHealth(110);
		hurt(play, d, 80);
		assertEquals(60f, d.getHealth());
		hurt(play, d, 80);
		assertEquals(40f, d.getHealth());
		String out = play.run("/tp 300 64 0", "/gamemode creative", "/tp 0 64 0", "hit");
		assertTrue(Play.said(out, Play.lines("DISRESPECT")), out);
		assertEquals(0f, play.player().getHealth());
		assertTrue(d.isRemoved());
		assertNull(play.doctor());
	}

	// More than 20 damage within 100 ticks gives Strength and a BURST line; II at 250 HP or less.
	@Test
	void burstGivesStrength() throws Exception {
		Play play = new Play(505);
		DrLiveseyEntity d = play.doctorBeside();
		hurt(play, d, 12);
		play.run("wait 101");
		hurt(play, d, 9);
		hurt(play, d, 11);
		assertFalse(d.hasEffect(MobEffects.STRENGTH), "12 has left the window; 9 + 11 is not over 20");
		hurt(play, d, 0.5f);
		MobEffectInstance s = d.getEffect(MobEffects.STRENGTH);
		assertEquals(0, s.getAmplifier());
		assertTrue(Play.said(play.run("wait"), Play.lines("BURST")));
		d.setHealth(270);
		hurt(play, d, 21);
		assertEquals(1, d.getEffect(MobEffects.STRENGTH).getAmplifier());
	}

	// Fists deal 8 above 900 HP, 12 at 900 or less, 16 at 800 or less.
	@Test
	void fistDamageBrackets() throws Exception {
		Play play = new Play(506);
		DrLiveseyEntity d = play.doctorBeside();
		float[][] cases = {{901, 8}, {900, 12}, {801, 12}, {800, 16}, {400, 16}};
		for (float[] c : cases) {
			while ((d.tickCount + 1) % 20 == 0) play.run("wait");
			d.setHealth(c[0]);
			play.run("wait");
			assertEquals(c[1], d.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue(), "at " + c[0]);
		}
	}
}
