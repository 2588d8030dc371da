package net.mcreator.drlivesey.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DrLiveseyEntity extends Monster {

	/* ---------- отношение ---------- */
	private boolean friendly = true;
	private int playerWarnings = 0;
	private UUID rememberedEnemy = null;

	/* ---------- спец-механики ---------- */
	private int globalCooldown = 100;
	private int castId = 0, castTicks = 0, castDuration = 0;
	private int arrowSalvos = 0, arrowSalvoTimer = 0, arrowsInSalvo = 0, arrowShotTimer = 0;
	private int rapidHits = 0, rapidTimer = 0;
	private int crystalFuse = -1;
	private final List<UUID> myCrystals = new ArrayList<>();
	private boolean jumping = false;
	private int jumpTicks = 0;

	/* ---------- меч / мечта ---------- */
	private boolean hasSword = false;
	private int paperTimer = 80;
	private final Map<UUID, Integer> sneakTicks = new HashMap<>();
	private boolean funkPlaying = false;
	private int funkStopTimer = 0;

	/* ---------- выписки ---------- */
	private final Map<UUID, Integer> pendingNotes = new HashMap<>();
	private final Map<UUID, Long> lastGiftTick = new HashMap<>();

	/* ============================================================
	 *  СПЕЦ-АТАКИ
	 * ============================================================ */

	// вне перезарядки: вероятность спецатаки растёт к низкому ХП
	private void chooseSpecial(ServerLevel level, LivingEntity target) {
		float frac = getHealth() / getMaxHealth();
		// Example: full health gives 0.05, half health 0.425, and near zero health about 0.8.
		float chance = 0.05f + (1f - frac) * 0.75f; // 5% сытый → 80% на последних 1%
		if (random.nextFloat() >= chance) {
			// A failed roll waits only 20 ticks before trying again, not a full specialGap.
			globalCooldown = 20;
			return;
		}
		int pick = 1 + random.nextInt(5);
		beginCast(level, pick);
	}

	private void beginCast(ServerLevel level, int id) {
		castId = id;
		castTicks = 0;
		castDuration = switch (id) {
			case 1 -> 40; // кристаллы
			case 5 -> 20; // зелье
			default -> 25;
		};
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.HOSTILE, 1.2f, 1.0f);
		switch (id) {
			case 1 -> say(level, "Пропишу вам небольшую... взрывную терапию!");
			case 2 -> say(level, "Ложитесь, будет немножко больно!");
			case 3 -> say(level, "Курс уколов начинается!");
			case 5 -> say(level, "Микстура по рецепту — принимать немедленно!");
			default -> {
			}
		}
	}

	private void tickCast(ServerLevel level) {
		castTicks++;
		if (castId == 1) {
			for (int i = 0; i < 6; i++) {
				double a = random.nextDouble() * Math.PI * 2;
				double r = 2.5;
				level.sendParticles(ParticleTypes.WITCH, getX() + Math.cos(a) * r, getY() + 1.0, getZ() + Math.sin(a) * r, 1, 0, 0, 0, 0);
				level.sendParticles(ParticleTypes.DRAGON_BREATH, getX() + Math.cos(a) * r, getY() + 0.6, getZ() + Math.sin(a) * r, 1, 0, 0, 0, 0);
			}
		}
		if (castTicks >= castDuration) {
			int id = castId;
			// The cast is cleared and the cooldown set before it runs, so this method cannot fire
			// the same cast again next tick.
			castId = 0;
			globalCooldown = specialGap();
			executeCast(level, id);
		}
	}

	// больше ХП — реже, меньше ХП — чаще
	private int specialGap() {
		float frac = getHealth() / getMaxHealth();
		// Above half health the gap is 60-99 ticks. At half or below it is 30-59.
		return frac > 0.5f ? 60 + random.nextInt(40) : 30 + random.nextInt(30);
	}

	private void executeCast(ServerLevel level, int id) {
		LivingEntity t = getTarget();
		switch (id) {
			case 1 -> spawnCrystals(level);            // (1) crystal barrage
			case 2 -> startJump(level);                // (2) leap attack
			case 3 -> {                                // (3) rapid arrows
				arrowSalvos = 1 + random.nextInt(6);
				arrowSalvoTimer = 0;
			}
			case 4 -> {                                // (4) melee barrage
				rapidHits = 25;
				rapidTimer = 0;
			}
			case 5 -> {
				// Without a target nothing is thrown, but the cooldown is already spent.
				if (t != null) throwPotion(level, t);  // (5) potion throw
			}
		}
	}

	// (1) 4 кристалла по кругу, взрываются через 1.5с если не разбиты
	private void spawnCrystals(ServerLevel level) {
		// Clearing forgets the UUIDs of any earlier crystals, so this fuse will never detonate
		// them.
		myCrystals.clear();
		for (int i = 0; i < 4; i++) {
			// The crystals sit at quarter turns on a 3-block radius.
			double a = Math.PI / 2 * i;
			EndCrystal c = new EndCrystal(level, getX() + Math.cos(a) * 3, getY(), getZ() + Math.sin(a) * 3);
			c.setShowBottom(false);
			level.addFreshEntity(c);
			myCrystals.add(c.getUUID());
		}
		// 30 ticks is 1.5 s at 20 ticks per second.
		crystalFuse = 30;
	}

	private void tickCrystals(ServerLevel level) {
		crystalFuse--;
		if (crystalFuse > 0) return;
		for (UUID id : myCrystals) {
			net.minecraft.world.entity.Entity e = level.getEntity(id);
			// Crystals already broken or gone are skipped.
			if (e instanceof EndCrystal c && c.isAlive()) {
				Vec3 pos = c.position();
				// The crystal is removed before the blast so this explosion cannot damage it and
				// set off a second crystal explosion of its own.
				c.discard();
				// NONE keeps the blast from breaking blocks.
				level.explode(this, pos.x, pos.y, pos.z, 4.0f, Level.ExplosionInteraction.NONE);
			}
		}
		myCrystals.clear();
		// -1 marks that no fuse is pending.
		crystalFuse = -1;
	}

	// (2) прыжок к цели: дальность 2-12 блоков, ограниченная высота прыжка
	private void startJump(ServerLevel level) {
		LivingEntity t = getTarget();
		if (t == null) return;
		Vec3 to = new Vec3(t.getX() - getX(), 0, t.getZ() - getZ());
		double dist = Mth.clamp(to.length(), 2.0, 12.0);
		// Example: a target 10 blocks away and 2 higher gives vy 0.5+0.2+0.6=1.3, with horizontal
		// speed 10×0.22=2.2.
		double vy = Mth.clamp(0.5 + (t.getY() - getY()) * 0.1 + dist * 0.06, 0.5, 1.4);
		// With no horizontal offset, the leap falls back to +Z so normalize never divides by zero.
		Vec3 horiz = (to.lengthSqr() > 1.0E-4 ? to.normalize() : new Vec3(0, 0, 1)).scale(dist * 0.22);
		setDeltaMovement(horiz.x, vy, horiz.z);
		hasImpulse = true;
		jumping = true;
		jumpTicks = 0;
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.2f, 0.8f);
	}

	private void tickJump(ServerLevel level) {
		jumpTicks++;
		// Resetting the fall distance every tick stops the leap from causing fall damage on
		// landing.
		resetFallDistance();
		level.sendParticles(ParticleTypes.FLAME, getX(), getY() + 0.3, getZ(), 4, 0.25, 0.25, 0.25, 0.01);
		// The first few ticks are skipped because the mob is still on the ground at launch.
		// Without this, the shockwave would fire at once.
		if (jumpTicks > 4 && onGround()) {
			jumping = false;
			jumpShockwave(level);
		} else if (jumpTicks > 60) {
			// After 60 ticks in the air the leap ends without a shockwave.
			jumping = false;
		}
	}

	// (2) ударная волна при приземлении: нужно увернуться или пострадать
	private void jumpShockwave(ServerLevel level) {
		level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, getX(), getY(), getZ(), 1, 0, 0, 0, 0);
		level.sendParticles(ParticleTypes.SWEEP_ATTACK, getX(), getY() + 0.2, getZ(), 30, 2.0, 0.2, 2.0, 0);
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_EXPLODE, SoundSource.HOSTILE, 1.0f, 1.0f);
		// удар + отброс в радиусе 5 блоков
		for (Player p : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(5.0))) {
			if (p.isCreative() || p.isSpectator()) continue;
			double d = Math.sqrt(p.distanceToSqr(this));
			// The inflated box reaches past 6 blocks at its corners, so this trims the hit area to
			// a rough sphere.
			if (d > 6.0) continue;
			// Damage falls 2 per block: 3 blocks gives 10, and 6 or more gives the floor of 4.
			p.hurtServer(level, damageSources().mobAttack(this), (float) Mth.clamp(16.0 - d * 2.0, 4.0, 16.0));
			knockbackIgnoringResist(p, 1.0, 0.50);
		}
	}

	// (3) залпы по 15 стрел, с паузой между ними
	private void tickArrows(ServerLevel level, LivingEntity target) {
		if (arrowSalvos <= 0) return;
		if (arrowsInSalvo > 0) {
			if (arrowShotTimer <= 0) {
				fireArrow(level, target);
				arrowsInSalvo--;
				// A shot lands on every second tick.
				arrowShotTimer = 1; // 1 тик между стрелами
			} else arrowShotTimer--;
			return;
		}
		if (arrowSalvoTimer <= 0) {
			arrowsInSalvo = 15;
			arrowShotTimer = 0;
			// This pause counts down only after the current salvo's arrows are spent.
			arrowSalvoTimer = 20; // пауза между салвами
			arrowSalvos--;
		} else arrowSalvoTimer--;
	}

	private void fireArrow(ServerLevel level, LivingEntity target) {
		if (target == null) return;
		Arrow arrow = new Arrow(level, this, new ItemStack(Items.ARROW), null);
		double dx = target.getX() - getX();
		double dy = target.getY(0.5) - arrow.getY();
		double dz = target.getZ() - getZ();
		double horiz = Math.sqrt(dx * dx + dz * dz);
		// Aim is raised by 0.12 per block of horizontal distance to offset the arrow's drop.
		arrow.shoot(dx, dy + horiz * 0.12, dz, 1.8f, 6.0f);
		arrow.setBaseDamage(3.0);
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.ARROW_SHOOT, SoundSource.HOSTILE, 1.0f, 1.0f);
		level.addFreshEntity(arrow);
	}

	// (4) скоростные удары по 0.5-1.5 урона
	private void tickRapid(ServerLevel level, LivingEntity target) {
		if (rapidHits <= 0) return;
		if (rapidTimer > 0) {
			rapidTimer--;
			return;
		}
		// 9.0 is 3 blocks squared. A miss still uses up one hit.
		if (target != null && distanceToSqr(target) < 9.0) {
			float dmg = 0.5f + random.nextFloat() * 1.0f;
			target.hurtServer(level, damageSources().mobAttack(this), dmg);
			swing(InteractionHand.MAIN_HAND);
		}
		rapidHits--;
		// One hit every 5 ticks, so 25 hits span about 125 ticks.
		rapidTimer = 4;
	}

	// (5) зелье: 1-2 урона, замедление и яд по площади
	private void throwPotion(ServerLevel level, LivingEntity target) {
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.SPLASH_POTION_THROW, SoundSource.HOSTILE, 1.0f, 1.0f);

		// (5) только частицы зелья — никаких палок-снарядов
		Vec3 from = new Vec3(getX(), getEyeY(), getZ());
		Vec3 to = new Vec3(target.getX(), target.getY(0.5), target.getZ());
		int steps = 12;
		for (int i = 1; i <= steps; i++) {
			// i starts at 1, so the trail starts one twelfth of the way out and ends at the
			// target's centre.
			Vec3 p = from.add(to.subtract(from).scale(i / (double) steps));
			level.sendParticles(ParticleTypes.WITCH, p.x, p.y, p.z, 1, 0, 0, 0, 0);
		}

		// Эффект на КОНЦЕ полёта
		level.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.SPLASH_POTION_BREAK, SoundSource.HOSTILE, 1.0f, 1.0f);
		level.sendParticles(ParticleTypes.EFFECT, target.getX(), target.getY() + 0.5, target.getZ(), 24, 0.5, 0.5, 0.5, 0.1);
		// Everything within 2 blocks of the target is hit, including the target itself and other
		// mobs, but never the doctor.
		for (LivingEntity le : level.getEntitiesOfClass(LivingEntity.class, target.getBoundingBox().inflate(2.0))) {
			if (le == this) continue;
			le.hurtServer(level, damageSources().indirectMagic(this, this), 1.0f + random.nextFloat());
			int slow = random.nextInt(3); // 0=I,1=II,2=III
			int pois = random.nextInt(2); // 0=I,1=II
			// Both durations are 20-100 ticks, that is 1-5 s.
			int durSlow = (1 + random.nextInt(5)) * 20;
			int durPois = (1 + random.nextInt(5)) * 20;
			le.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, durSlow, slow, false, true, true));
			le.addEffect(new MobEffectInstance(MobEffects.POISON, durPois, pois, false, true, true));
		}
	}

	/* ============================================================
	 *  МЕЧ: шанс 2% при ХП<300, дроп 0
	 * ============================================================ */

	private void updateSword() {
		boolean want = getHealth() < 300f;
		// The 2% is rolled on each call while health is under 300.
		if (want && !hasSword && random.nextFloat() < 0.02f) {
			hasSword = true;
			setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
			// A drop chance of 0 means the sword never drops on death.
			setDropChance(EquipmentSlot.MAINHAND, 0.0f);
		} else if (!want && hasSword) {
			hasSword = false;
			setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
		}
	}

	// считает, сколько тиков игроки сидят рядом (4 блока)
	private void tickSneakBefriend(ServerLevel level) {
		for (Player p : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(4.0))) {
			if (p.isCrouching()) {
				sneakTicks.merge(p.getUUID(), 1, Integer::sum);
			} else {
				// Standing up resets the count. Players who leave the radius keep their last
				// value.
				sneakTicks.put(p.getUUID(), 0);
			}
		}
	}

	/* ============================================================
	 *  ИНТЕРАКЦИЯ
	 * ============================================================ */

	@Override
	public InteractionResult mobInteract(Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (level() instanceof ServerLevel level) {
			net.minecraft.resources.ResourceLocation itemId = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem());
			if (
				!stack.isEmpty()
				&& itemId.getNamespace().equals("dr_livesey")
				&& itemId.getPath().contains("spawn_egg")
			) {
				// Health is set directly, which skips armour and damage events. It is floored at
				// 0.
				player.setHealth(Math.max(0.0f, player.getHealth() - 19.0f));
				level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_HURT, SoundSource.PLAYERS, 1.0f, 1.0f);
				say(level, "А-ха-ха! Одного меня на весь мир вполне довольно, товарищ.");
				return InteractionResult.SUCCESS;
			}
			// предмет с кастомным именем «Выписка…» → вернуть 1 шт лекарю
			if (isDoctorNoteStack(stack)) {
				handleReturnSingleNote(level, player, stack, hand);
				return InteractionResult.SUCCESS;
			}
			// шифт ПКМ с пустой рукой → вернуть ВСЕ выписки, если есть в инвентаре
			if (player.isCrouching() && stack.isEmpty() && playerHasDoctorNote(player)) {
				handleReturnAllNotes(level, player);
				return InteractionResult.SUCCESS;
			}
			if (stack.is(ItemTags.FLOWERS)) {
				int need = 1 + random.nextInt(3); // 1-3 цветка
				// In creative the stack always counts as enough and is never shrunk.
				int have = player.getAbilities().instabuild ? need : stack.getCount();
				// Example: asking for 3 flowers while holding 2 is refused with a distrust line.
				if (have < need) {
					say(level, DISTRUST[random.nextInt(DISTRUST.length)]);
					return InteractionResult.SUCCESS;
				}
				if (!player.getAbilities().instabuild) stack.shrink(need);
				lastGiftTick.put(player.getUUID(), level.getGameTime());
				befriend(level, player);
				return InteractionResult.SUCCESS;
			}
		}
		return super.mobInteract(player, hand);
	}

	private void befriend(ServerLevel level, Player p) {
		friendly = true;
		playerWarnings = 0;
		rememberedEnemy = null;
		setTarget(null);
		say(level, FLOWERS_PHRASE[random.nextInt(FLOWERS_PHRASE.length)]);
		// укол 0.5 урона + 3 сердца поглощения (6), отброс В СТОРОНУ от врача
		p.hurtServer(level, damageSources().mobAttack(this), 0.5f);
		// max keeps any larger absorption the player already has.
		p.setAbsorptionAmount(Math.max(p.getAbsorptionAmount(), 6.0f));
		Vec3 dir = new Vec3(p.getX() - getX(), 0, p.getZ() - getZ());
		if (dir.lengthSqr() < 1.0E-4) dir = new Vec3(0, 0, 1);
		// The horizontal push speed is 1.6-3.0.
		double strength = 1.6 + random.nextDouble() * 1.4;
		dir = dir.normalize().scale(strength);
		p.setDeltaMovement(dir.x, 0.5, dir.z);
		// This flag makes the server send the new velocity to the client.
		p.hurtMarked = true;
		level.playSound(null, getX(), getY(), getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 1.0f, 1.2f);
	}

	/* ============================================================
	 *  ВЫПИСКИ
	 * ============================================================ */

	private void tickPapers(ServerLevel level) {
		if (friendly) return;
		// Notes are thrown only while the doctor has a target.
		if (getTarget() == null) return; // если не сражался не пишет
		if (paperTimer > 0) {
			paperTimer--;
			return;
		}
		// 20-160 ticks.
		paperTimer = 20 + random.nextInt(141); // 1-8с
		throwPaper(level, getTarget(), false);
	}

	private void throwPaper(ServerLevel level, LivingEntity target, boolean recipe) {
		ItemStack paper = new ItemStack(Items.PAPER);
		// n is appended as digits, so n=42 makes the name end in "576842".
		int n = 1 + random.nextInt(10101);
		paper.set(DataComponents.CUSTOM_NAME, Component.literal("Выписка от врача №5768" + n).setStyle(Style.EMPTY.withItalic(false)));
		String rec = buildNote(target);
		ItemLore lore = new ItemLore(List.of(
			Component.literal("Выписка от многоуважаемого врача.")
				.withStyle(s -> s.withColor(TextColor.fromRgb(0x555555)).withItalic(false)),
			Component.literal(rec)
				.withStyle(s -> s.withColor(TextColor.fromRgb(0x555555)).withItalic(false)),
			Component.literal("— Доктор Ливси.")
				.withStyle(s -> s.withColor(TextColor.fromRgb(0x555555)).withItalic(true))
		));
		paper.set(DataComponents.LORE, lore);
		ItemEntity item = new ItemEntity(level, getX(), getY() + 1.2, getZ(), paper);
		Vec3 d = new Vec3(target.getX() - getX(), 0.3, target.getZ() - getZ());
		if (d.lengthSqr() < 1.0E-4) d = new Vec3(0, 0.3, 1);
		d = d.normalize().scale(0.5);
		item.setDeltaMovement(d.x, 0.3, d.z);
		level.addFreshEntity(item);
		// Only ordinary notes are tracked, keyed by the item entity's UUID.
		if (!recipe) pendingNotes.put(item.getUUID(), n);
	}

	/* ============================================================
	 *  ЗВУКИ
	 * ============================================================ */

	private static SoundEvent modSound(String name) {
		net.minecraft.resources.ResourceLocation rl =
			net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("dr_livesey", name);
		SoundEvent reg = net.minecraft.core.registries.BuiltInRegistries.SOUND_EVENT.getValue(rl);
		// An unregistered name still yields a playable event rather than null.
		return reg != null ? reg : SoundEvent.createVariableRangeEvent(rl);
	}

	// громкость голосовых не выше 0.35
	private void playVoice(ServerLevel level, String name, float volume) {
		volume = Math.min(volume, 0.35f);
		level.playSound(null, getX(), getY(), getZ(), modSound(name), SoundSource.HOSTILE, volume, 1.0f);
	}

	private static final String[] VOICES = {
		"smoking_is_bad_tire_ot_livsey",
		"slovo_rom_i_slovo_smert",
		"slovo_rom_i_slovo_smert_pod_fonk",
		"chisto_fonk"
	};

	private void maybeVoice(ServerLevel level, float volume) {
		// Half of the calls play nothing.
		if (random.nextFloat() < 0.5f) playVoice(level, VOICES[random.nextInt(VOICES.length)], volume);
	}

	/* ============================================================
	 *  МУЗЫКА
	 * ============================================================ */

	private static final String[] MUSIC = {
		"chisto_fonk",
		"slovo_rom_i_slovo_smert_pod_fonk",
		"slovo_rom_i_slovo_smert"
	};
	private String currentFunk = "chisto_fonk";

	// включает музыку, если она ещё не играет
	private void forceFunk(ServerLevel level) {
		// This stops a second track from overlapping one already playing.
		if (!funkPlaying) startFunk(level);
	}

	private void startFunk(ServerLevel level) {
		currentFunk = MUSIC[random.nextInt(MUSIC.length)];
		// Music is quieter while friendly.
		level.playSound(null, getX(), getY(), getZ(), modSound(currentFunk), SoundSource.HOSTILE, friendly ? 0.45f : 0.6f, 1.0f);
		funkPlaying = true;
		// ~30% — долгий отрезок 25-40с, остальные — короткий 8-18с
		funkStopTimer = random.nextFloat() < 0.3f
			? 500 + random.nextInt(300)
			: 160 + random.nextInt(200);
	}
}
