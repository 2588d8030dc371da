// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** An entity with health, attributes, effects and equipment. */
public abstract class LivingEntity extends Entity {
	private final Map<Attribute, AttributeInstance> attributes;
	private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private float health, absorption;
	protected boolean dead;
	public int deathTime;
	private LivingEntity lastHurtByMob;
	private int lastHurtByMobTime;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		this.attributes = DefaultAttributes.getSupplier(type).createInstances();
		this.health = getMaxHealth();
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
				.add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.STEP_HEIGHT);
	}

	// ── health ──
	public float getHealth() { return health; }
	public void setHealth(float h) { health = Math.max(0.0f, Math.min(h, getMaxHealth())); }
	public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
	public void heal(float amount) { if (health > 0.0f) setHealth(health + amount); }
	public float getAbsorptionAmount() { return absorption; }
	public void setAbsorptionAmount(float a) { absorption = Math.max(0.0f, a); }
	public boolean isDeadOrDying() { return health <= 0.0f; }
	@Override
	public boolean isAlive() { return !isRemoved() && health > 0.0f; }
	public boolean isBaby() { return false; }
	/**
	 * Always 0 here. Minecraft returns the floored armor attribute value.
	 */
	public int getArmorValue() { return 0; }

	// ── attributes ──
	public AttributeInstance getAttribute(Attribute a) { return attributes.get(a); }

	/** The attribute's value with the effects that change it (speed, slowness, strength, weakness, health boost). */
	public double getAttributeValue(Attribute a) {
		AttributeInstance i = attributes.get(a);
		double v = i != null ? i.getValue() : a.getDefaultValue();
		if (a == Attributes.MOVEMENT_SPEED)
			v *= (1 + 0.2 * level(MobEffects.SPEED)) * Math.max(0.0, 1 - 0.15 * level(MobEffects.SLOWNESS));
		else if (a == Attributes.ATTACK_DAMAGE)
			v = Math.max(0.0, v + 3 * level(MobEffects.STRENGTH) - 4 * level(MobEffects.WEAKNESS));
		else if (a == Attributes.MAX_HEALTH)
			v += 4 * level(MobEffects.HEALTH_BOOST);
		return v;
	}

	private int level(Holder<MobEffect> e) {
		MobEffectInstance i = getEffect(e);
		return i == null ? 0 : i.getAmplifier() + 1;
	}

	@Override
	protected float maxUpStep() { return (float) getAttributeValue(Attributes.STEP_HEIGHT); }

	// ── effects ──
	/** Adds the effect, or upgrades a weaker or shorter one of the same kind. */
	public boolean addEffect(MobEffectInstance e) {
		MobEffectInstance old = effects.get(e.getEffect().value());
		if (old != null && (e.getAmplifier() < old.getAmplifier()
				|| e.getAmplifier() == old.getAmplifier() && e.getDuration() <= old.getDuration()))
			return false;
		effects.put(e.getEffect().value(), e);
		if (e.is(MobEffects.ABSORPTION))
			setAbsorptionAmount(Math.max(absorption, 4 * (e.getAmplifier() + 1)));
		return true;
	}

	public boolean hasEffect(Holder<MobEffect> e) { return effects.containsKey(e.value()); }
	public MobEffectInstance getEffect(Holder<MobEffect> e) { return effects.get(e.value()); }
	public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

	public boolean removeEffect(Holder<MobEffect> e) {
		MobEffectInstance i = effects.remove(e.value());
		if (i != null) onEffectEnded(i);
		return i != null;
	}

	public void removeAllEffects() {
		for (MobEffectInstance i : new ArrayList<>(effects.values()))
			removeEffect(i.getEffect());
	}

	private void onEffectEnded(MobEffectInstance i) {
		if (i.is(MobEffects.ABSORPTION))
			setAbsorptionAmount(absorption - 4 * (i.getAmplifier() + 1));
		setHealth(health);
	}

	/** Regeneration heals, poison hurts (not below 1), saturation feeds; then each effect counts down. */
	private void tickEffects(ServerLevel level) {
		for (MobEffectInstance i : List.copyOf(effects.values())) {
			int amp = i.getAmplifier(), d = i.getDuration();
			if (i.is(MobEffects.REGENERATION) && ((50 >> amp) == 0 || d % (50 >> amp) == 0))
				heal(1.0f);
			else if (i.is(MobEffects.POISON) && ((25 >> amp) == 0 || d % (25 >> amp) == 0) && health > 1.0f)
				hurtServer(level, damageSources().magic(), 1.0f);
			else if (i.is(MobEffects.SATURATION) && this instanceof Player p)
				p.getFoodData().eat(amp + 1, 1.0f);
			if (!i.tickDown() && effects.get(i.getEffect().value()) == i)
				removeEffect(i.getEffect());
		}
	}

	// ── equipment ──
	public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
	public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
	public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
	public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(slotOf(hand)); }
	public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(slotOf(hand), stack); }
	private static EquipmentSlot slotOf(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }
	public void swing(InteractionHand hand) {}

	// ── damage ──
	public LivingEntity getLastHurtByMob() { return tickCount - lastHurtByMobTime < 100 ? lastHurtByMob : null; }
	public void setLastHurtByMob(LivingEntity e) { lastHurtByMob = e; lastHurtByMobTime = tickCount; }
	protected boolean isInvulnerableTo(DamageSource source) { return false; }

	/**
	 * Posts LivingIncomingDamageEvent (cancel and amount honoured), applies fire resistance and
	 * resistance, takes absorption first, records the attacker, knocks back and dies at 0 health.
	 */
	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// There is no invulnerability window after a hit in this stub, so every call in the same
		// tick can deal damage. Minecraft ignores weaker hits during its cooldown.
		if (isRemoved() || isDeadOrDying() || isInvulnerableTo(source)) return false;
		if (source.isFire() && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
		LivingIncomingDamageEvent ev = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
		if (ev.isCanceled()) return false;
		// Only the resistance effect scales the amount here, at 20% per level. Armor, toughness
		// and protection enchantments are not applied, unlike Minecraft.
		amount = ev.getAmount() * Math.max(0.0f, 1 - 0.2f * level(MobEffects.RESISTANCE));
		if (source.getEntity() instanceof LivingEntity att && att != this) setLastHurtByMob(att);
		if (source.getDirectEntity() != null)
			knockback(0.4, source.getDirectEntity().getX() - getX(), source.getDirectEntity().getZ() - getZ());
		float absorbed = Math.min(absorption, amount);
		absorption -= absorbed;
		setHealth(health - (amount - absorbed));
		if (isDeadOrDying()) die(source);
		else playSound(getHurtSound(source));
		return true;
	}

	/** Pushed away from the direction (dx, dz), less by knockback resistance. */
	public void knockback(double strength, double dx, double dz) {
		strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
		if (strength <= 0 || dx * dx + dz * dz < 1.0E-5) return;
		hasImpulse = true;
		Vec3 old = getDeltaMovement(), push = new Vec3(dx, 0, dz).normalize().scale(strength);
		setDeltaMovement(old.x / 2 - push.x, onGround() ? Math.min(0.4, old.y / 2 + strength) : old.y, old.z / 2 - push.z);
	}

	/** Posts LivingDeathEvent; unless cancelled the entity is dead and drops its loot. */
	public void die(DamageSource source) {
		if (isRemoved() || dead) return;
		if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
		dead = true;
		playSound(getDeathSound());
		if (level() instanceof ServerLevel sl) dropAllDeathLoot(sl, source);
	}

	protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {}

	@Override
	protected void onLanding(float fell) {
		if (fell > 3.0f && level() instanceof ServerLevel sl)
			hurtServer(sl, damageSources().fall(), (float) Math.ceil(fell - 3.0f));
	}

	// ── sounds ──
	protected SoundEvent getHurtSound(DamageSource source) { return null; }
	protected SoundEvent getDeathSound() { return null; }
	public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

	public void playSound(SoundEvent sound) {
		if (sound != null) level().playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), 1.0f, 1.0f);
	}

	// ── sight ──
	/** No solid block on the line between the eyes. */
	public boolean hasLineOfSight(Entity e) {
		Vec3 from = new Vec3(getX(), getEyeY(), getZ()), to = new Vec3(e.getX(), e.getEyeY(), e.getZ());
		int steps = (int) Math.ceil(from.distanceTo(to) * 2);
		for (int i = 1; i < steps; i++) {
			Vec3 p = from.add(to.subtract(from).scale(i / (double) steps));
			BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
			BlockState bs = level().getBlockState(pos);
			// Sampling every half block, any non-air block without fluid blocks sight, even one
			// with no collision shape. Minecraft clips against collision shapes, so such blocks do
			// not block there.
			if (!bs.isAir() && level().getFluidState(pos).isEmpty()) return false;
		}
		return true;
	}

	// ── tick ──
	@Override
	protected void aiStep() {
		if (!(level() instanceof ServerLevel sl)) return;
		if (isDeadOrDying()) {
			if (++deathTime >= 20 && !(this instanceof Player)) discard();
			return;
		}
		tickEffects(sl);
		if (!level().getFluidState(BlockPos.containing(getX(), getEyeY(), getZ())).isEmpty()) {
			setAirSupply(getAirSupply() - 1);
			if (getAirSupply() <= -20) {
				setAirSupply(0);
				hurtServer(sl, damageSources().drown(), 2.0f);
			}
		} else setAirSupply(Math.min(getMaxAirSupply(), getAirSupply() + 4));
		if (isAlive()) serverAiStep(sl);
	}

	protected void serverAiStep(ServerLevel level) {}
}
