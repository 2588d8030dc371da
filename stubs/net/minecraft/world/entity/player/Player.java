// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;

/** A player: inventory, abilities, food, an open menu; picks up items and orbs it touches. */
public abstract class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	private final FoodData foodData = new FoodData();
	private final String name;
	public final InventoryMenu inventoryMenu = new InventoryMenu();
	public AbstractContainerMenu containerMenu = inventoryMenu;
	public int totalExperience;

	protected Player(Level level, String name) {
		super(EntityType.PLAYER, level);
		this.name = name;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
	}

	public abstract boolean isCreative();
	@Override
	public abstract boolean isSpectator();
	public abstract boolean hasPermissions(int level);

	public Inventory getInventory() { return inventory; }
	public Abilities getAbilities() { return abilities; }
	public FoodData getFoodData() { return foodData; }
	public void closeContainer() { containerMenu = inventoryMenu; }
	/**
	 * Only totalExperience grows here, while Minecraft's Player also raises score, experience
	 * level and progress.
	 */
	public void giveExperiencePoints(int xp) { totalExperience += xp; }

	@Override
	public Component getName() { return Component.literal(name); }

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : super.getItemBySlot(slot);
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.selected, stack);
		else super.setItemSlot(slot, stack);
	}

	/**
	 * The source is ignored here, so abilities.invulnerable blocks all damage, while Minecraft
	 * lets sources that bypass invulnerability through.
	 */
	@Override
	protected boolean isInvulnerableTo(DamageSource source) { return abilities.invulnerable; }

	@Override
	public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

	@Override
	protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.PLAYER_HURT; }

	/** Hits the entity with the attack damage attribute. */
	public boolean attack(Entity target) {
		// Damage here comes only from the attribute, with no cooldown, critical hit, knockback,
		// sweep or enchantment bonus as in Minecraft.
		if (!(level() instanceof ServerLevel sl)) return false;
		swing(InteractionHand.MAIN_HAND);
		return target.hurtServer(sl, damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
	}

	/** Right-clicks the entity. */
	public InteractionResult interactOn(Entity target, InteractionHand hand) {
		return target.interact(this, hand);
	}

	/** Throws the stack ahead; ItemTossEvent first (cancel keeps it out of the world). */
	public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
		if (stack.isEmpty()) return null;
		ItemEntity ie = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
		ie.setPickUpDelay(40);
		// throwRandomly is ignored, so the stack always flies the way the player faces, while
		// Minecraft throws it in a random direction when true.
		double yaw = Math.toRadians(getYRot());
		ie.setDeltaMovement(-Math.sin(yaw) * 0.3, 0.1, Math.cos(yaw) * 0.3);
		if (NeoForge.EVENT_BUS.post(new ItemTossEvent(ie, this)).isCanceled()) return null;
		level().addFreshEntity(ie);
		return ie;
	}

	@Override
	protected void aiStep() {
		super.aiStep();
		if (!isAlive() || isSpectator() || !(level() instanceof ServerLevel sl)) return;
		for (Entity e : sl.getEntitiesOfClass(Entity.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
			if (e instanceof ItemEntity ie) ie.playerTouch(this);
			else if (e instanceof ExperienceOrb orb) orb.playerTouch(this);
		}
	}
}
