/*
 * Server-side NeoForge event handlers run a chat-driven doctor. Each chat message is normalised
 * and then routed in a fixed priority: a pending offer from a living Livsey, a pending question,
 * an apology or ongoing reconcile, a "where are you" phrase, and finally a summon phrase.
 * Per-player dialog state lives in static in-memory maps keyed by UUID, holding game-tick
 * deadlines or counters. Summons go through trySummon, which raises the summoning flag around
 * addFreshEntity. onJoin, fired inside that call, therefore exempts the spawn from the hardcore
 * penalty, allows only one living doctor server-wide and moves a fresh one 50–100 blocks from the
 * nearest player. Other handlers react to picking up or storing named paper notes, a player's
 * death, the kill, effect and summon commands, and a switch to creative mode.
 */
package net.mcreator.drlivesey.init;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.drlivesey.entity.DrLiveseyEntity;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.CommandEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Серверные события мода:
 * - разговор с доктором в чате (да/нет, извинения, «где ты, доктор?», зов);
 * - выписки доктора (подбор с баффом, замечания у контейнеров);
 * - призыв Ливси и поиск уже живого;
 * - ограничения на читерство (хардкор, команды, творческий режим).
 */
@EventBusSubscriber(modid = "dr_livesey")
public class LivseyModEvents {

	/** Кому сейчас задан вопрос (игрок → до какого тика ждём ответ). */
	private static final Map<UUID, Long> PENDING_QUESTION = new HashMap<>();
	/** Глубина цепочки вопросов: после третьего «да» доктор всё же приходит. */
	private static final Map<UUID, Integer> QUESTION_DEPTH = new HashMap<>();
	/** Замечание про сундук — не чаще раза в 200 тиков, иначе спамит. */
	private static final Map<UUID, Long> CHEST_CD = new HashMap<>();
	/** Доктора добавляет trySummon: такой призыв честен и в хардкоре. */
	private static boolean summoning;

	/**
	 * Each branch below returns once it has handled the message, so a message is acted on at most
	 * once. A message matching no branch gets no reply at all.
	 */
	@SubscribeEvent
	public static void onChat(ServerChatEvent event) {
		// Срезаем концевую пунктуацию: иначе «да!»/«нет.» не совпадут с ответами.
		String msg = event.getMessage().getString().toLowerCase().trim();
		// Only the tail is stripped: "да!?" becomes "да", but "доктор, помогите" keeps its inner
		// comma and so does not equal "доктор помогите".
		while (!msg.isEmpty() && "!?.…,".indexOf(msg.charAt(msg.length() - 1)) >= 0)
			msg = msg.substring(0, msg.length() - 1).trim();
		ServerPlayer p = event.getPlayer();
		// The dialog code needs a ServerLevel for game time, entity searches and particles. Any
		// other level ends the handler.
		if (!(p.level() instanceof ServerLevel level))
			return;

		// 1) Ливси ждёт ответа на своё предложение — да/нет решает его.
		DrLiveseyEntity offerBoss = findLivingLivsey(level);
		// A doctor in another dimension is ignored here, so a pending offer is answered only from
		// the doctor's own level.
		if (offerBoss != null && offerBoss.level() == p.level()
				&& offerBoss.hasPendingOffer(p.getUUID(), level)) {
			if (isAffirmative(msg)) {
				offerBoss.answerOffer(level, p, true);
				return;
			} else if (isNegative(msg)) {
				offerBoss.answerOffer(level, p, false);
				return;
			}
			// While an offer is pending, an unrecognised message gets this nudge and skips all
			// later steps.
			tell(p, "Это «да» или «нет», товарищ? Не увиливайте!");
			return;
		}

		// 2) Ожидающий ответа вопрос доктора.
		Long q = PENDING_QUESTION.get(p.getUUID());
		// Once the deadline tick has passed, the stale entry is ignored and the message falls
		// through to the later steps as if no question had been asked.
		if (q != null && level.getGameTime() < q) {
			if (isAffirmative(msg)) {
				PENDING_QUESTION.remove(p.getUUID());
				// A missing depth is read as 1, the value the summon-phrase branch stores before
				// the first question.
				int depth = QUESTION_DEPTH.getOrDefault(p.getUUID(), 1);
				tell(p, YES_REPLY[p.getRandom().nextInt(YES_REPLY.length)]);
				// После «да» иногда (~35%) следует ещё вопрос, но не глубже трёх.
				if (depth < 3 && p.getRandom().nextFloat() < 0.35f) {
					// Trace: the chain starts at depth 1, and a yes may raise it to 2 and then to
					// 3. At depth 3 the else branch always runs, so at most three questions come
					// before a summon.
					QUESTION_DEPTH.put(p.getUUID(), depth + 1);
					askQuestion(level, p);
				} else {
					// The depth is cleared so the next summon phrase starts a new chain at depth
					// 1.
					QUESTION_DEPTH.remove(p.getUUID());
					trySummon(level, p);
				}
				return;
			}
			if (isNegative(msg)) {
				// A no ends both the question and the whole chain. The player must use a summon
				// phrase again to get another chance.
				PENDING_QUESTION.remove(p.getUUID());
				QUESTION_DEPTH.remove(p.getUUID());
				tell(p, NO_REPLY[p.getRandom().nextInt(NO_REPLY.length)]);
				return;
			}
			tell(p, "Это «да» или «нет», товарищ? Не увиливайте!");
			return;
		}

		// 3) Извинения или идущий уговор: если Ливси в этом мире — он успокаивается.
		boolean reconciling = RECONCILE_UNTIL.getOrDefault(p.getUUID(), 0L) > level.getGameTime();
		if (isApology(msg) || reconciling) {
			DrLiveseyEntity boss = findLivingLivsey(level);
			// A doctor in the player's level makes the reconcile counters unnecessary. Both are
			// cleared before calming him so a later reconcile starts from zero.
			if (boss != null && boss.level() == p.level()) {
				RECONCILE_UNTIL.remove(p.getUUID());
				RECONCILE_STEPS.remove(p.getUUID());
				boss.calmDownFromChat(level, p);
				return;
			}
			// Ливси рядом нет — ведём уговор, который может закончиться призывом.
			if (handleReconcile(level, p, msg)) {
				return;
			}
		}

		// 3b) «Где ты, доктор?» — дружелюбный Ливси предлагает его найти.
		if (isWherePhrase(msg)) {
			DrLiveseyEntity boss = findLivingLivsey(level);
			// If no friendly doctor is in this level, the message continues to the summon check
			// below.
			if (boss != null && boss.level() == p.level() && boss.isFriendly()) {
				boss.offerToFind(level, p);
				return;
			}
		}

		// 4) Фраза зова:
		//    - доктор свободен → мгновенный зов в 70%, вопрос в 30%;
		//    - кулдаун/уже жив → вопрос в 30%, иначе trySummon сам объяснит отказ.
		if (!isSummonPhrase(msg))
			return;
		// Busy means a living doctor exists in any dimension or the shared cooldown tick is still
		// ahead.
		boolean busy = livingLivseyExists(level) || level.getGameTime() < LivseyGlobalState.getCooldownUntil(level);
		if (!busy) {
			// When the doctor is free, 70% of calls summon at once and 30% start a question chain.
			if (p.getRandom().nextFloat() < 0.7f) {
				trySummon(level, p);
			} else {
				QUESTION_DEPTH.put(p.getUUID(), 1);
				askQuestion(level, p);
			}
		} else if (p.getRandom().nextFloat() < 0.3f) {
			// When busy, 30% still get a question; the rest reach trySummon, which replies with
			// the reason.
			QUESTION_DEPTH.put(p.getUUID(), 1);
			askQuestion(level, p);
		} else {
			trySummon(level, p);
		}
	}

