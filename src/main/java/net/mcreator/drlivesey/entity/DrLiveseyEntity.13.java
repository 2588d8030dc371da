package net.mcreator.drlivesey.entity;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class DrLiveseyEntity extends Monster {

	private boolean friendly = true;

	private boolean funkPlaying = false;
	private int moodTimer = 0;          // задержка случайных реплик-настроений
	private int watchTimer = 0;         // задержка наблюдений за игроком
	private int cheatTimer = 0;         // задержка сарказма о «читах»
	private int duelTimer = 0;          // задержка правил дуэли
	private int danceTimer = 0;        // задержка импровизированного танца
	private int dimTimer = 0;          // задержка реплик об измерениях
	private int hungerGiftCd = 0;
	private int lowHpCareCd = 0;
	private int honoredCd = 0;
	private int endAnticCd = 0;

	private boolean sleeping = false;

	private int portalFollowTimer = 0;

	// ── ЯРОСТЬ ДОКТОРА: днём под открытым небом в бою с игроком сильнее и быстрее
	private boolean enraged = false;
	private int enrageMsgCd = 0;

	private void tickEnrage(ServerLevel level) {
		if (enrageMsgCd > 0) {
			enrageMsgCd--;
		}
		// Daytime is the first half of the 24000-tick day, in the Overworld, under open sky, with
		// a player as target.
		boolean cond = !friendly && getTarget() instanceof Player && level.dimension() == Level.OVERWORLD && level.getDayTime() % 24000L < 12000L && level.canSeeSky(blockPosition());
		if (cond) {
			enraged = true;
			// Each qualifying call refreshes 60-tick effects with hidden particles and icon.
			// Strength amplifier 1 is level II. The boost outlasts the condition by up to 60
			// ticks.
			addEffect(new MobEffectInstance(MobEffects.STRENGTH, 60, 1, false, false, false));
			addEffect(new MobEffectInstance(MobEffects.SPEED, 60, 0, false, false, false));
			if (enrageMsgCd <= 0) {
				enrageMsgCd = 300;
				say(level, ENRAGE_LINES[random.nextInt(ENRAGE_LINES.length)]);
				level.sendParticles(ParticleTypes.ANGRY_VILLAGER, getX(), getY() + 2.0, getZ(), 8, 0.4, 0.4, 0.4, 0.0);
			}
		} else {
			enraged = false;
		}
	}

	// ── ОБЪЯВЛЕНИЕ ВРАЖДЫ: один раз за боевой эпизод ────────────────────
	private boolean announcedHostile = false;

	private void tickAnnounce(ServerLevel level) {
		// announcedHostile only resets once he is friendly again. Losing and regaining a target
		// while hostile does not repeat the broadcast.
		if (!friendly && getTarget() != null) {
			if (!announcedHostile) {
				announcedHostile = true;
				broadcast(level, "Доктор Ливси взялся за дело всерьёз — приём начинается!");
			}
		} else if (friendly) {
			announcedHostile = false;
		}
	}

	private void broadcast(ServerLevel level, String text) {
		// This goes to every player in the level, not only to those nearby.
		MutableComponent c = Component.literal(text).withStyle((st) -> st.withColor(TextColor.fromRgb(0xFF5555)).withBold(true));
		for (ServerPlayer pl : level.players()) {
			pl.sendSystemMessage(c);
		}
	}

	// ── Предложения доктора, на которые игрок отвечает «да» или «нет»
	// тип 1 = предлагает хлеб (ответ «да» → свежий хлеб), 2 = просится следом
	private final Map<UUID, Integer> pendingOffer = new HashMap<>();
	private final Map<UUID, Long> offerUntil = new HashMap<>();
	private final Set<UUID> followOptIn = new HashSet<>();
	/**
	 * Starting at 300 delays the first offer after creation.
	 */
	private int offerCd = 300;

	public boolean hasPendingOffer(UUID id, ServerLevel level) {
		Integer o = pendingOffer.get(id);
		if (o == null) {
			return false;
		}
		// An expired offer is dropped here, only when checked. A missing deadline defaults to 0,
		// so the offer counts as expired.
		if (level.getGameTime() > offerUntil.getOrDefault(id, 0L)) {
			pendingOffer.remove(id);
			return false;
		}
		return true;
	}

	public void answerOffer(ServerLevel level, Player p, boolean yes) {
		// The offer is consumed by either answer.
		Integer o = pendingOffer.remove(p.getUUID());
		if (o == null) {
			return;
		}
		if (o == 1) {
			if (yes) {
				ItemEntity bread = new ItemEntity(level, p.getX(), p.getY() + 0.5, p.getZ(), new ItemStack(Items.BREAD, 2));
				bread.setPickUpDelay(10);
				level.addFreshEntity(bread);
				say(level, "Вот, держите свежий хлеб, товарищ! Ешьте на здоровье.");
			} else {
				say(level, "Не хотите — как знаете. Но на голодный желудок не лечатся!");
			}
		} else if (o == 2) {
			if (yes) {
				followOptIn.add(p.getUUID());
				say(level, "Отлично! Иду за вами, товарищ. Не отставайте от доктора!");
			} else {
				followOptIn.remove(p.getUUID());
				say(level, "Хорошо, подожду здесь. Позовёте — приду.");
			}
		}
	}

	private void askOffer(ServerLevel level, Player p, int kind) {
		pendingOffer.put(p.getUUID(), kind);
		offerUntil.put(p.getUUID(), level.getGameTime() + 1200L);
		if (kind == 1) {
			say(level, "Товарищ, вижу, вы проголодались. Хлебца дать? Ответьте «да» или «нет».");
		} else {
			say(level, "Идти за вами следом, товарищ? Скажите «да» или «нет».");
		}
	}

	private void tickOffers(ServerLevel level) {
		if (offerCd > 0) {
			offerCd--;
			return;
		}
		if (!friendly || scripted() || sleeping || getTarget() != null) {
			return;
		}
		for (Player p : level.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(8.0))) {
			if (getRep(p) < 0) {
				continue;
			}
			// A pending offer for any nearby player stops the scan without resetting offerCd, so
			// the check repeats on each call until that offer is answered or expires.
			if (hasPendingOffer(p.getUUID(), level)) {
				return;
			}
			// Players who have not opted in are always asked to be followed first. The bread offer
			// only goes to opted-in players below 14 food. Answering no removes the opt-in, so the
			// follow question comes back.
			if (!followOptIn.contains(p.getUUID())) {
				askOffer(level, p, 2);
				offerCd = 1200;
				return;
			} else if (p.getFoodData().getFoodLevel() < 14) {
				askOffer(level, p, 1);
				offerCd = 1600;
				return;
			}
		}
		offerCd = 200;
	}

	// ── Смена суток: реплики о закате/рассвете ───────────────────
	private int lastDayPhase = -1;
	private int dayMsgCd = 0;

	private static final String[] SUNSET_LINES = {"Солнце садится, товарищ. Ночью держитесь поближе к доктору — мало ли что.", "Смеркается... Самое время быть начеку. Врага видно хуже, а хворь — нет.", "Закат — красота! Но помните: тьма любит неосторожных пациентов.", "Вечереет. Проверьте броню и факелы, товарищ, доктор дурного не посоветует."};

	private static final String[] SUNRISE_LINES = {"Рассвет, товарищ! Новый день — новые подвиги во имя здоровья!", "Солнце встаёт — а с ним и настроение! Доброе утро, пациент.", "Ночь пережили — уже здоровы! С добрым утром, товарищ.", "Утро доброе! Потянулись, размялись — и за дело. Доктор одобряет зарядку."};

	private void tickDayCycle(ServerLevel level) {
		if (level.dimension() != Level.OVERWORLD) {
			return;
		}
		if (dayMsgCd > 0) {
			dayMsgCd--;
			return;
		}
		long t = level.getDayTime() % 24000L;
		// 1 = закат, 2 = рассвет, 0 = остальное время
		int phase = (t >= 12000L && t < 13800L) ? 1 : (t < 22800L && t >= 400L) ? 0 : 2;
		if (phase == 0) {
			lastDayPhase = 0;
			return;
		}
		if (phase == lastDayPhase) {
			return;
		}
		// The phase is stored before the player check, so a window with nobody within 32 blocks
		// passes silently. Returning to phase 0 re-arms the next window.
		lastDayPhase = phase;
		if (level.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(32.0)).isEmpty()) {
			return;
		}
		dayMsgCd = 400;
		String[] pool = phase == 1 ? SUNSET_LINES : SUNRISE_LINES;
		say(level, pool[random.nextInt(pool.length)]);
	}

	// ── НАСТРОЕНИЕ ДОКТОРА: редкие реплики по настроению ────────────

	private void tickMoodAmbient(ServerLevel level) {
		if (!friendly || scripted()) {
			return;
		}
		if (getTarget() != null) {
			return;
		}
		if (moodTimer > 0) {
			moodTimer--;
			return;
		}
		// The timer is reset before the player and mood checks, so a failed check still waits
		// 500–1199 calls. Mood 0 stays silent.
		moodTimer = 500 + random.nextInt(700);
		if (level.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(24.0)).isEmpty()) {
			return;
		}
		int mood = computeMood(level);
		String[] pool = mood >= 1 ? MOOD_HAPPY : mood <= -1 ? MOOD_GRIM : null;
		if (pool == null) {
			return;
		}
		sayAmbient(level, pool[random.nextInt(pool.length)]);
	}

	// ── НАБЛЮДАТЕЛЬНОСТЬ: забота о ближайшем игроке ───────

	private void tickWatchPlayer(ServerLevel level) {
		// These cooldowns run down even while hostile, scripted or busy.
		if (hungerGiftCd > 0) {
			hungerGiftCd--;
		}
		if (lowHpCareCd > 0) {
			lowHpCareCd--;
		}
		if (honoredCd > 0) {
			honoredCd--;
		}
		if (!friendly || scripted()) {
			return;
		}
		if (getTarget() != null) {
			return;
		}
		if (watchTimer > 0) {
			watchTimer--;
			return;
		}
		// Checks run every 60 calls and grant at most one kind of care, with the honored greeting
		// first, then low health, then hunger.
		watchTimer = 60;
		Player p = pickFollowPlayer();
		if (p == null || distanceToSqr(p) > 20.0 * 20.0) {
			return;
		}
		if (getRep(p) >= 30 && honoredCd <= 0 && random.nextInt(3) == 0) {
			honoredCd = 1200;
			p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0, false, true, true));
			say(level, HONORED_GREETING[random.nextInt(HONORED_GREETING.length)]);
			return;
		}
		// The ratio must be under 0.35. 6/20 qualifies, but 7/20 does not.
		if (p.getHealth() / p.getMaxHealth() < 0.35f && lowHpCareCd <= 0) {
			lowHpCareCd = 300;
			p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 160, 1, false, true, true));
			level.sendParticles(ParticleTypes.HEART, p.getX(), p.getY() + 1.0, p.getZ(), 5, 0.3, 0.3, 0.3, 0.0);
			say(level, LOWHP_CARE[random.nextInt(LOWHP_CARE.length)]);
			return;
		}
		if (p.getFoodData().getFoodLevel() <= 6 && hungerGiftCd <= 0) {
			hungerGiftCd = 600;
			ItemEntity gift = new ItemEntity(level, p.getX(), p.getY() + 0.5, p.getZ(), new ItemStack(Items.BREAD, 3));
			gift.setPickUpDelay(10);
			level.addFreshEntity(gift);
			say(level, HUNGER_CARE[random.nextInt(HUNGER_CARE.length)]);
		}
	}

	// ── ПРОЗОРЛИВОСТЬ: сарказм о читах/стимуляторах ───────────

	private void tickCheatSarcasm(ServerLevel level) {
		if (!friendly || scripted()) {
			return;
		}
		if (getTarget() != null) {
			return;
		}
		if (cheatTimer > 0) {
			cheatTimer--;
			return;
		}
		cheatTimer = 400 + random.nextInt(400);
		Player p = pickFollowPlayer();
		if (p == null || distanceToSqr(p) > 20.0 * 20.0) {
			return;
		}
		boolean creative = p.isCreative();
		boolean flying = p.getAbilities().flying && !creative;
		int strong = 0;
		for (MobEffectInstance mei : p.getActiveEffects()) {
			// Only beneficial effects at level II or higher count, and three of them are needed.
			if (mei.getEffect().value().getCategory() == MobEffectCategory.BENEFICIAL && mei.getAmplifier() >= 1) {
				strong++;
			}
		}
		if (creative || flying) {
			say(level, CHEAT_SARCASM[random.nextInt(CHEAT_SARCASM.length)]);
		} else if (strong >= 3) {
			say(level, DOPING_SARCASM[random.nextInt(DOPING_SARCASM.length)]);
		}
	}

	// ── Дуэльная этика против одного игрока ─────────────

	private void tickDuelEtiquette(ServerLevel level) {
		if (friendly) {
			return;
		}
		if (!(getTarget() instanceof Player)) {
			return;
		}
		if (duelTimer > 0) {
			duelTimer--;
			return;
		}
		duelTimer = 200 + random.nextInt(300);
		// He speaks only when exactly one player is within 24 blocks.
		if (level.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(24.0)).size() != 1) {
			return;
		}
		say(level, DUEL_ETIQUETTE[random.nextInt(DUEL_ETIQUETTE.length)]);
	}

	// ── Импровизированный танец под funk-пластинку ────────────────

	private void tickDance(ServerLevel level) {
		if (!friendly || scripted()) {
			return;
		}
		if (getTarget() != null) {
			return;
		}
		if (danceTimer > 0) {
			danceTimer--;
			return;
		}
		// The timer resets before the checks, so even a dance that fails its 50% roll waits the
		// full delay.
		danceTimer = 1200 + random.nextInt(1600);
		if (funkPlaying) {
			return;
		}
		Player p = pickFollowPlayer();
		if (p == null || distanceToSqr(p) > 16.0 * 16.0) {
			return;
		}
		if (computeMood(level) < 1) {
			return;
		}
		if (random.nextFloat() > 0.5f) {
			return;
		}
		forceFunk(level);
		say(level, DANCE_LINES[random.nextInt(DANCE_LINES.length)]);
		level.sendParticles(ParticleTypes.NOTE, getX(), getY() + 2.2, getZ(), 12, 0.6, 0.4, 0.6, 1.0);
	}

	// ── МИРЫ: поведение доктора в Нижнем Мире и Краю ─────────────

	private void tickDimensionAntics(ServerLevel level) {
		if (scripted()) {
			return;
		}
		if (dimTimer > 0) {
			dimTimer--;
			return;
		}
		// Only the first eligible player per pass gets fire resistance. After that the next pass
		// waits 600 calls instead of 100.
		dimTimer = 100;
		ResourceKey<Level> dim = level.dimension();
		if (dim == Level.NETHER && friendly) {
			for (Player p : level.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(24.0))) {
				if (getRep(p) < 0 || p.hasEffect(MobEffects.FIRE_RESISTANCE)) {
					continue;
				}
				p.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 1200, 0, false, true, true));
				level.sendParticles(ParticleTypes.FLAME, p.getX(), p.getY() + 1.0, p.getZ(), 12, 0.4, 0.6, 0.4, 0.02);
				say(level, NETHER_CARE[random.nextInt(NETHER_CARE.length)]);
				dimTimer = 600;
				break;
			}
		} else if (dim == Level.END) {
			// endAnticCd only counts down on passes that get past dimTimer, which happens once
			// every 101 calls, so the value 200 set below means about 20200 calls between dragon
			// antics.
			if (endAnticCd > 0) {
				endAnticCd--;
				return;
			}
			EnderDragon dragon = null;
			double best = Double.MAX_VALUE;
			// The search covers 48 blocks, but he acts only when the nearest dragon is within 20.
			for (EnderDragon d : level.getEntitiesOfClass(EnderDragon.class, this.getBoundingBox().inflate(48.0))) {
				double d2 = distanceToSqr(d);
				if (d2 < best) {
					best = d2;
					dragon = d;
				}
			}
			if (dragon != null && best < 20.0 * 20.0) {
				knockbackIgnoringResist(dragon, 6.0, 0.6);
				level.sendParticles(ParticleTypes.EXPLOSION, dragon.getX(), dragon.getY(), dragon.getZ(), 3, 1.0, 1.0, 1.0, 0.0);
				say(level, END_ANTIC[random.nextInt(END_ANTIC.length)]);
				forceFunk(level);
				endAnticCd = 200;
			}
		}
	}
}
