package net.mcreator.drlivesey.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

public class DrLiveseyEntity extends Monster {
	private boolean friendly = true;
	private UUID rememberedEnemy = null;
	private boolean funkPlaying = false;
	private int funkStopTimer = 0;
	private boolean waitingForInventory = false;
	private int inventoryWaitPhrase = 0;
	private int chatterTimer = 300;
	private final Map<UUID, Integer> pendingNotes = new HashMap<>();
	private int noteTauntTimer = 400;
	private final Map<UUID, Long> noteGrace = new HashMap<>();
	private final Map<UUID, UUID> noteGraceItem = new HashMap<>();
	private int noteGraceScan = 0;
	private int healMobTimer = 200;
	private UUID healRushTarget = null;
	private int healRushTicks = 0;
	private int healScanTimer = 0;
	private UUID arrivalTarget = null;
	private int arrivalPhase = 0;
	private int stareTicks = 0;
	private final Set<UUID> humiliated = new HashSet<>();
	private UUID shooTarget = null;
	private int shooTicks = 0;
	private int shooPhraseTimer = 0;
	private final Map<UUID, Integer> shooCooldown = new HashMap<>();
	private final Map<UUID, Long> lastGiftTick = new HashMap<>();
	private String currentFunk = "chisto_fonk";
	private final Map<UUID, Integer> noteOffense = new HashMap<>();
	private final Map<UUID, Long> noteHeldSince = new HashMap<>();
	private int noteFuryTimer = 0;
	private UUID noteOffender = null;
	private final Set<UUID> followOptIn = new HashSet<>();

	// Останавливает текущий фанк у игроков в радиусе 96 блоков.
	private void stopFunk(ServerLevel level) {
		funkPlaying = false;
		// The stop packet names only the current track id and the hostile sound channel.
		net.minecraft.network.protocol.game.ClientboundStopSoundPacket pkt =
			new net.minecraft.network.protocol.game.ClientboundStopSoundPacket(
				net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("dr_livesey", currentFunk),
				net.minecraft.sounds.SoundSource.HOSTILE);
		for (ServerPlayer p : level.players()) {
			if (p.distanceToSqr(this) < 96 * 96)
				p.connection.send(pkt);
		}
	}

	private void tickFunk(ServerLevel level) {
		if (!funkPlaying) return;
		// The stop timer counts down only while funk is playing.
		if (--funkStopTimer <= 0) stopFunk(level);
	}

	// Болтовня без вызова — только если рядом есть слушатель.
	private void tickChatter(ServerLevel level) {
		// Chatter pauses during arrival, menu waiting and shooing. The timer does not run down
		// then.
		if (arrivalPhase != 0 || waitingForInventory || shooTarget != null) return;
		if (chatterTimer > 0) { chatterTimer--; return; }
		// The next chatter comes after 300 to 799 ticks.
		chatterTimer = 300 + random.nextInt(500);
		boolean listener = false;
		for (ServerPlayer p : level.players())
			if (p.distanceToSqr(this) < 48 * 48) { listener = true; break; }
		// The timer has already been reset, so with no listener in 48 blocks a full interval
		// passes before the next try.
		if (!listener) return;
		// Цветочный намёк (только в дружелюбном состоянии).
		if (friendly && random.nextFloat() < 0.35f) {
			sayAmbient(level, FLOWER_REMINDER[random.nextInt(FLOWER_REMINDER.length)]);
			return;
		}
		if (random.nextFloat() < 0.22f) {
			if (sayAmbient(level, PRAISE[random.nextInt(PRAISE.length)])) maybeVoice(level, 0.6f);
			return;
		}
		if (random.nextFloat() < 0.16f) {
			if (sayAmbient(level, SIGMA[random.nextInt(SIGMA.length)])) maybeVoice(level, 0.6f);
			return;
		}
		String[] pool = friendly ? AMBIENT_FRIENDLY : AMBIENT_HOSTILE;
		if (sayAmbient(level, pool[random.nextInt(pool.length)])) maybeVoice(level, 0.85f);
	}

	/** Помечает игрока, которого затем будем прогонять. */
	public void markKilledByMe(java.util.UUID id) { humiliated.add(id); }