	/**
	 * Matching is by substring anywhere in the message, so "эх, нужен доктор срочно" matches
	 * through "нужен доктор".
	 */
	private static boolean isSummonPhrase(String msg) {
		for (String s : SUMMON_PHRASES)
			if (msg.contains(s))
				return true;
		return false;
	}

	/**
	 * A word must stand alone or be bounded by spaces: "ну да" matches "да", while "дача" does
	 * not, because only "да " or " да" with a space counts.
	 */
	private static boolean isAffirmative(String msg) {
		for (String s : AFFIRMATIVES)
			if (msg.equals(s) || msg.startsWith(s + " ") || msg.endsWith(" " + s) || msg.contains(" " + s + " "))
				return true;
		return false;
	}

	/**
	 * Uses the same word-bound rule as isAffirmative. Callers test affirmatives first, so "да нет"
	 * counts as yes.
	 */
	private static boolean isNegative(String msg) {
		for (String s : NEGATIVES)
			if (msg.equals(s) || msg.startsWith(s + " ") || msg.endsWith(" " + s) || msg.contains(" " + s + " "))
				return true;
		return false;
	}

	/**
	 * Only the start of a word is checked, so "мирно" or "извините-ка" also count as apologies.
	 */
	private static boolean isApology(String msg) {
		// An apology must start a word, so "мир" does not match inside "умираю".
		for (String s : APOLOGIES)
			if ((" " + msg).contains(" " + s))
				return true;
		return false;
	}

	/**
	 * Plain substring match like isSummonPhrase, applied to the already lowercased, tail-trimmed
	 * message.
	 */
	private static boolean isWherePhrase(String msg) {
		for (String s : WHERE_PHRASES)
			if (msg.contains(s))
				return true;
		return false;
	}

