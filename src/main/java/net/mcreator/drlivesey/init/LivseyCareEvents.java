package net.mcreator.drlivesey.init;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.mcreator.drlivesey.entity.DrLiveseyEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.BrewingStandBlock;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * "Забота доктора Ливси" — реакции босса на действия игрока поблизости.
 * Реплики и бафы срабатывают, только если рядом есть живой дружелюбный доктор
 * (см. {@link DrLiveseyEntity#isFriendly}) и репутация игрока у него >= 0 (см. reputationOf).
 */
@EventBusSubscriber(modid = "dr_livesey")
public class LivseyCareEvents {
	/**
	 * Death count per player UUID, held only in memory, so counts restart with the server.
	 */
	private static final Map<java.util.UUID, Integer> DEATHS = new HashMap<>();
	/** Карта: UUID игрока -> последняя причина смерти (для реплик). */
	private static final Map<java.util.UUID, String> LAST_CAUSE = new HashMap<>();
	/**
	 * Players who already received the one-time vaccination. Set.add returning false is what
	 * blocks a second dose.
	 */
	private static final Set<java.util.UUID> VACCINATED = new HashSet<>();
	/** UUID игрока -> игровой тик, до которого реплики на блоки не повторяются. */
	private static final Map<java.util.UUID, Long> BLOCK_CD = new HashMap<>();

	/** Первый найденный живой дружелюбный доктор в радиусе r вокруг игрока или null. */
	private static DrLiveseyEntity nearestBoss(ServerLevel level, Player p, double r) {
		// The search area is a box grown by r around the player's box, so it reaches into the
		// corners beyond a sphere of radius r. The first match in list order wins, not the closest
		// one.
		for (DrLiveseyEntity e : level.getEntitiesOfClass(DrLiveseyEntity.class, p.getBoundingBox().inflate(r))) {
			if (e.isAlive() && e.isFriendly()) return e;
		}
		return null;
	}

	// ── Смерть и респавн: доктор комментирует причину смерти ──

	@SubscribeEvent
	public static void onPlayerDeath(LivingDeathEvent e) {
		if (!(e.getEntity() instanceof Player p)) return;
		// merge stores 1 on the first death and adds 1 on each later one, so the third death
		// stores 3.
		DEATHS.merge(p.getUUID(), 1, Integer::sum);
		// Записываем, от чего игрок умер — чтобы на респавне сказать адекватно
		LAST_CAUSE.put(p.getUUID(), causeWord(e.getSource()));
	}

	@SubscribeEvent
	public static void onRespawn(PlayerEvent.PlayerRespawnEvent e) {
		if (!(e.getEntity() instanceof ServerPlayer p)) return;
		if (!(p.level() instanceof ServerLevel level)) return;
		// Leaving the End is a respawn without a death.
		if (e.isEndConquered()) return;
		
		// The search centres on the respawn position, so the doctor must be near the respawn
		// point, not the death spot.
		DrLiveseyEntity boss = nearestBoss(level, p, 48.0);
		if (boss == null) return;
		if (boss.reputationOf(p) < 0) return;
		// These defaults cover a respawn with no death recorded this session.
		int n = DEATHS.getOrDefault(p.getUUID(), 1);
		String cause = LAST_CAUSE.getOrDefault(p.getUUID(), "неведомой хвори");
		// n — номер смерти игрока в «истории болезни»
		boss.say(level, "История болезни, запись № " + n + ": пациент снова пал жертвой " + cause + ". Ну ничего, будем лечить!");
	}

	/** Переводит источник урона игрока в понятную русскую причину смерти. */
	private static String causeWord(net.minecraft.world.damagesource.DamageSource src) {
		if (src == null) return "неведомой хвори";
		// Order matters: specific damage types are tested before the attacker check, so only
		// sources matching none of them fall through to the attacker phrase.
		if (src.is(net.minecraft.world.damagesource.DamageTypes.FALL)) return "падения с высоты";
		if (src.is(net.minecraft.world.damagesource.DamageTypes.LAVA)) return "купания в лаве";
		if (src.is(net.minecraft.world.damagesource.DamageTypes.IN_FIRE) || src.is(net.minecraft.world.damagesource.DamageTypes.ON_FIRE))
			return "ожогов";
		if (src.is(net.minecraft.world.damagesource.DamageTypes.DROWN)) return "утопления";
		if (src.is(net.minecraft.world.damagesource.DamageTypes.STARVE)) return "истощения";
		if (src.is(net.minecraft.world.damagesource.DamageTypes.CACTUS)) return "близкого знакомства с кактусом";
		if (src.getEntity() != null) return "чужих зубов и когтей";
		return "неведомой хвори";
	}

	// ── Реплики на кровать, варочную стойку и верстак ──────────────────

	@SubscribeEvent
	public static void onBlockUse(PlayerInteractEvent.RightClickBlock e) {
		if (!(e.getEntity() instanceof ServerPlayer p)) return;
		if (!(p.level() instanceof ServerLevel level)) return;
		long t = level.getGameTime();
		Long cd = BLOCK_CD.get(p.getUUID());
		// While game time is still below the stored tick, the click is ignored before any entity
		// search. RightClickBlock can fire once per hand, and this check keeps the second call
		// quiet.
		if (cd != null && t < cd) return;

		DrLiveseyEntity boss = nearestBoss(level, p, 20.0);
		if (boss == null) return;
		if (boss.reputationOf(p) < 0) return;

		BlockState bs = level.getBlockState(e.getPos());
		String line = null;
		if (bs.getBlock() instanceof BedBlock) {
			line = "Кровать? Верно, товарищ, — здоровый сон лечит лучше любого зелья!";
		} else if (bs.getBlock() instanceof BrewingStandBlock) {
			line = "Варите зелья? Похвально! Но старый добрый доктор надёжнее вашей алхимии.";
		} else if (bs.getBlock() instanceof CraftingTableBlock) {
			line = "Мастерите? Только пальцы берегите — пришивать потом мне!";
		}
		// Other blocks neither start the cooldown nor produce a line.
		if (line == null) return;
		// The 200-tick cooldown starts even when the 70% roll below fails, so a skipped line still
		// silences the next 200 ticks.
		BLOCK_CD.put(p.getUUID(), t + 200);
		if (p.getRandom().nextFloat() < 0.70f) boss.say(level, line);
	}

	// ── Тик: частицы, погода, обход, прививка, шутки ─────────────────────

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post e) {
		if (!(e.getEntity() instanceof ServerPlayer p)) return;
		if (!(p.level() instanceof ServerLevel level)) return;

		DrLiveseyEntity boss = nearestBoss(level, p, 24.0);
		if (boss == null) return;
		// The periodic steps below key off shared game time, so every nearby player hits the same
		// ticks. In the particle check, 400 is 20 squared because distanceToSqr skips the root.
		long t = level.getGameTime();

		// Частицы над доктором, пока игрок в пределах 20 блоков
		if (t % 10 == 0 && boss.distanceToSqr(p) <= 400.0) {
			level.sendParticles(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER,
					boss.getX(), boss.getY() + 1.7, boss.getZ(), 1, 0.1, 0.1, 0.1, 0.0);
		}

		// Дальше только для игроков, которыми он доволен
		if (boss.reputationOf(p) < 0) return;

		// ── Погода-щит: дождь/гроза и игрок под открытым небом → сопротивление ──
		if (t % 300 == 0) {
			boolean storm = level.isRaining() || level.isThundering();
			if (storm && level.canSeeSky(p.blockPosition())) {
				// 400 ticks of resistance outlasts the 300-tick check interval, so a player who
				// stays outside keeps it without gaps.
				p.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 400, 0, false, true, true));
				boss.say(level, WEATHER_LINES[p.getRandom().nextInt(WEATHER_LINES.length)]);
			}
		}

		// ── Медицинский обход ──
		if (t % 200 == 0) {
			// This runs once per eligible player, so two players near one doctor trigger two
			// rounds on the same tick.
			medicalRounds(level, boss);
		}

		// Однократная прививка для игроков с репутацией от 50
		if (t % 200 == 100 && boss.reputationOf(p) >= 50 && VACCINATED.add(p.getUUID())) {
			// The offset of 100 keeps this off the round ticks. VACCINATED.add is tested last, so
			// a player is marked only after the tick and reputation checks pass. That allows one
			// dose per server session.
			p.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 24000, 0, false, true, true));
			p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0, false, true, true));
			boss.say(level, "Поставлю вам прививочку, товарищ, — от огня и всякой заразы. Не благодарите!");
		}

		// Иногда шутит без повода
		if (t % 600 == 0 && p.getRandom().nextFloat() < 0.30f) {
			// About 30% of the 600-tick marks produce a joke.
			boss.say(level, MEME_LINES[p.getRandom().nextInt(MEME_LINES.length)]);
		}
	}

	/** Подлечивает раненых животных и жителей вокруг доктора. */
	private static void medicalRounds(ServerLevel level, DrLiveseyEntity boss) {
		boolean healed = false;
		// Only Animals and Villagers below max health, within 12 blocks of the doctor, get 2
		// health per round.
		for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, boss.getBoundingBox().inflate(12.0))) {
			if (e == boss) continue;
			// лечит мирных животных и жителей деревни рядом
			if ((e instanceof net.minecraft.world.entity.animal.Animal || e instanceof net.minecraft.world.entity.npc.Villager)
					&& e.getHealth() < e.getMaxHealth()) {
				e.heal(2.0f);
				level.sendParticles(net.minecraft.core.particles.ParticleTypes.HEART,
						e.getX(), e.getY() + 1.0, e.getZ(), 2, 0.2, 0.2, 0.2, 0.0);
				healed = true;
			}
		}
		// At most one line per round, on about half the rounds that healed someone.
		if (healed && boss.getRandom().nextFloat() < 0.5f) {
			boss.say(level, ROUNDS_LINES[boss.getRandom().nextInt(ROUNDS_LINES.length)]);
		}
	}

	// ── Реплики ─────────────────────────────────────────────────────────
	private static final String[] WEATHER_LINES = {
			"Промокли, товарищ? Держите сопротивление — простуда нам ни к чему!",
			"В такую погоду недолго и захворать. Прикрою вас, держитесь рядом.",
			"Гроза — не повод болеть. Вот вам защита, и не кисните!"
	};
	private static final String[] ROUNDS_LINES = {
			"Обход! Всем показать язык... шучу. Просто поправляю здоровье, товарищи.",
			"Так-так, кто тут у нас прихворнул? Сейчас подлечим.",
			"Больница на выезде работает! Никого не оставим без помощи.",
			"Дышите глубже, зверушки, — доктор пришёл."
	};
	private static final String[] MEME_LINES = {
			"Хе-хе-хе-хе! *смеётся*",
			"Здоровье — это главное, товарищ. Остальное приложится!",
			"Доктор Ливси всегда на посту. И в пляс, и в бой, и на приём!",
			"Помните: смех продлевает жизнь. А я продлеваю смех!"
	};
}