	// Прогоняет помеченных игроков; если не уходят — по истечении времени становится враждебным.
	private void tickShoo(ServerLevel level) {
		// Cooldowns count down every tick, even while arriving or waiting on a menu, and stop at
		// zero. Entries stay in the map afterwards.
		shooCooldown.replaceAll((k, v) -> v > 0 ? v - 1 : 0);
		if (arrivalPhase != 0 || waitingForInventory) return;

		if (shooTarget != null) {
			// The shoo ends with a 200-tick cooldown if the player is gone, dead or more than 20
			// blocks away. Only the timeout below skips that cooldown and turns hostile instead.
			if (!(level.getEntity(shooTarget) instanceof Player p) || !p.isAlive() || p.distanceToSqr(this) > 20 * 20) {
				endShoo();
				return;
			}
			// The target is cleared on every tick of a shoo, so combat cannot take over.
			setTarget(null);
			getLookControl().setLookAt(p, 30F, 30F);
			// Вплотную — отходим от игрока, иначе стоим на месте.
			double dist = Math.sqrt(distanceToSqr(p));
			if (dist < 3.0) {
				net.minecraft.world.phys.Vec3 away = new net.minecraft.world.phys.Vec3(getX()-p.getX(),0,getZ()-p.getZ());
				// If both stand at the same X/Z, normalizing would give a zero vector, so a fixed
				// +Z direction is used.
				if (away.lengthSqr() < 0.0001) away = new net.minecraft.world.phys.Vec3(0,0,1);
				away = away.normalize().scale(3.0);
				getNavigation().moveTo(getX()+away.x, getY(), getZ()+away.z, 0.7);
			} else {
				getNavigation().stop();
			}
			if (shooPhraseTimer <= 0) {
				say(level, SHOO[random.nextInt(SHOO.length)]);
				swing(net.minecraft.world.InteractionHand.MAIN_HAND);
				shooPhraseTimer = 60 + random.nextInt(80);
			} else shooPhraseTimer--;
			if (--shooTicks <= 0) {
				say(level, "\u041d\u0435 \u0445\u043e\u0442\u0438\u0442\u0435 \u043f\u043e-\u0445\u043e\u0440\u043e\u0448\u0435\u043c\u0443? \u0427\u0442\u043e \u0436, \u043f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u043c \u043f\u0440\u0438\u0451\u043c!");
				// Copy the id first, because shooTarget is cleared before becomeHostile runs.
				java.util.UUID t = shooTarget;
				shooTarget = null; shooTicks = 0;
				if (level.getEntity(t) instanceof LivingEntity le) becomeHostile(level, le);
			}
			return;
		}

		// A shoo starts only while hostile and with no target. The first marked player in the list
		// who is within 12 blocks and off cooldown is picked.
		if (!friendly && getTarget() == null && !humiliated.isEmpty()) {
			for (ServerPlayer p : level.players()) {
				if (!humiliated.contains(p.getUUID())) continue;
				if (shooCooldown.getOrDefault(p.getUUID(), 0) > 0) continue;
				if (p.distanceToSqr(this) > 12 * 12) continue;
				shooTarget = p.getUUID();
				// The shoo lasts 10 to 25 seconds, which is 200 to 500 ticks.
				shooTicks = (10 + random.nextInt(16)) * 20;
				shooPhraseTimer = 0;
				say(level, SHOO[random.nextInt(SHOO.length)]);
				return;
			}
		}
	}

	private void endShoo() {
		if (shooTarget != null) shooCooldown.put(shooTarget, 200);
		shooTarget = null; shooTicks = 0;
	}

