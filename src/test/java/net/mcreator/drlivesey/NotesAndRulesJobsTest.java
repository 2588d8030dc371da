/*
 * Scripted play sessions check how the doctor reacts to notes, containers, flowers, his spawn egg,
 * blocked commands and creative mode. Each test runs through Play on its own seed and temporary
 * world, and types lines into the console. It then compares the text the player received with
 * phrase arrays read by reflection, and checks reputationOf, isFriendly, health and inventory.
 * Where a reaction is random, a bounded loop retries until the phrase appears and throws
 * AssertionError if it never does.
 */
package net.mcreator.drlivesey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.mcreator.drlivesey.entity.DrLiveseyEntity;
import net.mcreator.drlivesey.init.DrLiveseyModEntities;
import net.mcreator.drlivesey.init.LivseyModEvents;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class NotesAndRulesJobsTest {
	/**
	 * A console line: GameConsole's give turns the words after the count into a custom name and
	 * sets the stack in the selected slot, giving one paper named like noteStack's.
	 */
	static final String NOTE = "/give paper 1 Выписка от врача";

	static int notes(Play play) {
		int n = 0;
		// Scans slots 0 to 35 only, and counts any paper whatever its name.
		for (int i = 0; i < 36; i++) if (play.player().getInventory().getItem(i).is(Items.PAPER)) n += play.player().getInventory().getItem(i).getCount();
		return n;
	}

	static ItemStack noteStack(int n) {
		ItemStack st = new ItemStack(Items.PAPER, n);
		st.set(DataComponents.CUSTOM_NAME, Component.literal("Выписка от врача"));
		return st;
	}

	// Picking up a note sometimes spends one on a buff with a line; not while it cannot be picked up.
	@Test
	void notePickupGivesBuff() throws Exception {
		Play play = new Play(200);
		// A 40-tick pickup delay blocks the first 30 ticks. Before it ends, all 36 slots are
		// filled with full diamond stacks, so after tick 40 there is still no room. Neither
		// stretch may show the buff line, and the lying stack must keep both notes.
		ItemEntity late = new ItemEntity(play.level(), play.player().getX(), play.player().getY(), play.player().getZ(), noteStack(2));
		late.setPickUpDelay(40);
		play.level().addFreshEntity(late);
		String out = play.run("wait 30");
		for (int i = 0; i < 36; i++) play.player().getInventory().setItem(i, new ItemStack(Items.DIAMOND, 64));
		out += play.run("wait 30");
		assertFalse(out.contains("Одна из выписок доктора пошла вам на пользу!"), out);
		assertEquals(2, late.getItem().getCount());
		late.discard();
		play.player().getInventory().clearContent();
		// Each of up to 30 two-note drops gets one tick to be picked up. Without the buff both
		// notes land (before + 2); with it one is spent (before + 1) and some effect is active.
		for (int i = 0; i < 30; i++) {
			int before = notes(play);
			ItemEntity ie = new ItemEntity(play.level(), play.player().getX(), play.player().getY(), play.player().getZ(), noteStack(2));
			play.level().addFreshEntity(ie);
			if (play.run("wait").contains("Одна из выписок доктора пошла вам на пользу!")) {
				assertEquals(before + 1, notes(play));
				assertFalse(play.player().getActiveEffects().isEmpty());
				return;
			}
			assertEquals(before + 2, notes(play));
		}
		throw new AssertionError("no buff in 30 pickups");
	}

	// Opening a container with a note near him gets a remark, then 200 ticks of quiet.
	@Test
	void chestWithNoteGetsNotice() throws Exception {
		Play play = new Play(201);
		play.doctorBeside();
		play.run(NOTE, "place chest");
		// A miss waits 201 ticks before the next click, so any quiet started by an earlier click
		// has run out before the next try.
		for (int i = 0; i < 20; i++) {
			if (Play.said(play.run("click chest"), Play.lines(LivseyModEvents.class, "CHEST_NOTICE"))) {
				// After a remark, clicks follow at 30, 60, 90, 120 and 150 ticks, all inside the
				// 200-tick quiet, and none may repeat it.
				for (int k = 0; k < 5; k++) assertFalse(Play.said(play.run("wait 30", "click chest"), Play.lines(LivseyModEvents.class, "CHEST_NOTICE")));
				return;
			}
			play.run("wait 201");
		}
		throw new AssertionError("no chest notice");
	}

	// An unread note tossed near him costs 3 rep and a warning; he forgives once it is off the ground.
	@Test
	void tossedNoteWarnsThenForgives() throws Exception {
		Play play = new Play(202);
		DrLiveseyEntity d = play.doctorBeside();
		// A note tossed right after being given counts as unread, and reputation goes from 0 to
		// -3; after the wait it must end at -1.
		assertTrue(Play.said(play.run(NOTE, "toss"), Play.lines("NOTE_GRACE_WARN")));
		assertEquals(-3, d.reputationOf(play.player()));
		String out = play.run("wait 60");
		assertTrue(Play.said(out, Play.lines("NOTE_FORGIVEN")) || Play.said(out, Play.lines("NOTE_RETURNED")), out);
		assertEquals(-1, d.reputationOf(play.player()));
		assertTrue(d.isFriendly());
	}

	// Read excused; first unread toss opens grace; a second toss in grace angers him.
	@Test
	void noteTossRules() throws Exception {
		Play play = new Play(203);
		DrLiveseyEntity d = play.doctorBeside();
		// Holding the note for 80 ticks makes the toss count as read, so reputation stays at 0.
		play.run(NOTE, "wait 80");
		assertTrue(Play.said(play.run("toss"), Play.lines("NOTE_READ_OK")));
		assertEquals(0, d.reputationOf(play.player()));
		play.run("wait 30");
		// The second fresh toss falls inside the grace and leaves reputation at -16, which is 13
		// below the -3 of the warning.
		assertTrue(Play.said(play.run(NOTE, "toss"), Play.lines("NOTE_GRACE_WARN")));
		String out = play.run(NOTE, "toss");
		assertTrue(Play.said(out, Play.lines("ANGRY_NOTE")), out);
		assertEquals(-16, d.reputationOf(play.player()));
		assertFalse(d.isFriendly());
	}

	// Picked up again → forgiven; a deadline missed → anger.
	@Test
	void noteGraceForgivenOrMissed() throws Exception {
		Play play = new Play(204);
		DrLiveseyEntity d = play.doctorBeside();
		d.teleportTo(play.player().getX() + 20, play.player().getY(), play.player().getZ());
		play.run(NOTE, "toss");
		ItemEntity ie = play.level().getEntitiesOfClass(ItemEntity.class, play.player().getBoundingBox().inflate(4)).get(0);
		// With no pickup delay and the player on the note, it is picked up within 12 ticks, taking
		// reputation from -3 to -1.
		ie.setNoPickUpDelay();
		play.player().teleportTo(ie.getX(), ie.getY(), ie.getZ());
		assertTrue(Play.said(play.run("wait 12"), Play.lines("NOTE_FORGIVEN")));
		assertEquals(1, notes(play));
		assertEquals(-1, d.reputationOf(play.player()));
		play.run("toss");
		ie = play.level().getEntitiesOfClass(ItemEntity.class, play.player().getBoundingBox().inflate(4)).get(0);
		// Moved 60 blocks off, the note stays on the ground through the 250-tick wait. Reputation
		// ends at -14, which is 13 below the -1 left before.
		ie.teleportTo(play.player().getX() - 60, 64, play.player().getZ());
		String out = play.run("wait 250");
		assertTrue(Play.said(out, Play.lines("ANGRY_NOTE")), out);
		assertEquals(-14, d.reputationOf(play.player()));
		assertFalse(d.isFriendly());
	}

	// A note in hand goes back one by one; sneaking with an empty hand gives back all.
	@Test
	void handingNotesBack() throws Exception {
		Play play = new Play(205);
		DrLiveseyEntity d = play.doctorBeside();
		play.run("/give paper 2 Выписка от врача");
		// One use hands back one of two notes and raises reputation from 0 to 3. An immediate
		// second use gets NOTE_LATER instead.
		assertTrue(Play.said(play.run("use"), Play.lines("NOTE_RETURNED")));
		assertEquals(1, notes(play));
		assertEquals(3, d.reputationOf(play.player()));
		assertTrue(Play.said(play.run("use"), Play.lines("NOTE_LATER")));
		// Slot 0, where give put the notes, is emptied so the hand is empty while four notes sit
		// in slot 5. The sneaking use then takes all four and lifts reputation from 3 to 9.
		play.player().getInventory().setItem(0, ItemStack.EMPTY);
		play.player().getInventory().setItem(5, noteStack(4));
		assertTrue(play.run("wait 160", "sneak on", "use").contains("Все мои выписки в целости"));
		assertEquals(0, notes(play));
		assertEquals(9, d.reputationOf(play.player()));
	}

	// Enough flowers befriend him again; too few get a distrust line.
	@Test
	void flowersBefriend() throws Exception {
		Play play = new Play(206);
		DrLiveseyEntity d = play.doctorBeside();
		play.run("hit", "hit", "hit");
		assertFalse(d.isFriendly());
		assertTrue(Play.said(play.run("/give poppy 3", "use"), Play.lines("FLOWERS_PHRASE")));
		assertTrue(d.isFriendly());
		assertNull(d.getTarget());
		assertTrue(play.player().getAbsorptionAmount() >= 6.0f);
		assertTrue(Math.hypot(play.player().getDeltaMovement().x, play.player().getDeltaMovement().z) >= 1.6);
		// give replaces the selected slot, so each try holds exactly one poppy. A DISTRUST refusal
		// must leave that poppy in hand.
		for (int i = 0; i < 20; i++)
			if (Play.said(play.run("/give poppy 1", "use"), Play.lines("DISTRUST"))) {
				assertEquals(1, play.player().getMainHandItem().getCount());
				return;
			}
		throw new AssertionError("never too few");
	}

	// His spawn egg used on him costs the player 19 HP.
	@Test
	void spawnEggOnDoctor() throws Exception {
		Play play = new Play(207);
		play.doctorBeside();
		assertTrue(play.run("/give dr_livesey:dr_livesey_spawn_egg", "use").contains("Одного меня на весь мир вполне довольно"));
		assertEquals(1.0f, play.player().getHealth());
	}

	// A fresh doctor is put 50–100 blocks off on the surface and begins his arrival; a second one is refused.
	@Test
	void joinPlacesFreshDoctor() throws Exception {
		Play play = new Play(208);
		LivseyModEvents.trySummon(play.level(), play.player());
		DrLiveseyEntity d = play.doctor();
		double dist = Math.hypot(d.getX() - play.player().getX(), d.getZ() - play.player().getZ());
		assertTrue(dist >= 49 && dist <= 101, "at " + dist);
		assertEquals(64.0, d.getY());
		// arrivalPhase is private; any value but 0 means the arrival is still running.
		assertTrue((int) Play.get(d, "arrivalPhase") != 0);
		// GameConsole spends an egg only when the entity is added, so a count of 1 shows the
		// second doctor was refused.
		play.run("/give dr_livesey:dr_livesey_spawn_egg", "click ground");
		assertEquals(1, play.player().getMainHandItem().getCount());
		assertEquals(1, play.level().getEntitiesOfClass(DrLiveseyEntity.class, d.getBoundingBox().inflate(300)).size());
	}

	// A living doctor in another dimension refuses a new one here.
	@Test
	void joinUniqueAcrossDimensions() throws Exception {
		Play play = new Play(209);
		DrLiveseyEntity d = play.doctorBeside();
		ServerLevel nether = null;
		for (ServerLevel l : play.game.server.getAllLevels()) if (l != play.level()) nether = l;
		play.run("/tp " + nether.dimension().location());
		// After the teleport play.level() is the other dimension, so the new doctor is tried there
		// while d lives in the first.
		DrLiveseyEntity other = DrLiveseyModEntities.DR_LIVESEY.get().create(play.level(), EntitySpawnReason.SPAWN_ITEM_USE);
		other.setPos(0, 64, 0);
		assertFalse(play.level().addFreshEntity(other));
		assertTrue(d.isAlive());
		assertEquals(d, play.doctor());
	}

	// In hardcore an operator near a doctor joining by egg loses an egg and is kicked; by chat or as others, not.
	@Test
	void hardcoreOperatorIsKicked() throws Exception {
		Play op = new Play(210, "--hardcore", "--op");
		String out = op.run("/give dr_livesey:dr_livesey_spawn_egg 3", "click ground");
		assertTrue(out.contains("disconnected: Не читерить в хардкоре!"), out);
		assertEquals(2, op.player().getMainHandItem().getCount());
		assertNull(op.doctor());
		Play summoned = new Play(213, "--hardcore", "--op");
		assertFalse(summoned.run("мне нужен доктор ливси!", "да", "да", "да").contains("disconnected"));
		assertNotNull(summoned.doctor());
		Play plain = new Play(211, "--hardcore");
		assertFalse(plain.run("/give dr_livesey:dr_livesey_spawn_egg 3", "click ground").contains("disconnected"));
		assertNotNull(plain.doctor());
	}

	// /kill and /effect are cancelled and heal him.
	@Test
	void killAndEffectHealHim() throws Exception {
		Play play = new Play(212);
		DrLiveseyEntity d = play.doctorBeside();
		d.setHealth(500);
		// GameConsole answers any command it does not handle with an Unknown line. Its absence
		// therefore shows the mod cancelled the CommandEvent.
		assertFalse(play.run("/kill @e").contains("Unknown"));
		float h = d.getHealth();
		assertTrue(h >= 540 && h <= 560, "health " + h);
		assertFalse(play.run("/effect give @e minecraft:wither").contains("Unknown"));
		assertTrue(d.getHealth() >= h + 40 && d.getHealth() <= h + 60);
		assertTrue(d.isAlive());
	}

	// The part of the heal over max health becomes absorption.
	@Test
	void killHealOverflowIsAbsorption() throws Exception {
		Play play = new Play(213);
		DrLiveseyEntity d = play.doctorBeside();
		// At 990 only 10 of a 40 to 60 heal fits under the 1000 maximum, so absorption takes the
		// remaining 30 to 50.
		d.setHealth(990);
		play.run("/kill");
		assertEquals(1000.0f, d.getHealth());
		float abs = d.getAbsorptionAmount();
		assertTrue(abs >= 30 && abs <= 50, "absorption " + abs);
	}

	// /summon of the doctor is refused and kills the player.
	@Test
	void summonCommandKillsPlayer() throws Exception {
		Play play = new Play(214);
		assertTrue(play.run("/summon dr_livesey:dr_livesey").contains("Призывать меня командой?"));
		assertTrue(play.player().isDeadOrDying());
		assertNull(play.doctor());
	}

	// Creative mode slows the player and sends him away; a creative hit kills the player and he vanishes.
	@Test
	void creativeRules() throws Exception {
		Play play = new Play(215);
		play.doctorBeside();
		String out = play.run("/gamemode creative");
		assertTrue(out.contains("Вышел из игры") && out.contains("Нет, сэр, я в Майн так не играю!"), out);
		assertEquals(2, play.player().getEffect(MobEffects.SLOWNESS).getAmplifier());
		assertEquals(15540, play.player().getEffect(MobEffects.SLOWNESS).getDuration());
		assertNull(play.doctor());
		play.doctorBeside();
		assertTrue(Play.said(play.run("hit"), Play.lines("DISRESPECT")));
		assertTrue(play.player().isDeadOrDying());
		assertNull(play.doctor());
	}

	// Rule: reputation stays within −100..100.
	@Test
	@SuppressWarnings("unchecked")
	void reputationIsClamped() throws Exception {
		Play play = new Play(216);
		DrLiveseyEntity d = play.doctorBeside();
		Map<UUID, Integer> rep = (Map<UUID, Integer>) Play.get(d, "reputation");
		rep.put(play.player().getUUID(), 98);
		// Handing back a note adds 3, as in handingNotesBack, so 98 would become 101; reputation
		// is held at 100.
		play.run(NOTE, "use");
		assertEquals(100, d.reputationOf(play.player()));
		rep.put(play.player().getUUID(), -98);
		// The unread-toss warning costs 3, so -98 would become -101; reputation is held at -100.
		play.run("wait 30", NOTE, "toss");
		assertEquals(-100, d.reputationOf(play.player()));
	}
}