	private static void askQuestion(ServerLevel level, ServerPlayer p) {
		// 20 * 60 ticks is one minute at 20 ticks per second. A new question overwrites any older
		// deadline for this player.
		PENDING_QUESTION.put(p.getUUID(), level.getGameTime() + 20 * 60);
		// Половина — заготовленные, половина — собранные из частей.
		String question = p.getRandom().nextBoolean()
				? QUESTIONS[p.getRandom().nextInt(QUESTIONS.length)]
				: makeQuestion(p.getRandom());
		tell(p, question);
	}

	/** Рандомайзер вопросов: открытие + тело + хвостик. Множится в сотни вариаций. */
	private static String makeQuestion(RandomSource r) {
		// With 6 openings, 10 bodies and 5 tails, this yields 300 distinct questions.
		return Q_OPEN[r.nextInt(Q_OPEN.length)] + " " + Q_BODY[r.nextInt(Q_BODY.length)]
				+ " " + Q_TAIL[r.nextInt(Q_TAIL.length)];
	}

	/** Реплика доктора в чат с префиксом Ливси. */
	private static void tell(ServerPlayer p, String text) {
		// The reply goes only to this player as a system message, not to the whole server.
		p.sendSystemMessage(Component.literal("[Доктор Ливси] — \"" + text + "\"")
				.withStyle(ChatFormatting.YELLOW));
	}

	/** Игроки в «режиме извинений»: до какого тика действует уговор. */
	private static final Map<UUID, Long> RECONCILE_UNTIL = new HashMap<>();
	/** Сколько искренних попыток подряд сделал игрок. */
	private static final Map<UUID, Integer> RECONCILE_STEPS = new HashMap<>();

	/**
	 * Уговор без Ливси рядом: каждая искренняя попытка продлевает уговор на минуту
	 * и двигает его на шаг; третья подряд — доктор приходит, минуя кулдаун.
	 * Во время уговора любая реплика перехватывается.
	 */
	private static boolean handleReconcile(ServerLevel level, ServerPlayer p, String msg) {
		UUID id = p.getUUID();
		long now = level.getGameTime();
		// The window counts as active only while its stored deadline tick is still ahead. A
		// missing entry reads as 0 and so is inactive.
		boolean active = RECONCILE_UNTIL.getOrDefault(id, 0L) > now;
		// Вне уговора засчитываются только извинения; в уговоре — ещё согласие или фраза подлиннее.
		boolean sincere = isApology(msg) || (active && (isAffirmative(msg) || msg.length() >= 8));
		if (!sincere) {
			// Inside a window an insincere message is still consumed with a reproach, so it cannot
			// fall through to a summon.
			if (active) {
				tell(p, "Это не похоже на искренние извинения, товарищ. Продолжайте.");
				return true;
			}
			return false;
		}
		// Each sincere message adds a step and restarts the one-minute window. Steps 1 and 2 get a
		// prompt, and step 3 summons.
		int steps = RECONCILE_STEPS.getOrDefault(id, 0) + 1;
		RECONCILE_STEPS.put(id, steps);
		RECONCILE_UNTIL.put(id, now + 20 * 60);
		if (steps < 3) {
			// Step 1 selects prompt 0 and step 2 selects prompt 1. The min keeps the index inside
			// the array if it ever holds fewer prompts than steps.
			tell(p, RECONCILE_PROMPTS[Math.min(steps - 1, RECONCILE_PROMPTS.length - 1)]);
			return true;
		}
		// Третья искренняя попытка — доктор идёт без оглядки на кулдаун.
		RECONCILE_UNTIL.remove(id);
		RECONCILE_STEPS.remove(id);
		tell(p, "Ну хорошо, хорошо... уговорили, товарищ. Иду — и плевать на расписание!");
		// Passing true skips only the cooldown. An already living doctor is still handled by
		// trySummon's first branch.
		trySummon(level, p, true);
		return true;
	}

	/**
	 * Indexed by step minus one, so it needs at least one entry, and two give one prompt for each
	 * step before the summon.
	 */
	private static final String[] RECONCILE_PROMPTS = {
			"Хм... вы это серьёзно? Ну-ка, повторите, чтобы я поверил, товарищ.",
			"Уже теплее. Ещё разок, от души — и я, так и быть, сменю гнев на милость.",
	};

	/**
	 * Подбор выписки доктора: с шансом 50% одна выписка тратится на случайный бафф.
	 */
	@SubscribeEvent
	public static void onNotePickup(ItemEntityPickupEvent.Pre event) {
		// Runs on the server for a ServerPlayer only, before the item is added to the inventory.
		if (!(event.getPlayer() instanceof ServerPlayer p) || !(p.level() instanceof ServerLevel level))
			return;
		ItemStack st = event.getItemEntity().getItem();
		if (!isDoctorNoteStack(st))
			return;
		// Pre fires on every tick of touch, through the pickup delay and with a full inventory
		// too; only a touch that picks the stack up counts.
		if (event.getItemEntity().hasPickUpDelay()
				|| p.getInventory().getFreeSlot() < 0 && p.getInventory().getSlotWithRemainingSpace(st) < 0)
			return;
		// A roll of 0.5 or above leaves the note untouched for normal pickup, so half of
		// qualifying pickups give no buff.
		if (p.getRandom().nextFloat() >= 0.5f) return;
		p.addEffect(rollNoteEffect(p.getRandom()));
		// One note is removed from the item entity's own stack. The remaining notes stay on it for
		// the ordinary pickup.
		st.shrink(1);
		// If that was the only note, the now empty item entity is removed instead of being left
		// behind.
		if (st.isEmpty())
			event.getItemEntity().discard();
		// Six happy-villager particles around chest height, spread 0.3 on each axis with zero
		// speed.
		level.sendParticles(ParticleTypes.HAPPY_VILLAGER, p.getX(), p.getY() + 1.0,
				p.getZ(), 6, 0.3, 0.3, 0.3, 0.0);
		tell(p, "Одна из выписок доктора пошла вам на пользу!");
	}

