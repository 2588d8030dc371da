// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A living entity with goals, navigation, a look control and a target. */
public abstract class Mob extends LivingEntity {
	public final GoalSelector goalSelector = new GoalSelector();
	public final GoalSelector targetSelector = new GoalSelector();
	protected int xpReward;
	private final PathNavigation navigation;
	private final LookControl lookControl;
	private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
	private LivingEntity target;
	private boolean noAi;
	private int ambientSoundTime;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		this.navigation = new GroundPathNavigation(this, level);
		this.lookControl = new LookControl(this);
		registerGoals();
	}

	public static AttributeSupplier.Builder createMobAttributes() {
		return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
	}

	protected void registerGoals() {}

	public PathNavigation getNavigation() { return navigation; }
	public LookControl getLookControl() { return lookControl; }
	public LivingEntity getTarget() { return target; }
	public void setTarget(LivingEntity t) { target = t; }
	public boolean isNoAi() { return noAi; }
	public void setNoAi(boolean b) { noAi = b; }
	public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
	public boolean removeWhenFarAway(double distance) { return true; }
	public boolean shouldDespawnInPeaceful() { return false; }

	/**
	 * Despawns in peaceful or (a monster) with no player within 128 blocks, if it may; then goals,
	 * navigation and look, none with NoAI. A dead or removed target is dropped. Goals are chosen
	 * on every other tick; on the others only the running goals that need every tick are ticked.
	 */
	@Override
	protected void serverAiStep(ServerLevel level) {
		Player near = level.getNearestPlayer(this, -1.0);
		if (level.getDifficulty() == Difficulty.PEACEFUL && shouldDespawnInPeaceful()
				|| getType().getCategory() == MobCategory.MONSTER && near != null && near.distanceToSqr(this) > 128 * 128
						&& removeWhenFarAway(near.distanceToSqr(this))) {
			discard();
			return;
		}
		if (target != null && !target.isAlive()) target = null;
		if (random.nextInt(1000) < ambientSoundTime++) {
			ambientSoundTime = -80;
			playSound(getAmbientSound());
		}
		if (noAi) return;
		if (tickCount % 2 != 0 && tickCount > 1) {
			targetSelector.tickRunningGoals(false);
			goalSelector.tickRunningGoals(false);
		} else {
			targetSelector.tick();
			goalSelector.tick();
		}
		navigation.tick();
		lookControl.tick();
	}

	/** Hits the target with the attack damage attribute and its knockback. */
	public boolean doHurtTarget(ServerLevel level, Entity target) {
		float dmg = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
		boolean hit = target.hurtServer(level, damageSources().mobAttack(this), dmg);
		double kb = getAttributeValue(Attributes.ATTACK_KNOCKBACK);
		if (hit && kb > 0 && target instanceof LivingEntity le)
			le.knockback(kb * 0.5, getX() - target.getX(), getZ() - target.getZ());
		return hit;
	}

	@Override
	public InteractionResult interact(Player player, InteractionHand hand) {
		return mobInteract(player, hand);
	}

	protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

	protected SoundEvent getAmbientSound() { return null; }

	/** Experience when a player killed it; equipment with its drop chance (default 8.5 %). */
	@Override
	protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
		if (xpReward > 0 && source.getEntity() instanceof Player)
			level.addFreshEntity(new ExperienceOrb(level, getX(), getY(), getZ(), xpReward));
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack st = getItemBySlot(slot);
			if (!st.isEmpty() && random.nextFloat() < dropChances.getOrDefault(slot, 0.085f))
				level.addFreshEntity(new ItemEntity(level, getX(), getY() + 0.5, getZ(), st.copy()));
		}
	}
}
