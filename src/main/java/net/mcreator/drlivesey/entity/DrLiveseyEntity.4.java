package net.mcreator.drlivesey.entity;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.drlivesey.init.LivseyGlobalState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Boss monster whose behaviour is split into per-tick helpers; they share the state fields below,
 * so a phase or target left set in one helper gates the others.
 */
public class DrLiveseyEntity extends Monster {
	private boolean friendly = true;
	private int playerWarnings = 0;
	private UUID rememberedEnemy = null;
	private boolean hasSword = false;
	private boolean waitingForInventory = false;

	// Periodic health examination.
	private static final int EXAMINE_INTERVAL = 200;
	/**
	 * Starts at a full interval, so the first checkup comes no sooner than 200 ticks after
	 * creation.
	 */
	private int examineTimer = EXAMINE_INTERVAL;
	private UUID healRushTarget = null;

	// Arrival: stride toward the player, then stand and stare at them for a while.
	// arrivalPhase: 0 none, 1 striding in, 2 standing and watching.
	private UUID arrivalTarget = null;
	private int arrivalPhase = 0;
	private int stareTicks = 0;
	private int arrivalStuck = 0;
	/**
	 * -1 means no distance sample yet, so the first tick of a stride never counts as stuck.
	 */
	private double arrivalLastDist = -1;
	// Per-player cooldown so he doesn't shout at the same traveller every tick they're in
	// wave range. Keyed by UUID; value is ticks until they can be greeted again.
	private final Map<UUID, Integer> greetCooldown = new HashMap<>();
	// Ticks until the next ambient emote (heart/angry particle over his head).
	private int emoteTimer = 100;
	// Player he's chasing out of his area right now, null when not shooing anyone.
	private UUID shooTarget = null;

	// Panic bribes (HP ≤ 50): up to 10 items gifted within a 3-minute window; when the
	// window runs out the gifted count resets.
	private int bribeGiven = 0;
	private int bribeWindow = 0;
	private int bribeTimer = 0;
	private int worriedTimer = 0;
	private int panicJumpCooldown = 0;
	private boolean peacefulWarned = false;
	// Retargeting cooldown so the keep-off-water scan doesn't tick every server tick.
	private int waterAvoidTimer = 0;
	private final ServerBossEvent bossInfo = new ServerBossEvent(Component.literal("Доктор Ливси"), BossEvent.BossBarColor.GREEN, BossEvent.BossBarOverlay.PROGRESS);

	private void tickArrival(ServerLevel level) {
		if (arrivalPhase == 0)
			return;
		// If the arrival player is gone, dead or not a Player, the whole arrival ends rather than
		// pausing.
		var e = arrivalTarget != null ? level.getEntity(arrivalTarget) : null;
		if (!(e instanceof Player p) || !p.isAlive()) {
			arrivalPhase = 0;
			arrivalTarget = null;
			return;
		}
		getLookControl().setLookAt(p, 30, 30);
		double dist = Math.sqrt(distanceToSqr(p));
		if (arrivalPhase == 1) {
			// Strong speed boost while closing in; if the gap stops shrinking for a while,
			// stride (short teleport) toward the player.
			addEffect(new MobEffectInstance(MobEffects.SPEED, 30, 4, false, false));
			level.sendParticles(ParticleTypes.CRIT, getX(), getY() + 1.0, getZ(), 2, 0.2, 0.4, 0.2, 0.02);
			// Progress means the gap shrank by more than 0.15 blocks since the last tick; anything
			// less counts as a stuck tick.
			if (arrivalLastDist < 0 || arrivalLastDist - dist > 0.15)
				arrivalStuck = 0;
			else
				arrivalStuck++;
			arrivalLastDist = dist;
			getNavigation().moveTo(p, 2.4);
			// && binds tighter than ||, so this is (far and stuck 30 ticks) or (stuck 90 ticks at
			// any distance).
			if (dist > 16 && arrivalStuck > 30 || arrivalStuck > 90) {
				arrivalStride(level, p);
				arrivalStuck = 0;
				arrivalLastDist = -1;
			}
			if (dist <= 6) {
				// Close enough: stop and stare.
				arrivalPhase = 2;
				arrivalStuck = 0;
				arrivalLastDist = -1;
				// 5 to 15 seconds, that is 100 to 300 ticks.
				stareTicks = (5 + random.nextInt(11)) * 20;
				say(level, ARRIVAL[random.nextInt(ARRIVAL.length)]);
				if (random.nextBoolean())
					forceFunk(level);
			}
		} else {
			// Stand there, look at them, and back off if they creep too close.
			if (dist < 2) {
				Vec3 away = new Vec3(getX() - p.getX(), 0, getZ() - p.getZ());
				// Standing on the same spot gives a zero vector, so fall back to +Z to still have
				// a direction to back off in.
				if (away.lengthSqr() < 1.0E-4)
					away = new Vec3(0, 0, 1);
				away = away.normalize().scale(3.0);
				getNavigation().moveTo(getX() + away.x, getY(), getZ() + away.z, 0.6);
			} else if (dist > 7) {
				// The 2 to 7 block band is where he stands still; outside it he steps away or
				// closes in again.
				getNavigation().moveTo(p, 1.0);
			} else {
				getNavigation().stop();
			}
			// Counts down only in phase 2, so a stride never eats into the stare time.
			if (--stareTicks <= 0) {
				arrivalPhase = 0;
				arrivalTarget = null;
			}
		}
	}