	/** Случайный бафф от выписки — только ванильные эффекты. */
	private static MobEffectInstance rollNoteEffect(RandomSource r) {
		// Each of the 8 outcomes has a 1/8 chance. Durations are in ticks, so 200 is 10 s, 600 is
		// 30 s, 1200 is 60 s, 100 is 5 s and 400 is 20 s. Every effect is level I, not ambient,
		// with visible particles and icon.
		switch (r.nextInt(8)) {
			case 0 -> { return new MobEffectInstance(MobEffects.REGENERATION, 200, 0, false, true, true); }
			case 1 -> { return new MobEffectInstance(MobEffects.SPEED, 600, 0, false, true, true); }
			case 2 -> { return new MobEffectInstance(MobEffects.ABSORPTION, 1200, 0, false, true, true); }
			case 3 -> { return new MobEffectInstance(MobEffects.NIGHT_VISION, 1200, 0, false, true, true); }
			case 4 -> { return new MobEffectInstance(MobEffects.SATURATION, 100, 0, false, true, true); }
			case 5 -> { return new MobEffectInstance(MobEffects.RESISTANCE, 400, 0, false, true, true); }
			case 6 -> { return new MobEffectInstance(MobEffects.JUMP_BOOST, 600, 0, false, true, true); }
			default -> { return new MobEffectInstance(MobEffects.HEALTH_BOOST, 1200, 0, false, true, true); }
		}
	}

	/**
	 * Смерть игрока с неотрицательной репутацией: дружелюбный Ливси в том же мире реагирует.
	 */
	@SubscribeEvent
	public static void onDeath(LivingDeathEvent event) {
		// Only a dying ServerPlayer in a ServerLevel is handled. Other entities' deaths are
		// ignored.
		if (!(event.getEntity() instanceof ServerPlayer p) || !(p.level() instanceof ServerLevel level))
			return;
		DrLiveseyEntity boss = findLivingLivsey(level);
		if (boss == null || boss.level() != p.level() || !boss.isFriendly())
			return;
		// A reputation of exactly zero still counts as respected. Only negative values are passed
		// over.
		if (boss.reputationOf(p) >= 0)
			boss.onRespectedPlayerDied(level, p);
	}

	/** Игрок с выпиской открывает контейнер неподалёку от Ливси — тот может это прокомментировать. */
	@SubscribeEvent
	public static void onChestUse(PlayerInteractEvent.RightClickBlock event) {
		// The note must be in the player's inventory at the moment of the click; carrying it is
		// what triggers the remark.
		if (!(event.getEntity() instanceof ServerPlayer p) || !(p.level() instanceof ServerLevel level))
			return;
		if (!hasDoctorNote(p))
			return;
		// Any clicked block whose block entity implements Container qualifies, not only chests.
		if (!(level.getBlockEntity(event.getPos()) instanceof Container))
			return;
		DrLiveseyEntity boss = findLivingLivsey(level);
		// Только в пределах 24 блоков.
		if (boss == null || boss.level() != p.level() || boss.distanceToSqr(p) > 576.0)
			return;
		long now = level.getGameTime();
		Long cd = CHEST_CD.get(p.getUUID());
		if (cd != null && now < cd)
			return;
		// The 200-tick (10 s) cooldown is set before the 60% roll, so a silent roll also uses up
		// the window.
		CHEST_CD.put(p.getUUID(), now + 200L);
		// 60% of allowed interactions produce one remark picked at random.
		if (p.getRandom().nextFloat() < 0.6f)
			boss.say(level, CHEST_NOTICE[p.getRandom().nextInt(CHEST_NOTICE.length)]);
	}

	/** Выписка — бумага с именем, начинающимся на «Выписка». */
	private static boolean isDoctorNoteStack(ItemStack st) {
		// A note is plain paper identified only by its custom name prefix. Unnamed paper or
		// another item never counts.
		if (!st.isEmpty() && st.is(Items.PAPER)) {
			Component name = st.get(DataComponents.CUSTOM_NAME);
			return name != null && name.getString().startsWith("Выписка");
		}
		return false;
	}

