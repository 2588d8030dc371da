package net.mcreator.drlivesey.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DrLiveseyEntity extends Monster {
	private boolean friendly = true;
	private int ticksSinceHurt = 0;

	// Small inventory for bread and notes picked up from the ground.
	private final SimpleContainer inventory = new SimpleContainer(9);
	private int pickupTimer = 0;
	private int eatTimer = 200;

	private int noteMoodCd = 0;

	private int fetchCd = 0;

	// Reaction to picking up a note. In a good mood he tosses one note back
	// towards the followed player; otherwise he keeps it.
	private void reactToPickedNote(ServerLevel level) {
		// The cooldown only counts down in tickInventory, so it stays frozen while he sleeps.
		if (noteMoodCd > 0) return;
		noteMoodCd = 80;
		int mood = computeMood(level);
		if (mood >= 1) {
			ItemStack took = takeOneNote();
			if (took.isEmpty()) return;
			double px = getX(), py = getY() + 1.0, pz = getZ();
			ItemEntity ie = new ItemEntity(level, px, py, pz, took);
			ie.setPickUpDelay(60);
			Player target = pickFollowPlayer();
			if (target != null) {
				Vec3 dir = new Vec3(target.getX() - px, 0, target.getZ() - pz);
				// Normalizing a near-zero vector would divide by almost nothing. If the player
				// stands straight above him, the note just pops up.
				if (dir.lengthSqr() > 0.0001) dir = dir.normalize().scale(0.25);
				ie.setDeltaMovement(dir.x, 0.22, dir.z);
			} else ie.setDeltaMovement(0, 0.2, 0);
			level.addFreshEntity(ie);
			say(level, "Обронили выписку? Держите заново — и берегите, я старался!");
		} else {
			say(level, "Опять мои выписки на полу... Ладно, приберу до лучшего настроения.");
		}
	}

	private ItemStack takeOneNote() {
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			ItemStack s = inventory.getItem(i);
			if (isNoteStack(s)) return inventory.removeItem(i, 1);
		}
		return ItemStack.EMPTY;
	}

	private void tickInventory(ServerLevel level) {
		// This return also freezes the pickup, fetch, eat and note-mood timers while he sleeps.
		if (sleeping) return; // nothing is picked up or eaten while asleep
		if (noteMoodCd > 0) noteMoodCd--;
		if (pickupTimer > 0) pickupTimer--;
		else {
			pickupTimer = 5;
			for (ItemEntity ie : level.getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(2.2))) {
				// Skipping items with a pickup delay stops him from grabbing the note he just
				// tossed back, which has a 60-tick delay.
				if (!ie.isAlive() || ie.hasPickUpDelay()) continue;
				ItemStack st = ie.getItem();
				if (st.isEmpty()) continue;
				boolean bread = st.is(Items.BREAD);
				boolean note = isNoteStack(st);
				if (!bread && !note) continue;
				// The copy goes into the inventory, so the ground stack is untouched until the
				// leftover count is written back below. Taken = count minus leftover; 16 bread
				// with room for 10 leaves 6 on the ground.
				ItemStack leftover = inventory.addItem(st.copy());
				int taken = st.getCount() - leftover.getCount();
				if (taken <= 0) continue;
				level.playSound(null, getX(), getY(), getZ(), SoundEvents.ITEM_PICKUP, SoundSource.NEUTRAL, 0.2F, 1.4F);
				level.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 1.8, getZ(), 3, 0.2, 0.2, 0.2, 0);
				if (leftover.isEmpty()) ie.discard(); else ie.setItem(leftover);
				if (note) {
					// Mood-gated note reaction. Throttled so step-pickups don't spam.
					reactToPickedNote(level);
				} else if (random.nextInt(6) == 0) {
					sayAmbient(level, "Хлеб не должен валяться, приберу к столу.");
				}
			}
		}
		// Fetch nearby loot (bread/notes) if idle
		if (fetchCd > 0) fetchCd--;
		else if (!scripted() && getTarget() == null && !inventoryFull()) {
			ItemEntity best = null; double bd = Double.MAX_VALUE;
			for (ItemEntity ie : level.getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(12.0))) {
				if (!ie.isAlive()) continue; ItemStack st = ie.getItem(); if (st.isEmpty()) continue;
				if (!(st.is(Items.BREAD) || isNoteStack(st))) continue;
				double d = distanceToSqr(ie); if (d < bd) { bd = d; best = ie; }
			}
			// He only walks to loot farther than 2.2 blocks, the same radius the pickup scan uses.
			// Anything closer gets picked up by that scan.
			if (best != null && bd > 2.2 * 2.2) {
				getLookControl().setLookAt(best, 30, 30);
				getNavigation().moveTo(best, 1.05D);
				fetchCd = 10;
			}
		}
		if (eatTimer > 0) eatTimer--;
		else {
			eatTimer = 200;
			tryEatBread(level);
		}
	}

	private void tryEatBread(ServerLevel level) {
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			ItemStack s = inventory.getItem(i);
			if (s.is(Items.BREAD)) {
				s.shrink(1);
				// The emptied slot is cleared explicitly rather than left holding a zero-count
				// stack.
				if (s.isEmpty()) inventory.setItem(i, ItemStack.EMPTY);
				float missing = getMaxHealth() - getHealth();
				// Healing is capped at the missing health, up to 6.
				if (missing > 0) heal(Math.min(6.0F, missing));
				level.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 1.7, getZ(), 6, 0.25, 0.25, 0.25, 0);
				if (random.nextInt(3) == 0) say(level, EAT_LINES[random.nextInt(EAT_LINES.length)]);
				return;
			}
		}
	}

	// Bedtime. Livesey dozes off at night in the overworld when no monsters are
	// near. While asleep he has NoAI, shows cloud particles and slowly regenerates.
	// Day, a target, recent damage, nearby monsters or the followed player walking
	// away wake him; waking is followed by a sleep-cooldown.
	private boolean sleeping = false;
	private int sleepCd = 0;
	private int sleepTimer = 0;
	private int zzzTimer = 0;
	private static final String[] SLEEP_LINES = {
			"Пожалуй, вздремну. Даже доктору нужен отдых, товарищи...",
			"Тс-с... доктор на боковой. Будите только по важному делу.",
			"Ночь — лучшее лекарство. Прилягу-ка я ненадолго.",
			"Хр-р... кхм, то есть — доктор ушёл на короткий сон."
	};
	private static final String[] WAKE_LINES = {
			"А?! Кто здесь? Доктор снова в строю!",
			"Подъём так подъём. Что стряслось, товарищ?",
			"Выспался — и снова готов лечить и защищать!",
			"Кто потревожил докторский сон? Ну... шучу. Чем помочь?"
	};

	private void tickSleep(ServerLevel level) {
		if (sleepCd > 0) sleepCd--;
		if (sleeping) {
			getNavigation().stop();
			Player fp = pickFollowPlayer();
			boolean threat = getTarget() != null || getLastHurtByMob() != null
					|| ticksSinceHurt < 10
					|| !level.getEntitiesOfClass(Monster.class, getBoundingBox().inflate(8.0)).isEmpty()
					|| (fp != null && distanceToSqr(fp) > 64.0);
			// Day is the first 13000 ticks of each 24000-tick day. Outside the overworld this is
			// false, so only a threat wakes him, and line 176 never lets him fall asleep there.
			boolean day = level.dimension() == Level.OVERWORLD && (level.getDayTime() % 24000L < 13000L);
			if (threat || day) {
				sleeping = false;
				setNoAi(false);
				sleepCd = 1200; // ~1 min before he may doze again
				say(level, WAKE_LINES[random.nextInt(WAKE_LINES.length)]);
				return;
			}
			// zzzTimer is 0 when he falls asleep, so clouds and healing start on the first
			// sleeping tick. After that he heals 1 health every 40 ticks.
			if (--zzzTimer <= 0) {
				zzzTimer = 40;
				level.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 1.9, getZ(), 2, 0.1, 0.05, 0.1, 0.005);
				if (getHealth() < getMaxHealth()) heal(1.0F);
			}
		} else {
			if (sleepCd > 0) return;
			if (!friendly || scripted() || getTarget() != null) return;
			// Night checks run every 100 ticks, and each passes only with a 1-in-4 roll.
			if (sleepTimer > 0) { sleepTimer--; return; }
			sleepTimer = 100;
			boolean night = level.dimension() == Level.OVERWORLD && (level.getDayTime() % 24000L >= 13000L);
			if (!night) return;
			if (!level.getEntitiesOfClass(Monster.class, getBoundingBox().inflate(10.0)).isEmpty()) return;
			if (random.nextInt(4) != 0) return; // not every night-check
			sleeping = true;
			setNoAi(true);
			getNavigation().stop();
			say(level, SLEEP_LINES[random.nextInt(SLEEP_LINES.length)]);
		}
	}

	// Mid-game activity: he offers a trade to a nearby friendly player. He names
	// what he wants and what he gives; the player drops the wanted items near him
	// and he hands over the reward. Time-limited — unanswered offers lapse.
	private static final Item[] BARTER_WANT = {Items.ROTTEN_FLESH, Items.WHEAT, Items.EMERALD, Items.APPLE};
	private static final int[] BARTER_WANT_N = {6, 3, 1, 4};
	private static final Item[] BARTER_GIVE = {Items.BREAD, Items.BREAD, Items.GOLDEN_APPLE, Items.GOLDEN_CARROT};
	private static final int[] BARTER_GIVE_N = {2, 3, 1, 2};
	private static final String[] BARTER_OFFER = {
			"Товарищ, есть дело: принесите 6 гнилой плоти — обменяю на 2 буханки хлеба! Бросьте мне под ноги.",
			"Бартер! 3 пшеницы за 3 буханки свежего хлеба. Кидайте прямо под ноги.",
			"Редкое предложение: 1 изумруд — и я отдам вам золотое яблоко. Честно! Бросьте под ноги.",
			"Обмен: 4 яблока превращу для вас в 2 золотые морковки. Витамины — это здоровье! Кладите под ноги."
	};
	private static final String[] BARTER_DONE = {
			"Отличный обмен, товарищ! Держите заслуженное.",
			"Сделка честная — как и положено доктору. Забирайте!",
			"Вот это сотрудничество! Ваш заказ готов.",
			"Благодарю! Обмен состоялся, все довольны."
	};
	private int barterCd = 400;
	/**
	 * -1 means no offer is open. Any other value is an index into the barter arrays.
	 */
	private int activeBarter = -1;
	private long barterUntil = 0;

	private void tickBarter(ServerLevel level) {
		if (sleeping) return;
		if (barterCd > 0) barterCd--;
		if (activeBarter >= 0) {
			Item want = BARTER_WANT[activeBarter];
			int need = BARTER_WANT_N[activeBarter];
			for (ItemEntity ie : level.getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(2.5))) {
				if (!ie.isAlive()) continue;
				ItemStack st = ie.getItem();
				// Only one ground stack holding at least the needed count completes a trade. Two
				// stacks of 3 do not add up to 6.
				if (st.is(want) && st.getCount() >= need) {
					st.shrink(need);
					if (st.isEmpty()) ie.discard(); else ie.setItem(st);
					ItemStack reward = new ItemStack(BARTER_GIVE[activeBarter], BARTER_GIVE_N[activeBarter]);
					ItemEntity out = new ItemEntity(level, getX(), getY() + 1.0, getZ(), reward);
					out.setPickUpDelay(20);
					Player tp = pickFollowPlayer();
					if (tp != null) {
						Vec3 d = new Vec3(tp.getX() - getX(), 0, tp.getZ() - getZ());
						if (d.lengthSqr() > 0.0001) d = d.normalize().scale(0.2);
						out.setDeltaMovement(d.x, 0.2, d.z);
					}
					level.addFreshEntity(out);
					level.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 1.8, getZ(), 6, 0.3, 0.3, 0.3, 0);
					say(level, BARTER_DONE[random.nextInt(BARTER_DONE.length)]);
					activeBarter = -1;
					barterCd = 1200;
					return;
				}
			}
			// Expiry is checked after the scan, so items dropped on the last tick still count.
			if (level.getGameTime() > barterUntil) {
				activeBarter = -1;
				barterCd = 600;
				say(level, "Не сложилось с обменом. В другой раз, товарищ.");
			}
			return;
		}
		if (barterCd > 0) return;
		if (!friendly || scripted() || getTarget() != null) return;
		Player p = pickFollowPlayer();
		// 100 is 10 blocks squared.
		if (p == null || distanceToSqr(p) > 100.0) return;
		if (getRep(p) < 0) return;
		// A failed 1-in-3 roll retries after 200 ticks instead of the full cooldown.
		if (random.nextInt(3) != 0) { barterCd = 200; return; }
		activeBarter = random.nextInt(BARTER_WANT.length);
		barterUntil = level.getGameTime() + 2400;
		barterCd = 2400;
		say(level, BARTER_OFFER[activeBarter]);
	}

	// Enraged state and its lines.
	private boolean enraged = false;
	private int enrageMsgCd = 0;
	private static final String[] ENRAGE_LINES = {
			"При свете дня я особенно суров, товарищ! Готовьтесь!",
			"Днём доктор не знает пощады — таков режим приёма!",
			"Солнце светит — а мой гнев ярче! Не советую злить меня сейчас."
	};

}