	// Short teleport toward the player: at most 20 blocks, stopping about 8 blocks short
	// of them.
	private void arrivalStride(ServerLevel level, Player p) {
		double dx = p.getX() - getX();
		double dz = p.getZ() - getZ();
		double horiz = Math.sqrt(dx * dx + dz * dz);
		if (horiz < 0.001)
			return;
		// Examples: 30 blocks away gives min(20, 22) = 20; 12 gives 4; 5 gives 0, a teleport in
		// place.
		double step = Math.min(20.0, Math.max(0, horiz - 8));
		double nx = getX() + dx / horiz * step;
		double nz = getZ() + dz / horiz * step;
		// Ground height at the destination; if it is more than 10 blocks off the player's
		// height, use theirs instead.
		int ny = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(nx), Mth.floor(nz));
		// ny is a ground height and p.getY() a double; this keeps him from landing far above or
		// below the player.
		if (Math.abs(ny - p.getY()) > 10)
			ny = Mth.floor(p.getY());
		getNavigation().stop();
		teleportTo(nx + 0.5, ny, nz + 0.5);
		level.sendParticles(ParticleTypes.PORTAL, getX(), getY() + 1.0, getZ(), 20, 0.4, 0.8, 0.4, 0.2);
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 0.7f, 1.0f);
	}

	// Idle life: an occasional heart/angry particle over his head so he reads as alive,
	// and a head-turn + wave whenever a player comes near (per-player cooldown so he isn't
	// shouting every second).
	private void tickLiveliness(ServerLevel level) {
		// Every 2-8 s, half the time: a heart when friendly, an angry spark when hostile.
		if (emoteTimer > 0) {
			--emoteTimer;
		} else {
			// 40 to 159 ticks, which is 2 to 8 seconds.
			emoteTimer = 40 + random.nextInt(120);
			SimpleParticleType type = friendly ? ParticleTypes.HEART : ParticleTypes.ANGRY_VILLAGER;
			if (random.nextFloat() < 0.5f)
				level.sendParticles(type, getX(), getEyeY() + 0.6, getZ(), 1, 0.2, 0.1, 0.2, 0);
		}
		// Only a friendly, unoccupied doctor greets strangers; everything below is gated
		// on that. Cooldowns decay every tick regardless so a re-approach is sensible.
		greetCooldown.replaceAll((k, v) -> v > 0 ? v - 1 : 0);
		if (!friendly || arrivalPhase != 0 || waitingForInventory || shooTarget != null)
			return;
		for (ServerPlayer p : level.players()) {
			// 64 is 8 blocks squared.
			if (p.distanceToSqr(this) > 64 || greetCooldown.getOrDefault(p.getUUID(), 0) > 0)
				continue;
			// Turn to them and wave; 60-120 s cooldown per player.
			getLookControl().setLookAt(p, 30, 30);
			swing(InteractionHand.MAIN_HAND);
			say(level, GREETING[random.nextInt(GREETING.length)]);
			// 1200 to 2399 ticks, 60 to 120 seconds.
			greetCooldown.put(p.getUUID(), 20 * 60 + random.nextInt(20 * 60));
			break; // one greeting per tick at most
		}
	}

	private void tickExamine(ServerLevel level) {
		if (!friendly || getTarget() != null || scripted() || healRushTarget != null)
			return;
		if (examineTimer > 0) {
			--examineTimer;
			return;
		}
		// Pick the first non-creative, non-spectator player within 12 blocks.
		ServerPlayer subject = null;
		for (var p : level.players())
			if (!p.isCreative() && !p.isSpectator() && p.distanceToSqr(this) < 144) {
				subject = p;
				break;
			}
		if (subject == null) {
			// With nobody near, try again after 100 ticks instead of a full interval.
			examineTimer = EXAMINE_INTERVAL / 2;
			return;
		}
		// Walk up to them, then stop and give the checkup.
		double dist = Math.sqrt(distanceToSqr(subject));
		// examineTimer stays at 0 while he walks, so the subject is picked again every tick until
		// one is within 3.5 blocks.
		if (dist > 3.5) {
			getLookControl().setLookAt(subject, 30, 30);
			getNavigation().moveTo(subject, 1.1);
			return;
		}
		getLookControl().setLookAt(subject, 30, 30);
		getNavigation().stop();
		announceCheckup(level, subject);
		// Cooldown: next checkup anywhere from 25 s to 60 s of idle time.
		examineTimer = 500 + random.nextInt(700);
	}

	private void announceCheckup(ServerLevel level, ServerPlayer p) {
		// The shown numbers round up while the verdict uses raw health: 13.5 of 20 prints "14 из
		// 20" and frac 0.675 picks the second verdict.
		int hp = Mth.ceil(p.getHealth());
		int max = Mth.ceil(p.getMaxHealth());
		float frac = p.getHealth() / p.getMaxHealth();
		String verdict;
		if (frac >= 0.99f)
			verdict = "Здоровье богатырское — хоть в море, хоть в шахту!";
		else if (frac >= 0.6f)
			verdict = "Неплохо, но поберегитесь, товарищ.";
		else if (frac >= 0.3f)
			verdict = "М-да, потрёпаны вы. Настоятельно рекомендую осторожность!";
		else
			verdict = "Батюшки, да вы еле держитесь! Срочно отдыхать и лечиться!";
		say(level, "Так, дайте-ка осмотрю... Пульс, зрачки, аппетит... Здоровья у вас " + hp + " из " + max + ". " + verdict);
		level.sendParticles(ParticleTypes.HEART, p.getX(), p.getY() + 1.0, p.getZ(), 4, 0.3, 0.3, 0.3, 0);
	}

	private void tickPeaceful(ServerLevel level) {
		if (level.getDifficulty() == Difficulty.PEACEFUL) {
			// On peaceful, force the doctor back to friendly and drop any grudge.
			if (!friendly) {
				friendly = true;
				setTarget(null);
				rememberedEnemy = null;
				playerWarnings = 0;
			}
			// Once per peaceful spell; the else branch re-arms it.
			if (!peacefulWarned) {
				say(level, PEACEFUL_WARN[random.nextInt(PEACEFUL_WARN.length)]);
				peacefulWarned = true;
			}
		} else {
			// Reset so the warning is repeated the next time peaceful is set.
			peacefulWarned = false;
		}
	}

	private void tickYLevel(ServerLevel level) {
		// When whoever he is focused on (target, arrival player or heal patient) is more
		// than 10 blocks above or below him, path toward their height.
		if (scripted())
			return;
		LivingEntity focus = getTarget();
		// Focus priority is combat target, then arrival player, then heal patient.
		if (focus == null && arrivalTarget != null)
			if (level.getEntity(arrivalTarget) instanceof LivingEntity a)
				focus = a;
		if (focus == null && healRushTarget != null)
			if (level.getEntity(healRushTarget) instanceof LivingEntity h)
				focus = h;
		if (focus == null)
			return;
		double dy = Math.abs(getY() - focus.getY());
		if (dy <= 10)
			return;
		// Clamped to the world's height range so the path target is never outside the level.
		int ty = Mth.clamp(Mth.floor(focus.getY()), level.getMinY(), level.getMaxY());
		getNavigation().moveTo(Mth.floor(focus.getX()) + 0.5, ty, Mth.floor(focus.getZ()) + 0.5, 1.4);
	}

	// Two behaviours:
	//  * IN WATER: swim with Dolphin's Grace, pushing toward the target, or upward when
	//    there is none.
	//  * OUTSIDE WATER: every 10 ticks, steer away from nearby water and drops; while
	//    fighting, only the closest ring is checked and he moves faster.
	private void tickWater(ServerLevel level) {
		boolean fighting = !friendly && getTarget() != null;
		if (isInWater()) {
			setSwimming(true);
			setSprinting(true);
			// 40 ticks, renewed every tick in water, so it lapses shortly after he leaves.
			addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 40, 1, false, false, false));
			LivingEntity t = getTarget();
			Vec3 goal = t != null ? t.position() : null;
			if (goal == null) {
				getNavigation().moveTo(getX(), getY() + 1.0, getZ(), 2.0);
			} else {
				Vec3 dir = goal.subtract(position());
				if (dir.lengthSqr() > 1.0E-4) {
					// Each tick adds 0.10 toward the target horizontally plus 0.03 upward, on top
					// of his current motion.
					dir = dir.normalize().scale(0.10);
					setDeltaMovement(getDeltaMovement().add(dir.x, 0.03, dir.z));
					hasImpulse = true;
				}
			}
			// In water the avoidance scan below never runs.
			return;
		}
		if (scripted())
			return;

		if (waterAvoidTimer > 0) {
			--waterAvoidTimer;
			return;
		}
		// One scan, then 10 skipped ticks.
		waterAvoidTimer = 10;

		// Calm buffers of 3 to 10 are capped at 6 just below, so 6 is picked 5 times in 8;
		// fighting scans only a 3x3 area.
		int buffer = fighting ? 1 : 3 + random.nextInt(8);
		Vec3 away = waterAvoidVector(level, Math.min(buffer, 6));
		if (away != null)
			getNavigation().moveTo(getX() + away.x, getY(), getZ() + away.z, fighting ? 1.4 : 1.0);
	}

	// Returns a direction about 3 blocks long pointing away from water and drops within
	// `radius` of him, or null if there are none.
	private Vec3 waterAvoidVector(ServerLevel level, int radius) {
		BlockPos self = this.blockPosition();
		Vec3 push = Vec3.ZERO;
		boolean found = false;
		for (int dx = -radius; dx <= radius; ++dx) {
			for (int dz = -radius; dz <= radius; ++dz) {
				BlockPos c = self.offset(dx, 0, dz);
				// Fluid from two blocks below to one block above.
				for (int dy = -2; dy <= 1; ++dy) {
					if (!level.getFluidState(self.offset(dx, dy, dz)).isEmpty()) {
						// The push is opposite the offset and as long as it, so far hazards push
						// harder than near ones, and his own column adds nothing.
						push = push.add(new Vec3(-dx, 0, -dz));
						found = true;
						break;
					}
				}
				// Drop: air one and three blocks below the column.
				if (level.getBlockState(c.below()).isAir() && level.getBlockState(c.below(3)).isAir()) {
					push = push.add(new Vec3(-dx, 0, -dz));
					found = true;
				}
			}
		}
		// Hazards on opposite sides cancel out and also give null.
		if (!found || push.lengthSqr() < 1.0E-4)
			return null;
		return push.normalize().scale(3.0);
	}

	private void tickLowHp(ServerLevel level) {
		// The gifted count clears only when a running window expires.
		if (bribeWindow > 0) {
			--bribeWindow;
			if (bribeWindow == 0)
				bribeGiven = 0;
		}
		if (bribeTimer > 0)
			--bribeTimer;
		if (panicJumpCooldown > 0)
			--panicJumpCooldown;
		// Above 50 HP the worry timer resets, so the first worried line comes straight after
		// dropping to 50.
		if (getHealth() > 50.0f) {
			worriedTimer = 0;
			return;
		}
		// At 50 HP or less, periodically voice being worried about it.
		if (worriedTimer > 0)
			--worriedTimer;
		else {
			// The voice plays only when the ambient line is actually spoken.
			if (sayAmbient(level, WORRIED[random.nextInt(WORRIED.length)]))
				maybeVoice(level, 0.7f);
			worriedTimer = 60 + random.nextInt(120);
		}
		// Bribe: toss loot at a non-creative player target every 2-5 s, at most 10 items
		// per 3-minute window.
		LivingEntity t = getTarget();
		if (t instanceof ServerPlayer sp && !sp.isCreative() && bribeTimer <= 0 && bribeGiven < 10) {
			offerBribe(level, sp);
			bribeTimer = 40 + random.nextInt(60);
			// The window opens at the first gift and later gifts do not extend it: 3600 ticks.
			if (bribeWindow <= 0)
				bribeWindow = 20 * 60 * 3;
		}
		// Escape jump: at most every 10-20 s, when a Monster is within 6 blocks.
		if (panicJumpCooldown <= 0) {
			var near = level.getEntitiesOfClass(Monster.class, getBoundingBox().inflate(6.0));
			if (!near.isEmpty()) {
				panicJump(level);
				// 200 to 399 ticks.
				panicJumpCooldown = 200 + random.nextInt(200);
			}
		}
	}

	private void offerBribe(ServerLevel level, ServerPlayer sp) {
		// Gift roll: mostly diamonds, otherwise gold, emeralds or a golden apple.
		ItemStack roll;
		// Diamonds 2 in 5, gold, emeralds and golden apple 1 in 5 each.
		switch (random.nextInt(5)) {
			case 0, 1 -> roll = new ItemStack(Items.DIAMOND, 1 + random.nextInt(3));
			case 2 -> roll = new ItemStack(Items.GOLD_INGOT, 1 + random.nextInt(3));
			case 3 -> roll = new ItemStack(Items.EMERALD, 1 + random.nextInt(3));
			default -> roll = new ItemStack(Items.GOLDEN_APPLE, 1);
		}
		ItemStack gift = roll;
		// Don't overshoot the 10-item cap with the multi-item branches.
		if (bribeGiven + gift.getCount() > 10) {
			gift.setCount(Math.max(1, 10 - bribeGiven));
		}
		bribeGiven += gift.getCount();
		ItemEntity ie = new ItemEntity(level, getX(), getY() + 1.0, getZ(), gift);
		// The 0.35 only tilts the normalized direction; vertical speed is set to 0.35 again below.
		// A player 10 blocks along X gives about 0.45 on X.
		Vec3 d = new Vec3(sp.getX() - getX(), 0.35, sp.getZ() - getZ());
		if (d.lengthSqr() < 1.0E-4)
			d = new Vec3(0, 0.35, 1);
		d = d.normalize().scale(0.45);
		ie.setDeltaMovement(d.x, 0.35, d.z);
		level.addFreshEntity(ie);
		say(level, APPEASE[random.nextInt(APPEASE.length)]);
	}

	private void panicJump(ServerLevel level) {
		Vec3 v = getDeltaMovement();
		// Replaces vertical speed, keeps horizontal motion.
		setDeltaMovement(v.x, 1.6, v.z);
		hasImpulse = true;
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.3f, 0.7f);
		say(level, "А-ха-ха! Прошу разойтись, у доктора обострение!");
		// Funk burst, then shove every non-player mob within 16 blocks away.
		forceFunk(level);
		for (var le : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(16.0)))
			if (le != this && !(le instanceof Player))
				knockbackIgnoringResist(le, 6.0, 1.2);
		level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, getX(), getY(), getZ(), 1, 0, 0, 0, 0);
	}

	// Melee for the hostile doctor: chase the target, faster the farther away it is, and
	// swing once within 2 blocks.
	static class LivseyComboGoal extends Goal {
		private final DrLiveseyEntity boss;
		private int retreat = 0;
		private int delay = 0;

		LivseyComboGoal(DrLiveseyEntity boss) {
			this.boss = boss;
			// MOVE and LOOK keep other goals holding those flags from running alongside.
			setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
		}

		@Override
		public boolean canUse() {
			var t = boss.getTarget();
			return !boss.friendly && t != null && t.isAlive();
		}

		@Override
		public boolean canContinueToUse() {
			return canUse();
		}

		@Override
		public void tick() {
			// Stand down while busy, during the arrival, while waiting for inventory and
			// while shooing someone.
			if (boss.busy())
				return;
			if (boss.arrivalPhase != 0)
				return;
			if (boss.waitingForInventory)
				return;
			if (boss.shooTarget != null)
				return;
			var t = boss.getTarget();
			if (t == null)
				return;
			boss.getLookControl().setLookAt(t, 30, 30);
			// The cooldown only counts down on ticks that get past the stand-down checks above.
			if (delay > 0)
				--delay;
			// Chase speed by distance: under 10 blocks 0.8, under 24 1.1, under 48 1.6,
			// beyond that 2.2.
			double dist = Math.sqrt(boss.distanceToSqr(t));
			double speed = dist < 10 ? 0.8 : dist < 24 ? 1.1 : dist < 48 ? 1.6 : 2.2;
			// 4.0 is 2 blocks squared.
			if (boss.distanceToSqr(t) > 4.0) {
				// Out of melee reach — chase at the speed picked above.
				boss.getNavigation().moveTo(t, speed);
			} else if (delay <= 0) {
				if (boss.level() instanceof ServerLevel sl) {
					boss.swing(InteractionHand.MAIN_HAND);
					boss.doHurtTarget(sl, t);
				}
				// Holding the sword slows his swings to 38 ticks instead of 20.
				delay = boss.hasSword ? 38 : 20;
			}
		}
	}

	@Override
	public void die(DamageSource cause) {
		// The dead check keeps the rewards to one payout; the boss bar cleanup and super.die still
		// run every call.
		if (!dead && level() instanceof ServerLevel sl) {
			broadcast(sl, "Доктор Ливси повержен... мир стал чуточку менее здоровым. Та-дааа!");
			// About 50 levels of XP, split over 40 orbs scattered within 5 blocks.
			int total = xpForLevels(50);
			int orbs = 40;
			// Integer division: a total of 1010 gives 25 per orb and 10 points are lost.
			int per = Math.max(1, total / orbs);
			for (int i = 0; i < orbs; i++) {
				double a = random.nextDouble() * Math.PI * 2;
				// A uniform radius puts more orbs near the centre than at the edge.
				double r = random.nextDouble() * 5;
				ExperienceOrb orb = new ExperienceOrb(sl, getX() + Math.cos(a) * r, getY() + 2.0, getZ() + Math.sin(a) * r, per);
				sl.addFreshEntity(orb);
			}
			// Throw 25-35 papers.
			int papers = 25 + random.nextInt(11);
			for (int i = 0; i < papers; i++)
				throwPaper(sl, this, true);
			// Drop a renamed iron sword.
			ItemStack saber = new ItemStack(Items.IRON_SWORD);
			saber.set(DataComponents.CUSTOM_NAME, Component.literal("Железная сабля Доктора Ливси").withStyle(style -> style.withColor(TextColor.fromRgb(0xFFFFFF)).withItalic(true)));
			sl.addFreshEntity(new ItemEntity(sl, getX(), getY() + 0.5, getZ(), saber));
			LivseyGlobalState.startDeathCooldown(sl);
		}
		// Viewers are removed before super.die so the bar does not outlive him.
		bossInfo.removeAllPlayers();
		super.die(cause);
	}

}