	// Ждёт, пока игрок рядом в открытом меню: отходит и время от времени торопит.
	private void tickInventoryWait(ServerLevel level) {
		// Ждём только того, кто рядом (не дальше 32 блоков).
		ServerPlayer watching = null;
		for (ServerPlayer p : level.players()) {
			if (p.distanceToSqr(this) > 32 * 32) continue;
			// containerMenu differs from inventoryMenu only while some other menu is open. Only
			// the first such player within 32 blocks is waited on.
			if (p.containerMenu != p.inventoryMenu) { watching = p; break; }
		}
		if (watching == null) {
			// Clearing the flag lets chatter, shoo and note taunts run again.
			waitingForInventory = false;
			return;
		}
		waitingForInventory = true;
		setTarget(null);
		getLookControl().setLookAt(watching, 30F, 30F);
		// Слишком близко — отходим, не телепортируясь.
		double dist = Math.sqrt(distanceToSqr(watching));
		if (dist < 6.0) {
			net.minecraft.world.phys.Vec3 away = new net.minecraft.world.phys.Vec3(getX()-watching.getX(),0,getZ()-watching.getZ());
			if (away.lengthSqr() < 0.0001) away = new net.minecraft.world.phys.Vec3(0,0,1);
			away = away.normalize().scale(4.0);
			getNavigation().moveTo(getX()+away.x, getY(), getZ()+away.z, 0.7);
		} else {
			getNavigation().stop();
		}
		if (inventoryWaitPhrase <= 0) {
			say(level, WAIT[random.nextInt(WAIT.length)]);
			inventoryWaitPhrase = 100 + random.nextInt(160);
		} else inventoryWaitPhrase--;
	}

	// Низкое здоровье — спешит лечить, только если подарок был недавно.
	public void rushToHeal(Player p) {
		if (!friendly) return;
		// Only players at or below half health qualify. With 20 max health, that means 10 or less.
		if (p.getHealth() > p.getMaxHealth() * 0.5f) return;
		if (!(level() instanceof ServerLevel sl)) return;
		Long gift = lastGiftTick.get(p.getUUID());
		// A gift counts for 6000 ticks, which is 5 minutes at 20 ticks per second. lastGiftTick
		// must hold game ticks.
		if (gift == null || (sl.getGameTime() - gift) > 6000) return; // недавний подарок
		healRushTarget = p.getUUID(); healRushTicks = 200;
	}

	private void acquireHealTarget(ServerLevel level) {
		if (!friendly || getTarget() != null) return;
		if (healScanTimer > 0) { healScanTimer--; return; }
		// Scans for a heal target run once every 21 ticks, not every tick.
		healScanTimer = 20;
		for (ServerPlayer p : level.players()) {
			if (p.distanceToSqr(this) > 128 * 128) continue;
			if (p.getHealth() > p.getMaxHealth() * 0.5f) continue;
			Long gift = lastGiftTick.get(p.getUUID());
			if (gift == null || (level.getGameTime() - gift) > 6000) continue;
			healRushTarget = p.getUUID(); healRushTicks = 200; return;
		}
	}