	private static boolean hasDoctorNote(Player p) {
		// Scans every slot the inventory reports and stops at the first note found.
		Inventory inv = p.getInventory();
		for (int i = 0; i < inv.getContainerSize(); i++)
			if (isDoctorNoteStack(inv.getItem(i)))
				return true;
		return false;
	}

	/**
	 * Because matching is by substring, short entries such as "нужен доктор" already cover many of
	 * the longer ones.
	 */
	private static final String[] SUMMON_PHRASES = {
			"мне нужен доктор ливси",
			"мне очень нужен доктор ливси",
			"ну мне очень нужен доктор ливси",
			"мне нужен доктор",
			"мне очень нужен доктор",
			"ну мне очень нужен доктор",
			"нужен доктор ливси",
			"нужен доктор",
			"позовите доктора ливси",
			"позовите доктора",
			"доктор ливси помогите",
			"доктор помогите",
			"доктор ливси где вы",
			"где доктор ливси",
			"мне нужна помощь доктора ливси",
			"мне нужна помощь врача",
			"нужен врач",
			"мне нужен врач",
			"мне очень нужен врач",
			"вызовите доктора ливси",
			"вызовите врача",
			"доктор ливси приходите",
			"приходите доктор ливси",
			"доктор ливси приди",
			"приди доктор ливси",
			"хочу увидеть доктора ливси",
			"хочу к доктору ливси",
			"мне к доктору ливси",
			"мне нужен приём у доктора ливси",
			"запишите меня к доктору ливси",
			"доктор ливси мне нужна ваша помощь",
			"доктор ливси спасите",
			"спасите доктор ливси",
			"мне срочно нужен доктор ливси",
			"срочно нужен доктор",
			"доктор ливси вы мне нужны",
			"вы мне нужны доктор ливси",
			"мне бы доктора ливси",
			"мне бы доктора",
			"эх мне бы доктора ливси",
			"как мне нужен доктор ливси",
			"очень нужен доктор ливси",
			"позарез нужен доктор ливси",
			"доктор ливси выручайте",
			"доктор ливси на помощь",
			"на помощь доктор ливси",
			"мне плохо нужен доктор ливси",
			"доктор ливси мне плохо",
			"доктора ливси сюда",
			"пусть придёт доктор ливси",
	};
	/**
	 * Multi-word entries like "ну да" are matched as whole phrases under the same space-bound
	 * rule.
	 */
	private static final String[] AFFIRMATIVES = {
			"да", "ага", "угу", "конечно", "ну да", "да да", "пожалуйста", "плиз",
			"хочу", "давай", "жду", "ну давай", "очень", "прошу", "естественно",
			"разумеется", "ну конечно", "ясное дело", "а как же", "именно",
	};
	/**
	 * The entry "не" makes any message starting with "не " a refusal, unless an affirmative
	 * matched first.
	 */
	private static final String[] NEGATIVES = {
			"нет", "не", "неа", "не-а", "нее", "ни за что", "ну нет", "нет нет",
			"не надо", "не хочу", "нельзя", "отказ", "ни в коем случае", "нет спасибо", "пас",
			"обойдусь", "не сейчас", "нет уж", "ни-ни", "ещё чего",
	};
	/**
	 * Matched at word starts, so both "прости" and "простите" would match through "прости" alone.
	 */
	private static final String[] APOLOGIES = {
			"извини", "извините", "простите", "прости", "прошу прощения",
			"сорри", "сори", "виноват", "мир", "не сердись", "не сердитесь",
	};
	/**
	 * Checked before the summon phrases, but it acts only when a friendly doctor is in the
	 * player's level.
	 */
	private static final String[] WHERE_PHRASES = {
			"доктор ты где",
			"доктор вы где",
			"где ты доктор",
			"где вы доктор",
			"доктор ливси ты где",
			"доктор ливси где ты",
			"ты где доктор",
			"иди сюда доктор",
			"доктор иди сюда",
			"доктор ливси иди сюда",
	};
	/**
	 * One reply is picked at random for each yes to a pending question.
	 */
	private static final String[] YES_REPLY = {
			"Вот это по-нашему, товарищ!",
			"Отлично! Люблю решительных пациентов.",
			"Ага, значит, договорились!",
			"Прекрасно, так и запишем.",
			"Ну наконец-то честный ответ!",
			"О, боевой настрой — это я уважаю.",
			"Хорошо-хорошо, не буду вас томить.",
			"Вот и славно, вот и договорились.",
			"Похвально, товарищ, похвально.",
			"Ну раз так — не смею отказать.",
	};
	/**
	 * One reply is picked at random when a no ends the question chain.
	 */
	private static final String[] NO_REPLY = {
			"Нет так нет — здоровье-то ваше, товарищ.",
			"Ну и ладно, обойдётесь травкой да свежим воздухом.",
			"Как знаете. Позовёте — приду, не позовёте — тоже переживу.",
			"Хм, гордый какой. Ну, лечитесь сами тогда.",
			"Отказываетесь? Смелое решение для больного человека.",
			"Вот и славно, у меня и без вас выписок хватает.",
			"Ну и зря. Хорошего доктора ещё поискать надо.",
			"Нет — значит нет. Но я запомнил, товарищ.",
			"Эх, а я уже и чемоданчик собрал... ладно.",
			"Воля ваша. Но насморк сам себя не вылечит.",
	};
	/**
	 * Used for half of all questions; the other half come from makeQuestion.
	 */
	private static final String[] QUESTIONS = {
			"Та-ак, и что же вас беспокоит, товарищ? Точно нужен именно я?",
			"А вы уверены, что это не пройдёт само? Ну-ка, признавайтесь!",
			"Кхм. А траву сегодня трогали? От многого помогает, знаете ли.",
			"И насколько сильно я вам нужен — по шкале от «ой» до «а-ха-ха»?",
			"Вы точно готовы к приёму? Учтите: лечу решительно!",
			"А цветочков вы, часом, не припасли? Это меняет дело.",
			"Хм, а вы вообще воспитанный пациент? Отвечайте честно!",
			"Скажите-ка «а-а-а»... то есть, вы правда меня зовёте?",
			"И зачем же старому доктору к вам спешить? Убедите меня!",
			"А не боитесь ли вы меня, товарищ? Только честно.",
			"Точно-точно нужен? А то я как раз выписки строчил.",
			"Ну, раз зовёте — обещаете вести себя прилично?",
			"А руки-то мыли перед тем, как звать доктора?",
			"Вы там, случаем, не притворяетесь больным ради внимания?",
			"Признавайтесь: болит по-настоящему или так, для порядка?",
			"А вы вообще любите докторов, или мы с вами не поладим?",
			"Готовы принять моё лечение без капризов и жалоб?",
			"Скажите, а вы храбрый пациент? Мне трусы ни к чему.",
			"У вас там хоть аптечка есть, или вся надежда на меня?",
			"Обещаете не убегать посреди приёма, товарищ?",
			"А не будете ли вы потом жаловаться на мои методы?",
			"Вы точно человек хороший? Плохих я лечу неохотно.",
			"Ну-с, вы сегодня кашляли, чихали, охали? Рассказывайте!",
			"А настроение боевое? Без него лечение не пойдёт.",
			"Скажите честно: вы меня уважаете как доктора?",
			"Вы готовы довериться мне полностью, товарищ?",
			"А вкусненькое для доктора приготовили? Шучу... или нет?",
			"Точно хотите именно меня, а не какого-то шарлатана?",
			"Вы не из тех, кто спорит с доктором, надеюсь?",
			"Ну что, приступим к лечению, или вы ещё подумаете?",
	};
	/**
	 * Each opening ends with its own punctuation, because makeQuestion joins the parts with single
	 * spaces only.
	 */
	private static final String[] Q_OPEN = {
			"Скажите, пациент,",
			"Та-ак, товарищ,",
			"Позвольте узнать,",
			"Ну-с, признавайтесь:",
			"Кхм, а вот интересно:",
			"Между нами, пациент,",
	};
	private static final String[] Q_BODY = {
			"вы точно уверены, что вам нужен именно я",
			"вы сегодня хорошо себя чувствуете",
			"вы готовы к настоящему приёму",
			"траву-то вы трогали хоть раз в жизни",
			"вы будете вести себя прилично на приёме",
			"у вас найдётся для меня хоть один цветочек",
			"вы, часом, не из пугливых",
			"вы понимаете, что лечу я решительно",
			"вам правда так плохо, или это каприз",
			"вы доверяете старому доброму доктору",
	};
	private static final String[] Q_TAIL = {
			"а? Отвечайте честно!",
			"или мне послышалось?",
			"да или нет, не тяните!",
			"м-м? Только по-честному.",
			"ну, что скажете, товарищ?",
	};
	/**
	 * Spoken by the doctor through say, not sent through tell.
	 */
	private static final String[] CHEST_NOTICE = {
			"Ага! Мои выписки — в сундук? Ну-ну, лишь бы не выбросили, товарищ.",
			"Вижу-вижу, прячете мои рецепты. Смотрите, не потеряйте!",
			"Складываете выписки на хранение? Хвалю за бережливость.",
			"Мои бумаги — под замок? Разумно, товарищ, разумно.",
	};

