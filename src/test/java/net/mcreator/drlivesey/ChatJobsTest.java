package net.mcreator.drlivesey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.mcreator.drlivesey.entity.DrLiveseyEntity;
import net.mcreator.drlivesey.init.LivseyGlobalState;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;

class ChatJobsTest {
	static final String NUDGE = "Это «да» или «нет»", CD = "Доктор Ливси придёт через";

	/** Says the summon phrase (summoned doctors are sent away) until he asks a question instead. */
	static String ask(Play play, String phrase) {
		for (int i = 0; i < 60; i++) {
			String out = play.run(phrase);
			if (play.doctor() == null && out.contains("[Доктор Ливси]")) return out;
			if (play.doctor() != null) play.doctor().discard();
		}
		throw new AssertionError("no question asked");
	}

	/** Calls him (answering yes to questions) until the red cooldown refusal comes. */
	static String refused(Play play) {
		for (int i = 0; i < 30; i++) {
			String out = play.run("мне нужен доктор ливси", "да");
			if (out.contains(CD)) return out;
		}
		throw new AssertionError("no cooldown refusal");
	}

	// A summon phrase leads through a question and "да" to a doctor 50–100 blocks away.
	@Test
	void summonThroughQuestion() throws Exception {
		Play play = new Play(100);
		ask(play, "мне нужен доктор ливси");
		assertTrue(play.run("может быть").contains(NUDGE));
		for (int i = 0; i < 3 && play.doctor() == null; i++)
			assertTrue(play.run("да").contains("[Доктор Ливси]"));
		DrLiveseyEntity d = play.doctor();
		assertNotNull(d);
		double dist = Math.hypot(d.getX() - play.player().getX(), d.getZ() - play.player().getZ());
		assertTrue(dist >= 49 && dist <= 101, "distance " + dist);
	}

	// His death writes the cooldown; a summon after a restart is refused with the time left, as the time goes on.
	@Test
	void deathStartsCooldown() throws Exception {
		Play play = new Play(101);
		DrLiveseyEntity d = play.doctorBeside();
		d.setHealth(1);
		d.hurtServer(play.level(), play.level().damageSources().magic(), 5);
		long until = play.level().getGameTime() + LivseyGlobalState.DEATH_COOLDOWN_TICKS;
		assertEquals(Long.toString(until), Files.readString(play.world.resolve("dr_livesey_state.txt")).trim());
		play.run("wait 1200");
		play.game.server.stopServer(); // the console's input ends
		Play again = new Play(102, play.world);
		String out = refused(again);
		long left = (until - again.level().getGameTime()) / 20;
		assertTrue(left <= (LivseyGlobalState.DEATH_COOLDOWN_TICKS - 1200) / 20 && out.contains(CD + " " + left / 60 + " мин " + left % 60 + " с."), out);
		assertNull(again.doctor());
	}

	// An apology to a doctor angry at the player makes him friendly, rep +4.
	@Test
	void apologyCalmsHostileDoctor() throws Exception {
		Play play = new Play(102);
		DrLiveseyEntity d = play.doctorBeside();
		d.forceHostile(play.player());
		assertFalse(d.isFriendly());
		int rep = d.reputationOf(play.player());
		String out = play.run("Простите, доктор!");
		assertTrue(d.isFriendly());
		assertEquals(rep + 4, d.reputationOf(play.player()));
		assertTrue(out.contains("[Доктор Ливси]"), out);
	}

	// "где ты доктор" gets a glow or his coordinates; at rep < -10 a refusal costing 2 rep.
	@Test
	void whereAreYouDoctor() throws Exception {
		Play play = new Play(103);
		DrLiveseyEntity d = play.doctorBeside();
		String out = play.run("Где ты доктор?");
		assertTrue(d.hasEffect(MobEffects.GLOWING) && out.contains("маяк")
				|| out.contains("X " + (int) Math.floor(d.getX()) + ", Y " + (int) Math.floor(d.getY())), out);
		@SuppressWarnings("unchecked")
		Map<UUID, Integer> rep = (Map<UUID, Integer>) Play.get(d, "reputation");
		rep.put(play.player().getUUID(), -20);
		out = play.run("доктор ты где");
		assertEquals(-22, d.reputationOf(play.player()));
		assertFalse(out.contains("маяк") || out.contains("координатам"), out);
	}