	private void tickHealRush(ServerLevel level) {
		if (scripted()) return;
		// When idle, it tries to pick a new target. It returns only if none was found.
		if (healRushTarget == null) { acquireHealTarget(level); if (healRushTarget == null) return; }
		// The pre-decrement means a freshly set 200-tick rush actually chases for 199 ticks.
		if (!friendly || --healRushTicks <= 0) { healRushTarget = null; return; }
		if (!(level.getEntity(healRushTarget) instanceof Player p) || !p.isAlive()) { healRushTarget = null; return; }
		getLookControl().setLookAt(p, 30F, 30F);
		if (Math.sqrt(distanceToSqr(p)) > 3.0) {
			// Бежит к игроку под эффектом скорости (Speed IV).
			getNavigation().moveTo(p, 2.2);
			// Amplifier 3 is Speed IV. The 20-tick effect is renewed every tick of the chase, so
			// it fades about a second after the chase ends.
			this.addEffect(new net.minecraft.world.effect.MobEffectInstance(
				net.minecraft.world.effect.MobEffects.SPEED, 20, 3, false, false));
		} else {
			throwHealParticles(level, p);
			p.heal(6f);
			p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1, false, true, true));
			// Absorption is raised to 6 but never lowered if the player already has more.
			p.setAbsorptionAmount(Math.max(p.getAbsorptionAmount(), 6f));
			say(level, HEAL_PLAYER[random.nextInt(HEAL_PLAYER.length)]);
			healRushTarget = null;
		}
	}

	// Лечит раненых мирных мобов и зомби-жителей поблизости.
	private void tickHealMobs(ServerLevel level) {
		if (!friendly || getTarget() != null || scripted()) return;
		if (healMobTimer > 0) { healMobTimer--; return; }
		LivingEntity patient = null;
		boolean zombieVil = false;
		for (LivingEntity le : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(24))) {
			if (le == this) continue;
			// Зомби-житель, ещё не обращающийся, — лечим в первую очередь.
			if (le instanceof net.minecraft.world.entity.monster.ZombieVillager zv && !zv.isConverting()) {
				patient = le; zombieVil = true; break;
			}
			if ((le instanceof net.minecraft.world.entity.animal.Animal
					|| le instanceof net.minecraft.world.entity.npc.Villager
					|| le instanceof net.minecraft.world.entity.animal.IronGolem) && le.getHealth() < le.getMaxHealth()) {
				patient = le;
			}
		}
		// With no patient nearby, it checks again after 60 ticks.
		if (patient == null) { healMobTimer = 60; return; }
		// While walking to the patient, the timer stays at 0, so the search repeats every tick
		// until it is in reach.
		if (Math.sqrt(distanceToSqr(patient)) > 3.0) { getLookControl().setLookAt(patient, 30F, 30F); getNavigation().moveTo(patient, 1.15); return; }
		getLookControl().setLookAt(patient, 30F, 30F);
		if (zombieVil && patient instanceof net.minecraft.world.entity.monster.ZombieVillager zv) {
			cureZombieVillager(level, zv);
			say(level, "\u041d\u0435 \u0431\u043e\u0439\u0442\u0435\u0441\u044c, \u0433\u0440\u0430\u0436\u0434\u0430\u043d\u0438\u043d! \u0421\u0435\u0439\u0447\u0430\u0441 \u0432\u044b\u043b\u0435\u0447\u0438\u043c \u0432\u0430\u0448\u0443... \u0437\u0435\u043b\u0435\u043d\u043e\u0432\u0430\u0442\u0443\u044e \u0445\u0432\u043e\u0440\u044c. \u0416\u0438\u0432\u0438\u0442\u0435 \u0437\u0434\u043e\u0440\u043e\u0432\u043e!");
		} else {
			throwHealParticles(level, patient);
			patient.heal(6f);
			patient.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1, false, true, true));
			say(level, HEAL_MOB[random.nextInt(HEAL_MOB.length)]);
		}
		healMobTimer = 200 + random.nextInt(300);
	}

	private void throwHealParticles(ServerLevel level, LivingEntity patient) {
		net.minecraft.world.phys.Vec3 from = new net.minecraft.world.phys.Vec3(getX(), getEyeY(), getZ());
		net.minecraft.world.phys.Vec3 to = new net.minecraft.world.phys.Vec3(patient.getX(), patient.getY(0.5), patient.getZ());
		for (int i = 1; i <= 10; i++) {
			// The ten points run from one tenth of the way to the patient's mid-height. The
			// doctor's own eye point gets no particle.
			net.minecraft.world.phys.Vec3 pt = from.add(to.subtract(from).scale(i / 10.0));
			level.sendParticles(net.minecraft.core.particles.ParticleTypes.INSTANT_EFFECT, pt.x, pt.y, pt.z, 1, 0,0,0, 0);
		}
		level.playSound(null, patient.getX(), patient.getY(), patient.getZ(), net.minecraft.sounds.SoundEvents.SPLASH_POTION_BREAK, net.minecraft.sounds.SoundSource.HOSTILE, 1f, 1f);
		level.sendParticles(net.minecraft.core.particles.ParticleTypes.HEART, patient.getX(), patient.getY()+0.8, patient.getZ(), 6, 0.4,0.4,0.4, 0);
	}

	// Вылечить зомби-жителя: слабость + принудительный запуск таймера обращения в жителя.
	private void cureZombieVillager(ServerLevel level, net.minecraft.world.entity.monster.ZombieVillager zv) {
		zv.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 0, false, true, true));
		// The conversion takes 200 to 399 ticks.
		int time = 200 + random.nextInt(200);
		// startConverting — приватный метод ванильного ZombieVillager; вызываем через reflection,
		// а если он недоступен — пробуем задать время обращения напрямую.
		try {
			// The method is looked up by name and signature at runtime. Any failure, such as a
			// missing method or denied access, falls back to setting the conversion time only.
			java.lang.reflect.Method m = net.minecraft.world.entity.monster.ZombieVillager.class
				.getDeclaredMethod("startConverting", java.util.UUID.class, int.class);
			m.setAccessible(true);
			m.invoke(zv, this.getUUID(), time);
		} catch (Throwable t) {
			try { zv.setVillagerConversionTime(time); } catch (Throwable ignored) {}
		}
		level.sendParticles(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER, zv.getX(), zv.getY()+1.0, zv.getZ(), 12, 0.4,0.6,0.4, 0);
	}

	// Враждебный доктор время от времени напоминает о неподобранной выписке.
	private void tickNoteTaunt(ServerLevel level) {
		// Notes whose item entity is gone or dead are pruned in both moods. Only the taunt itself
		// needs hostility.
		if (!pendingNotes.isEmpty()) pendingNotes.entrySet().removeIf(e -> {
			net.minecraft.world.entity.Entity ent = level.getEntity(e.getKey());
			return !(ent instanceof net.minecraft.world.entity.item.ItemEntity it) || !it.isAlive();
		});
		if (friendly || pendingNotes.isEmpty()) return;
		if (noteTauntTimer > 0) { noteTauntTimer--; return; }
		noteTauntTimer = 300 + random.nextInt(500);
		java.util.List<Integer> nums = new java.util.ArrayList<>(pendingNotes.values());
		int num = nums.get(random.nextInt(nums.size()));
		say(level, "\u0422\u043e\u0432\u0430\u0440\u0438\u0449, \u0432\u044b \u0442\u0430\u043a \u0438 \u043d\u0435 \u043f\u043e\u0434\u043e\u0431\u0440\u0430\u043b\u0438 \u0432\u044b\u043f\u0438\u0441\u043a\u0443 \u21165768" + num + " \u2014 \u0430 \u044f \u0441\u0442\u0430\u0440\u0430\u043b\u0441\u044f!");
	}

	// ---- Медицинская выписка / наказание за бумагу ----

	/** Игрок выбросил выписку: если прочитал — без последствий, иначе отсрочка или гнев. */
	public void onNoteDiscarded(ServerLevel level, Player p) {
		java.util.UUID id = p.getUUID();
		// Without a recorded pickup time, held is 0 and the note counts as unread.
		long held = noteHeldSince.containsKey(id)
			? level.getGameTime() - noteHeldSince.get(id) : 0;
		// 40 ticks is 2 seconds.
		boolean read = held >= 40;           // держал не меньше двух секунд — считаем прочитанной
		boolean alreadyWarned = noteGrace.containsKey(id); // уже в отсрочке
		java.util.UUID tossed = null;
		for (net.minecraft.world.entity.item.ItemEntity it
			: level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class, p.getBoundingBox().inflate(3))) {
			if (isDoctorNote(it)) { tossed = it.getUUID(); break; }
		}
		// A read note is excused only when no grace period is running. Reading does not clear an
		// earlier warning.
		if (read && !alreadyWarned) {
			say(level, NOTE_READ_OK[random.nextInt(NOTE_READ_OK.length)]);
			return;
		}

		// Discarding again during a grace period counts double. A first unread discard gives 1 and
		// opens a grace period. A second discard inside it gives 3 and anger. Otherwise anger
		// comes once the total reaches 4.
		int offense = noteOffense.getOrDefault(id, 0) + (alreadyWarned ? 2 : 1);
		noteOffense.put(id, offense);
		addRep(p, -3);
		if (offense >= 4 || (alreadyWarned && offense >= 3)) { angerForNote(level, p); return; }

		// The deadline is 120 to 239 ticks away, about 6 to 12 seconds.
		long deadline = level.getGameTime() + 120 + random.nextInt(120); // 6–12 с
		noteGrace.put(id, deadline);
		// If no note lies within 3 blocks of the player, no item is tracked. That grace period can
		// then only end in anger, or in the player leaving.
		if (tossed != null) noteGraceItem.put(id, tossed);
		String[] pool = offense >= 2 ? NOTE_WARN_STRONG : NOTE_GRACE_WARN;
		// Повторное нарушение — с озвучкой.
		if (offense >= 2) playVoice(level, "smoking_is_bad_tire_ot_livsey", 0.9f);
		say(level, pool[random.nextInt(pool.length)]);
	}

	/** Доктор гневается на игрока из-за выписки. */
	private void angerForNote(ServerLevel level, Player p) {
		noteGrace.remove(p.getUUID());
		noteGraceItem.remove(p.getUUID());
		addRep(p, -10);
		noteOffender = p.getUUID();
		say(level, ANGRY_NOTE[random.nextInt(ANGRY_NOTE.length)]);
		playVoice(level, "slovo_rom_i_slovo_smert", 1.0f);
		forceFunk(level);
		if (friendly) becomeHostile(level, p);
		else { rememberedEnemy = p.getUUID(); setTarget(p); this.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 200, 0, false, true, true)); }
		noteFuryTimer = 200 + random.nextInt(200);
	}

	/** Лежащая бумага с именем, начинающимся на «Выписка»? */
	private boolean isDoctorNote(net.minecraft.world.entity.item.ItemEntity ie) {
		if (!ie.isAlive()) return false;
		net.minecraft.world.item.ItemStack st = ie.getItem();
		if (!st.is(net.minecraft.world.item.Items.PAPER)) return false;
		net.minecraft.network.chat.Component name = st.get(net.minecraft.core.component.DataComponents.CUSTOM_NAME);
		return name != null && name.getString().startsWith("\u0412\u044b\u043f\u0438\u0441\u043a\u0430");
	}

	/** Тик отсрочки: выписку подобрали или принесли доктору — прощаем; иначе по истечении — гнев. */
	private void tickNoteGrace(ServerLevel level) {
		if (noteGrace.isEmpty()) return;
		if (noteGraceScan > 0) { noteGraceScan--; return; }
		// Deadlines are checked every 11 ticks, so anger can come up to 10 ticks late.
		noteGraceScan = 10; // проверяем не каждый тик
		long now = level.getGameTime();
		java.util.Iterator<java.util.Map.Entry<java.util.UUID, Long>> it = noteGrace.entrySet().iterator();
		while (it.hasNext()) {
			java.util.Map.Entry<java.util.UUID, Long> e = it.next();
			java.util.UUID pid = e.getKey();
			// If the player is unloaded or dead, the grace period is dropped without penalty. The
			// offense count is kept.
			if (!(level.getEntity(pid) instanceof Player p) || !p.isAlive()) { it.remove(); noteGraceItem.remove(pid); continue; }
			java.util.UUID itemId = noteGraceItem.get(pid);
			net.minecraft.world.entity.Entity itemEnt = itemId != null ? level.getEntity(itemId) : null;
			// Выброшенной выписки больше нет на земле — прощаем.
			if (itemId != null && (!(itemEnt instanceof net.minecraft.world.entity.item.ItemEntity ie) || !ie.isAlive())) {
				noteOffense.computeIfPresent(pid, (k, v) -> Math.max(0, v - 1));
				addRep(p, 2);
				say(level, NOTE_FORGIVEN[random.nextInt(NOTE_FORGIVEN.length)]);
				it.remove();
				noteGraceItem.remove(pid);
				continue;
			}
			// A note lying within 3 blocks of the doctor counts as returned.
			if (itemEnt instanceof net.minecraft.world.entity.item.ItemEntity ei && ei.distanceToSqr(this) < 3 * 3) {
				// Выписку принесли к доктору — прощаем, бумагу убираем.
				noteOffense.computeIfPresent(pid, (k, v) -> Math.max(0, v - 1));
				addRep(p, 2);
				say(level, NOTE_RETURNED[random.nextInt(NOTE_RETURNED.length)]);
				ei.discard();
				it.remove();
				noteGraceItem.remove(pid);
				continue;
			}
			// The iterator removes the entry before angerForNote runs. angerForNote also removes
			// it from the map, and in the reverse order the next it.next() would throw
			// ConcurrentModificationException.
			if (now >= e.getValue()) { it.remove(); noteGraceItem.remove(pid); angerForNote(level, p); }
		}
	}

	public void beginArrival(Player p) {
		// Arrival always forces the friendly mood and enrolls the player in followOptIn.
		friendly = true;
		setTarget(null);
		followOptIn.add(p.getUUID());
		arrivalTarget = p.getUUID();
		arrivalPhase = 1;
	}

	/** Снова подходит к игроку, если дружелюбен. */
	public void approachPlayer(Player p) {
		if (!friendly) return;
		arrivalTarget = p.getUUID();
		arrivalPhase = 1;
		// Resetting stareTicks restarts the stare phase of the approach.
		stareTicks = 0;
	}
}