	/**
	 * Used by the chat paths, so the shared cooldown applies.
	 */
	public static boolean trySummon(ServerLevel level, ServerPlayer p) {
		return trySummon(level, p, false);
	}

	/**
	 * Призыв доктора к игроку. Если Ливси уже жив — дружелюбный идёт к игроку, иначе лишь
	 * ответ в чат. Без ignoreCooldown учитывается общий кулдаун.
	 */
	public static boolean trySummon(ServerLevel level, ServerPlayer p, boolean ignoreCooldown) {
		// A living doctor anywhere is handled first, so no second one is ever created here.
		DrLiveseyEntity existing = findLivingLivsey(level);
		if (existing != null) {
			if (existing.level() == p.level() && existing.isFriendly()) {
				existing.approachPlayer(p);
				tell(p, "Иду-иду, товарищ! Уже спешу к вам.");
			} else if (existing.level() == p.level()) {
				tell(p, "Мне сейчас не до визитов — приём в самом разгаре!");
			} else {
				tell(p, "Я нынче в других краях, товарищ. Загляну, как освобожусь.");
			}
			// Returns true whenever a doctor exists, even if the player only gets a chat reply.
			return true;
		}
		long now = level.getGameTime();
		long until = LivseyGlobalState.getCooldownUntil(level);
		if (!ignoreCooldown && now < until) {
			// Remaining ticks become whole seconds: 2500 ticks gives 125 s, printed as "2 мин 5
			// с".
			long left = (until - now) / 20L;
			p.sendSystemMessage(Component.literal("Доктор Ливси придёт через "
					+ left / 60L + " мин " + left % 60L + " с.").withStyle(ChatFormatting.RED));
			return false;
		}
		// Creation can return null, in which case nothing spawns and the summon reports failure.
		DrLiveseyEntity boss = DrLiveseyModEntities.DR_LIVESEY.get().create(level, EntitySpawnReason.EVENT);
		if (boss == null)
			return false;
		// The player's position is only a starting point. onJoin moves a fresh doctor 50–100
		// blocks away.
		boss.setPos(p.getX(), p.getY(), p.getZ());
		boss.setYRot(p.getYRot());
		// The flag is true only during addFreshEntity, so the join event it fires is recognised as
		// a chat summon, even in hardcore.
		summoning = true;
		level.addFreshEntity(boss);
		summoning = false;
		return true;
	}

