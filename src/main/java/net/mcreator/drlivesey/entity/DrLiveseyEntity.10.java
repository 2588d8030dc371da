package net.mcreator.drlivesey.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DrLiveseyEntity extends Monster {
	// Friendly by default; turns hostile only when provoked.
	private boolean friendly = true;
	private int playerWarnings = 0;
	private UUID rememberedEnemy = null;
	// Players who opted in to be followed. He follows only these, never an arbitrary closest player.
	private final Set<UUID> followOptIn = new HashSet<>();
	// Per-player reputation (-100 = sworn enemy, 0 = neutral, +100 = ally).
	private final Map<UUID, Integer> reputation = new HashMap<>();
	private int repDecayTimer = 0;
	// Per-player offence count over doctor's notes; decays slowly.
	private final Map<UUID, Integer> noteOffense = new HashMap<>();
	// Game time at which each nearby player was first seen carrying a note.
	private final Map<UUID, Long> noteHeldSince = new HashMap<>();
	private int noteHeldScan = 0;
	// After an outburst over a note, he calms on his own once this runs out.
	private int noteFuryTimer = 0;
	// Cooldown during which he won't accept notes.
	private int noteAcceptCd = 0;
	private UUID noteOffender = null;
	// Per-key shuffled bags of reply indices, drained one by one and reshuffled when empty.
	private final Map<String, Deque<Integer>> noteBags = new HashMap<>();
	private final Map<UUID, Deque<String>> recentNotes = new HashMap<>();
	private int companionTimer = 0;
	private int defenseHitCd = 0;
	private int diagnosisTimer = 600;

	private int getRep(UUID id) { return reputation.getOrDefault(id, 0); }
	private int getRep(Player p) { return getRep(p.getUUID()); }
	private void addRep(Player p, int delta) {
		// The clamp keeps reputation in [-100, 100]; 98 + 4 stores 100.
		reputation.put(p.getUUID(), Mth.clamp(getRep(p.getUUID()) + delta, -100, 100));
	}
	/** Public accessor for a player's reputation with the doctor. */
	public int reputationOf(Player p) { return getRep(p); }
	/** Slow decay: reputation and offence both drift one step toward zero every 2400 ticks. */
	private void tickRepDecay() {
		// Pre-increment: decay runs on the 2400th call, then the count starts again.
		if (++repDecayTimer < 2400) return;
		repDecayTimer = 0;
		// Each value moves one step toward zero, so 5 becomes 4, -3 becomes -2 and 0 stays.
		// Entries at zero stay in the map.
		reputation.replaceAll((k, v) -> v > 0 ? v - 1 : (v < 0 ? v + 1 : 0));
		noteOffense.replaceAll((k, v) -> Math.max(0, v - 1));
		// Entries that reach zero are dropped, so the map holds only players with a live offence.
		noteOffense.values().removeIf(v -> v <= 0);
	}

	/** Whether he is currently willing to deal with this player. */
	private boolean doctorWilling(Player p) {
		if (!friendly) return false;                    // hostile right now
		if (getTarget() != null) return false;          // mid-fight
		// -10 is still accepted; -11 is not.
		if (getRep(p) < -10) return false;              // too little goodwill
		if (noteAcceptCd > 0) return false;             // still on cooldown
		return true;
	}

	// ---- Doctor's notes ("Выписка...") ----
	/** A paper item whose custom name starts with "Выписка". */
	private boolean isDoctorNoteStack(ItemStack st) {
		if (st.isEmpty() || !st.is(Items.PAPER)) return false;
		Component name = st.get(DataComponents.CUSTOM_NAME);
		return name != null && name.getString().startsWith("Выписка");
	}
	/** True if the player is carrying any doctor's note. */
	private boolean playerHasDoctorNote(Player p) {
		Inventory inv = p.getInventory();
		// Every slot the inventory reports is checked, so a note anywhere in it counts.
		for (int i = 0; i < inv.getContainerSize(); i++)
			if (isDoctorNoteStack(inv.getItem(i))) return true;
		return false;
	}
	/**
	 * The player hands back a single note: he takes it (unless in creative), eases the
	 * offence, raises reputation and goes on cooldown. If unwilling he only refuses.
	 */
	private void handleReturnSingleNote(ServerLevel level, Player player, ItemStack stack, InteractionHand hand) {
		if (!doctorWilling(player)) {
			say(level, NOTE_LATER[random.nextInt(NOTE_LATER.length)]);
			return;
		}
		if (!player.getAbilities().instabuild) stack.shrink(1);
		// computeIfPresent creates no record for a player without one, and the floor keeps it at 0
		// or above.
		noteOffense.computeIfPresent(player.getUUID(), (k, v) -> Math.max(0, v - 1));
		addRep(player, 3);
		// Cooldown of 60–139 ticks.
		noteAcceptCd = 60 + random.nextInt(80);
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.ITEM_PICKUP, SoundSource.NEUTRAL, 0.6f, 1.1f);
		say(level, NOTE_RETURNED[random.nextInt(NOTE_RETURNED.length)]);
	}

	/** Takes back every doctor's note the player carries at once; the reputation gain is
	 * 2 + 1 per note, capped at 12, followed by an 80–159 tick cooldown. */
	private void handleReturnAllNotes(ServerLevel level, Player player) {
		if (!doctorWilling(player)) {
			// An unwilling doctor with negative reputation costs the player 2 more points half the
			// time.
			if (getRep(player) < 0 && random.nextBoolean()) {
				addRep(player, -2);
				say(level, NOTE_GOAWAY[random.nextInt(NOTE_GOAWAY.length)]);
			} else say(level, NOTE_LATER[random.nextInt(NOTE_LATER.length)]);
			return;
		}
		int removed = 0;
		Inventory inv = player.getInventory();
		for (int i = 0; i < inv.getContainerSize(); i++) {
			ItemStack st = inv.getItem(i);
			// Whole stacks are counted and the slot is emptied. Stacks of 3 and 2 give removed = 5
			// and +7 reputation; 10 or more notes hit the cap of +12.
			if (isDoctorNoteStack(st)) { removed += st.getCount(); inv.setItem(i, ItemStack.EMPTY); }
		}
		// Nothing found means no reputation change, no cooldown and no reply.
		if (removed <= 0) return;
		// Returning all notes clears the offence record.
		noteOffense.remove(player.getUUID());
		addRep(player, Math.min(12, 2 + removed));
		noteAcceptCd = 80 + random.nextInt(80);
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.ITEM_PICKUP, SoundSource.NEUTRAL, 0.7f, 1.0f);
		say(level, "Все мои выписки в целости — вот это уважение, товарищ! Прибрал, не благодарите.");
	}

	/**
	 * Helps a player find the doctor: either he glows for 30 seconds or he tells his
	 * coordinates. Unwilling, he refuses instead.
	 */
	public void offerToFind(ServerLevel level, Player p) {
		if (!doctorWilling(p)) {
			// Unlike the hand-in path, negative reputation here always costs 2 points.
			if (getRep(p) < 0) {
				addRep(p, -2);
				say(level, NOTE_GOAWAY[random.nextInt(NOTE_GOAWAY.length)]);
			} else say(level, NOTE_LATER[random.nextInt(NOTE_LATER.length)]);
			return;
		}
		if (random.nextBoolean()) {
			// Light up so he can't be missed.
			addEffect(new MobEffectInstance(MobEffects.GLOWING, 20 * 30, 0, false, false, true));
			say(level, "Хорошо, товарищ! Засветился, как маяк — идите на свет и не заблудитесь.");
		} else {
			say(level, "Ищите доктора по координатам: X " + Mth.floor(getX())
					+ ", Y " + Mth.floor(getY()) + ", Z " + Mth.floor(getZ()) + ".");
		}
	}
	/** Every 20 ticks records when nearby players were first seen holding a note,
	 * and forgets those who no longer hold one. */
	private void tickNoteHeldScan(ServerLevel level) {
		// One call scans, then the next 20 calls only count down.
		if (noteHeldScan > 0) { noteHeldScan--; return; }
		noteHeldScan = 20;
		long now = level.getGameTime();
		for (Player p : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(24.0))) {
			// putIfAbsent keeps the earliest sighting. Players who leave the 24-block box are not
			// visited, so their entries stay.
			if (playerHasDoctorNote(p)) noteHeldSince.putIfAbsent(p.getUUID(), now);
			else noteHeldSince.remove(p.getUUID());
		}
	}

	/** Counts down his anger over a note; when it runs out he calms on his own. */
	private void tickNoteFury(ServerLevel level) {
		if (noteFuryTimer <= 0) return;
		// Pre-decrement: the calm check runs only on the call that reaches zero.
		if (--noteFuryTimer == 0 && !friendly) {
			LivingEntity tgt = getTarget();
			// Only stand down if he has no target or is still targeting the note offender.
			if (tgt == null || (noteOffender != null && noteOffender.equals(tgt.getUUID()))) {
				friendly = true; playerWarnings = 0; rememberedEnemy = null;
				setTarget(null); stopFunk(level);
				say(level, NOTE_CALMED[random.nextInt(NOTE_CALMED.length)]);
			}
			noteOffender = null;
		}
	}

	/** Soothes his anger from a chat apology and calls off the attack on this player. */
	public void calmDownFromChat(ServerLevel level, Player p) {
		noteOffense.remove(p.getUUID());
		addRep(p, 4);
		// Zeroing the timer stops tickNoteFury from acting on it later.
		noteFuryTimer = 0;
		// Reputation and offence change even when he keeps attacking a different remembered enemy.
		if (!friendly && (rememberedEnemy == null || rememberedEnemy.equals(p.getUUID()))) {
			friendly = true; playerWarnings = 0; rememberedEnemy = null;
			setTarget(null); stopFunk(level);
		}
		say(level, NOTE_APOLOGY_OK[random.nextInt(NOTE_APOLOGY_OK.length)]);
	}

	// ---- Following a friendly player ----
	private void tickCompanion(ServerLevel level) {
		// One call checks, then the next 40 calls only count down.
		if (companionTimer > 0) { companionTimer--; return; }
		companionTimer = 40;
		if (!friendly || getTarget() != null || scripted()) return;
		Player p = pickFollowPlayer();
		if (p == null) return;
		// Squared distances, so this means beyond 40 blocks. Out of sight, there is a one-in-six
		// chance per check.
		if (distanceToSqr(p) > 40.0 * 40.0 && !hasLineOfSight(p) && random.nextInt(6) == 0) offerToFind(level, p);
	}
	/** Picks the opted-in, non-hostile living player within 48 blocks with the highest
	 * reputation, the nearest one on ties. */
	private Player pickFollowPlayer() {
		if (!(level() instanceof ServerLevel sl)) return null;
		Player best = null;
		// Starting at MIN_VALUE lets the first eligible player win. Later players replace them on
		// higher reputation, or on equal reputation and closer distance.
		int bestRep = Integer.MIN_VALUE;
		double bestD = Double.MAX_VALUE;
		for (ServerPlayer p : sl.players()) {
			if (p.isSpectator() || !p.isAlive()) continue;
			double d2 = distanceToSqr(p);
			if (d2 > 48.0 * 48.0) continue;
			int rep = getRep(p);
			// Negative reputation is never followed, even with an opt-in.
			if (rep < 0 || !followOptIn.contains(p.getUUID())) continue;
			if (rep > bestRep || (rep == bestRep && d2 < bestD)) {
				best = p; bestRep = rep; bestD = d2;
			}
		}
		return best;
	}
	/** Walking speed that keeps up with the player's horizontal movement. */
	private double followSpeedFor(Player p) {
		Vec3 v = p.getDeltaMovement();
		double horiz = Math.sqrt(v.x * v.x + v.z * v.z);
		// Thresholds are horizontal blocks per tick.
		if (horiz > 0.16) return 1.35;
		if (horiz > 0.11) return 1.1;
		return 0.95;
	}
	/** Teleports next to the player, trying up to ten free spots before landing on the player's position. */
	private void snapNearPlayer(Player p) {
		for (int i = 0; i < 10; i++) {
			double x = p.getX() + (random.nextDouble() * 4.0 - 2.0);
			double y = p.getY();
			double z = p.getZ() + (random.nextDouble() * 4.0 - 2.0);
			teleportTo(x, y, z);
			// noCollision tests his box at the new spot. Navigation is stopped so an old path does
			// not pull him away.
			if (level().noCollision(this)) { getNavigation().stop(); return; }
		}
		// This last spot is used without a collision check.
		teleportTo(p.getX(), p.getY(), p.getZ());
	}

	// ---- Guarding the followed player ----
	// The nearest living monster within 12 blocks, other than another doctor, while a
	// non-hostile player is being followed.
	private Monster findMobToPunish() {
		if (!(level() instanceof ServerLevel sl)) return null;
		Player guarded = pickFollowPlayer();
		if (guarded == null || getRep(guarded) < 0) return null;
		Monster best = null;
		double bestD = Double.MAX_VALUE;
		for (Monster m : sl.getEntitiesOfClass(Monster.class, getBoundingBox().inflate(12.0))) {
			// Other doctors are never punished.
			if (!m.isAlive() || m instanceof DrLiveseyEntity) continue;
			double d2 = distanceToSqr(m);
			if (d2 < bestD) { bestD = d2; best = m; }
		}
		return best;
	}

	/** A heavy blow with knockback every 12 ticks, sometimes with a bark. */
	private void strikeGuardTarget(Monster mob) {
		// One call strikes, then the next 12 calls only count down.
		if (defenseHitCd > 0) { defenseHitCd--; return; }
		defenseHitCd = 12;
		if (level() instanceof ServerLevel sl) {
			swing(InteractionHand.MAIN_HAND);
			mob.hurtServer(sl, damageSources().mobAttack(this), 12.0f);
			knockbackIgnoringResist(mob, 1.0, 0.35);
			sl.playSound(null, getX(), getY(), getZ(), SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.NEUTRAL, 1.0f, 1.0f);
			if (random.nextFloat() < 0.30f) say(sl, GUARD_BARK[random.nextInt(GUARD_BARK.length)]);
		}
	}

	// ---- Diagnosis ----
	// Every 700–1599 ticks, while friendly and idle, he diagnoses the nearest player
	// within 6 blocks whose reputation is not below -5.
	private void tickDiagnosis(ServerLevel level) {
		if (!friendly || getTarget() != null || scripted()) return;
		// The timer counts down only while he is friendly, idle and unscripted, so it pauses
		// otherwise.
		if (diagnosisTimer > 0) { diagnosisTimer--; return; }
		// 700 + 0..899 gives 700–1599.
		diagnosisTimer = 700 + random.nextInt(900);

		Player best = null;
		double bestD = Double.MAX_VALUE;
		for (Player q : level.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(6.0))) {
			// -5 is still examined; -6 is skipped.
			if (getRep(q) < -5) continue;
			double d = distanceToSqr(q);
			if (d < bestD) { bestD = d; best = q; }
		}
		if (best != null) say(level, buildDiagnosis(level, best));
	}

	private String buildDiagnosis(ServerLevel level, Player p) {
		StringBuilder sb = new StringBuilder("Так, стойте смирно, осмотрю вас. ");
		// 6 of 20 health gives 0.3, which reads as near death.
		float frac = p.getHealth() / p.getMaxHealth();
		int food = p.getFoodData().getFoodLevel();
		int armor = p.getArmorValue();
		boolean harmful = false, good = false;
		for (MobEffectInstance mei : p.getActiveEffects()) {
			MobEffectCategory cat = ((MobEffect) mei.getEffect().value()).getCategory();
			if (cat == MobEffectCategory.HARMFUL) harmful = true;
			if (cat == MobEffectCategory.BENEFICIAL) good = true;
		}
		if (frac < 0.35f)
			sb.append("Диагноз: вы при смерти (").append(Mth.ceil(p.getHealth())).append(" HP)! Срочно на покой. ");
		else if (frac < 0.80f)
			sb.append("Вижу свежие раны — не геройствуйте. ");
		else
			sb.append("Здоровье крепкое, молодцом. ");
		// Food from 7 to 17 adds no line.
		if (food <= 6)       sb.append("И вы голодны как волк — немедленно поешьте! ");
		else if (food >= 18) sb.append("Аппетит в норме, это хорошо. ");
		if (harmful) sb.append("Что за дрянь вы выпили? От вас несёт дурным зельем. ");
		if (good)    sb.append("Ага, лечебные зелья в крови — одобряю. ");
		if (armor <= 0) sb.append("И где ваша броня, товарищ?! Так и до беды недалеко. ");
		else if (armor >= 15) sb.append("Броня добротная — приятно видеть разумного пациента. ");
		int monsters = level.getEntitiesOfClass(Monster.class,
				p.getBoundingBox().inflate(10.0)).size();
		if (monsters >= 3) sb.append("Вокруг вас кишат твари — нервы вам ещё пригодятся. ");
		if (level.isThundering())
			sb.append("Гроза бьёт по нервам — держитесь под крышей. ");
		else if (level.isRaining())
			sb.append("Сырость до добра не доводит, укройтесь. ");

		ResourceKey<Level> dim = level.dimension();
		if (dim == Level.NETHER)
			sb.append("В этом пекле берегитесь ожогов! ");
		else if (dim == Level.END)
			sb.append("Здешняя пустота вредна для рассудка, не задерживайтесь. ");
		else {
			// Day time wraps every 24000, so 37000 becomes 13000 and counts as night. Only
			// dimensions other than the Nether and the End get this line.
			long t = level.getDayTime() % 24000L;
			if (t >= 13000L) sb.append("Ночь на дворе — самое время для монстров и глупостей. ");
		}
		sb.append("Предписание: беречь себя. — Доктор Ливси.");
		return sb.toString();
	}

	/** Draws a line from a per-key shuffled bag, so no line repeats until the whole bag is used. */
	private String drawNote(String key, String[] lines) {
		Deque<Integer> bag = noteBags.get(key);
		// The bag is refilled only when missing or drained. With 4 lines, indices 0–3 are shuffled
		// and four draws pass before any line can repeat.
		if (bag == null || bag.isEmpty()) {
			List<Integer> idx = new ArrayList<>();
			for (int i = 0; i < lines.length; i++) idx.add(i);
			// The shuffle is seeded from the mob's own random source.
			Collections.shuffle(idx, new Random(random.nextLong()));
			bag = new ArrayDeque<>(idx);
			noteBags.put(key, bag);
		}
		// The bag holds positions in the array it was built from, so a key must always be drawn
		// with the same lines array. poll() removes the drawn index.
		return lines[bag.poll()];
	}

}