	// His follow offer and bread offer answered in chat.
	@Test
	void doctorOffersFollowAndBread() throws Exception {
		Play play = new Play(104);
		DrLiveseyEntity d = play.doctorBeside();
		((Set<?>) Play.get(d, "followOptIn")).clear();
		String out = "";
		for (int i = 0; i < 400 && !out.contains("Идти за вами следом"); i++) // the player keeps beside him
			out = play.run("/tp " + (d.getX() + 2) + " " + d.getY() + " " + d.getZ(), "wait");
		assertTrue(play.run("что?").contains(NUDGE));
		assertTrue(play.run("да").contains("Иду за вами"));
		play.run("hunger 10");
		for (int i = 0; i < 1700 && !out.contains("Хлебца дать?"); i++) out = play.run("wait");
		assertTrue(play.run("ну да").contains("держите свежий хлеб"));
		play.run("wait 20");
		assertTrue(play.player().getInventory().getItem(0).is(Items.BREAD));
		assertEquals(2, play.player().getInventory().getItem(0).getCount());
	}

	// Chat matching: punctuation stripped, yes/no as whole words, the summon phrase inside a message.
	@Test
	void chatMatching() throws Exception {
		Play play = new Play(105);
		ask(play, "Эй, МНЕ НУЖЕН ДОКТОР ЛИВСИ, срочно!!");
		assertTrue(play.run("даже").contains(NUDGE));
		String out = play.run("нет...");
		assertTrue(out.contains("[Доктор Ливси]") && !out.contains(NUDGE), out);
		assertFalse(play.run("да").contains("[Доктор Ливси]"));
		ask(play, "мне нужен доктор ливси");
		out = play.run("ну да!");
		assertTrue(out.contains("[Доктор Ливси]") && !out.contains(NUDGE), out);
	}

	// Question chain: never more than three questions, then he comes.
	@Test
	void questionChainDepth() throws Exception {
		Play play = new Play(106);
		int deepest = 0;
		for (int chain = 0; chain < 60; chain++) {
			ask(play, "мне нужен доктор ливси");
			int questions = 1;
			for (int i = 0; i < 5 && play.doctor() == null; i++) {
				play.run("да");
				if (play.doctor() == null) questions++;
			}
			assertNotNull(play.doctor());
			assertTrue(questions <= 3, "questions " + questions);
			deepest = Math.max(deepest, questions);
			play.doctor().discard();
		}
		assertEquals(3, deepest);
	}

	// Reconciliation: two prompts, a rebuke for an insincere line, the third sincere line summons past the cooldown.
	@Test
	void reconciliationSteps() throws Exception {
		Play play = new Play(107);
		LivseyGlobalState.setCooldownUntil(play.level(), 100000);
		assertTrue(play.run("простите").contains("вы это серьёзно?"));
		assertTrue(play.run("ну").contains("Это не похоже на искренние извинения"));
		assertTrue(play.run("извините меня").contains("Уже теплее"));
		assertNull(play.doctor());
		assertTrue(play.run("больше так не буду").contains("уговорили"));
		assertNotNull(play.doctor());
	}

	// Cooldown file: missing, empty or unparsable reads 0; a new server on the same world keeps it.
	@Test
	void cooldownFile() throws Exception {
		Play first = new Play(108);
		LivseyGlobalState.setCooldownUntil(first.level(), 50000);
		Play again = new Play(109, first.world);
		assertEquals(50000, LivseyGlobalState.getCooldownUntil(again.level()));
		refused(again);
		assertNull(again.doctor());
		long seed = 110;
		for (String content : new String[] {null, "", "вчера"}) {
			Path w = Files.createTempDirectory("world");
			if (content != null) Files.writeString(w.resolve("dr_livesey_state.txt"), content);
			assertEquals(0, LivseyGlobalState.getCooldownUntil(new Play(seed++, w).level()), content);
		}
	}
}