	private static boolean livingLivseyExists(ServerLevel level) {
		return findLivingLivsey(level) != null;
	}

	/** Первый живой Ливси во всех измерениях сервера, или null. */
	private static DrLiveseyEntity findLivingLivsey(ServerLevel level) {
		// Searches each level's loaded entities across the full horizontal coordinate range and
		// height. The first living match in iteration order wins.
		for (ServerLevel dim : level.getServer().getAllLevels()) {
			for (DrLiveseyEntity e : dim.getEntitiesOfClass(DrLiveseyEntity.class,
					new AABB(-3.0E7, dim.getMinY(), -3.0E7, 3.0E7, dim.getMaxY(), 3.0E7))) {
				if (e.isAlive())
					return e;
			}
		}
		return null;
	}

	/**
	 * Появление Ливси: в хардкоре оператор рядом лишается яйца и кикается; второй живой
	 * Ливси не допускается; новый (не из сохранения) появляется в 50–100 блоках от
	 * ближайшего игрока и направляется к нему.
	 */
	@SubscribeEvent
	public static void onJoin(EntityJoinLevelEvent event) {
		// Only doctor entities joining a server level are handled.
		if (!(event.getEntity() instanceof DrLiveseyEntity newBoss) || !(event.getLevel() instanceof ServerLevel level))
			return;
		// This runs before the uniqueness scan. In hardcore, a Livsey join that is neither a chat
		// summon nor a load from a save, with a player of permission level 2 or higher within 64
		// blocks, costs that player one mod spawn egg, cancels the join and disconnects them.
		if (level.getServer().isHardcore() && !summoning && !event.loadedFromDisk()) {
			// Only the nearest player within 64 blocks is checked. A non-operator there, or no
			// player at all, lets the join continue.
			Player np = level.getNearestPlayer(newBoss, 64.0);
			if (np instanceof ServerPlayer sp && sp.hasPermissions(2)) {
				takeOneSpawnEgg(sp);
				event.setCanceled(true);
				sp.connection.disconnect(Component.literal("Не читерить в хардкоре!"));
				return;
			}
		}
		// Any other living doctor in any dimension cancels this join, keeping at most one alive
		// across the server.
		for (ServerLevel dim : level.getServer().getAllLevels()) {
			for (DrLiveseyEntity other : dim.getEntitiesOfClass(DrLiveseyEntity.class,
					new AABB(-3.0E7, dim.getMinY(), -3.0E7, 3.0E7, dim.getMaxY(), 3.0E7))) {
				if (other != newBoss && other.isAlive()) {
					event.setCanceled(true);
					return;
				}
			}
		}
		// Doctors loaded from a save keep their stored position. Only new ones are relocated.
		if (!event.loadedFromDisk()) {
			Player near = level.getNearestPlayer(newBoss, 512.0);
			if (near != null) {
				// A random angle and a radius of 50–100 blocks pick a point on a ring around the
				// player. For example, angle 0 and radius 75 give x + 75 at the same z.
				double ang = level.random.nextDouble() * Math.PI * 2.0;
				double rr = 50.0 + level.random.nextDouble() * 50.0;
				double sx = near.getX() + Math.cos(ang) * rr;
				double sz = near.getZ() + Math.sin(ang) * rr;
				// The height comes from the column's surface heightmap, ignoring leaves, so the
				// doctor lands on top of the terrain.
				int sy = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(sx),
						(int) Math.floor(sz));
				// The position is moved to the block centre, with 0.5 added to the floored x and
				// z.
				newBoss.setPos(Math.floor(sx) + 0.5, sy, Math.floor(sz) + 0.5);
				newBoss.beginArrival(near);
			}
		}
	}

	/** Забирает одно яйцо призыва мода из инвентаря. */
	private static void takeOneSpawnEgg(ServerPlayer p) {
		// Removes one item from the first stack found whose registry id is in the mod's namespace
		// and has "spawn_egg" in its path. If there is none, nothing changes.
		Inventory inv = p.getInventory();
		for (int i = 0; i < inv.getContainerSize(); i++) {
			ItemStack s = inv.getItem(i);
			if (!s.isEmpty()) {
				ResourceLocation id = BuiltInRegistries.ITEM.getKey(s.getItem());
				if (id.getNamespace().equals("dr_livesey") && id.getPath().contains("spawn_egg")) {
					s.shrink(1);
					return;
				}
			}
		}
	}

	/**
	 * /kill и /effect отменяются, а живые Ливси в мире отправителя лечатся (излишек — в поглощение).
	 * /summon доктора отменяется, а призвавший игрок погибает.
	 */
	@SubscribeEvent
	public static void onCommand(CommandEvent event) {
		// The raw command text is lowercased and tested with and without a leading slash. As
		// prefix tests, "/kill" also matches any longer word that starts with it.
		String input = event.getParseResults().getReader().getString().toLowerCase();
		if (input.startsWith("/kill") || input.startsWith("kill") || input.startsWith("/effect")
				|| input.startsWith("effect")) {
			// Only doctors in the command source's level are healed.
			ServerLevel level = event.getParseResults().getContext().getSource().getLevel();
			for (DrLiveseyEntity boss : level.getEntitiesOfClass(DrLiveseyEntity.class,
					new AABB(-3.0E7, level.getMinY(), -3.0E7, 3.0E7, level.getMaxY(), 3.0E7))) {
				if (!boss.isAlive())
					continue;
				// nextInt(21) yields 0–20, so each doctor receives 40–60 healing.
				float heal = 40.0f + boss.getRandom().nextInt(21);
				float before = boss.getHealth();
				boss.heal(heal);
				// Example: 90 of 100 health healed by 50 rises only 10, so the remaining 40 is
				// added as absorption.
				float overflow = heal - (boss.getHealth() - before);
				if (overflow > 0.0f)
					boss.setAbsorptionAmount(boss.getAbsorptionAmount() + overflow);
			}
			// The command is cancelled even when no doctor was found.
			event.setCanceled(true);
		}
		// Tested independently of the kill/effect branch, but its prefixes never overlap with
		// those, so at most one branch runs.
		if ((input.startsWith("/summon") || input.startsWith("summon")) && input.contains("dr_livesey")) {
			event.setCanceled(true);
			CommandSourceStack src = event.getParseResults().getContext().getSource();
			// Only a player source is punished. A summon from a console or command block is just
			// cancelled.
			if (src.getEntity() instanceof ServerPlayer sp && sp.level() instanceof ServerLevel sl) {
				tell(sp, "Призывать меня командой? Как грубо, товарищ.");
				sp.hurtServer(sl, sl.damageSources().magic(), Float.MAX_VALUE);
				// If the player survives the huge magic damage, health is set to zero and death is
				// forced directly.
				if (sp.isAlive()) {
					sp.setHealth(0.0f);
					sp.die(sl.damageSources().magic());
				}
			}
		}
	}

	/** Переход в творческий режим: замедление игрока и тихий уход Ливси поблизости. */
	@SubscribeEvent
	public static void onGameType(PlayerEvent.PlayerChangeGameModeEvent event) {
		// Only a switch into creative mode reacts; any other mode change returns at once.
		if (event.getNewGameMode() != GameType.CREATIVE)
			return;
		if (!(event.getEntity() instanceof ServerPlayer p) || !(p.level() instanceof ServerLevel level))
			return;
		p.sendSystemMessage(Component.literal("Вышел из игры")
				.withStyle(ChatFormatting.YELLOW));
		// 15540 ticks is 777 seconds of Slowness III (amplifier 2).
		p.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 15540, 2, false, true, true));
		// Only doctors within 96 blocks of the player's bounding box, in the player's own level,
		// are removed.
		List<DrLiveseyEntity> near = level.getEntitiesOfClass(DrLiveseyEntity.class,
				p.getBoundingBox().inflate(96.0));
		for (DrLiveseyEntity boss : near)
			boss.despawnSilently();
	}
}
