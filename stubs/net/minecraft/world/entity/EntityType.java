// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

/** A kind of entity: its factory, category and size. */
public class EntityType<T extends Entity> {
	public static final EntityType<Player> PLAYER = vanilla("player", null, MobCategory.MISC, 0.6f, 1.8f);
	public static final EntityType<ItemEntity> ITEM = vanilla("item", null, MobCategory.MISC, 0.25f, 0.25f);
	public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = vanilla("experience_orb", null, MobCategory.MISC, 0.5f, 0.5f);
	public static final EntityType<Arrow> ARROW = vanilla("arrow", null, MobCategory.MISC, 0.5f, 0.5f);
	public static final EntityType<EndCrystal> END_CRYSTAL = vanilla("end_crystal", null, MobCategory.MISC, 2.0f, 2.0f);
	public static final EntityType<Zombie> ZOMBIE = vanilla("zombie", Zombie::new, MobCategory.MONSTER, 0.6f, 1.95f);
	public static final EntityType<ZombieVillager> ZOMBIE_VILLAGER = vanilla("zombie_villager", ZombieVillager::new, MobCategory.MONSTER, 0.6f, 1.95f);
	public static final EntityType<Warden> WARDEN = vanilla("warden", Warden::new, MobCategory.MONSTER, 0.9f, 2.9f);
	public static final EntityType<Cow> COW = vanilla("cow", Cow::new, MobCategory.CREATURE, 0.9f, 1.4f);
	public static final EntityType<Sheep> SHEEP = vanilla("sheep", Sheep::new, MobCategory.CREATURE, 0.9f, 1.3f);
	public static final EntityType<Villager> VILLAGER = vanilla("villager", Villager::new, MobCategory.MISC, 0.6f, 1.95f);
	public static final EntityType<IronGolem> IRON_GOLEM = vanilla("iron_golem", IronGolem::new, MobCategory.MISC, 1.4f, 2.7f);
	public static final EntityType<EnderDragon> ENDER_DRAGON = vanilla("ender_dragon", EnderDragon::new, MobCategory.MONSTER, 16.0f, 8.0f);

	private final EntityFactory<T> factory;
	private final MobCategory category;
	private final float width, height;
	private final ResourceKey<EntityType<?>> key;

	EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, ResourceKey<EntityType<?>> key) {
		this.factory = factory;
		this.category = category;
		this.width = width;
		this.height = height;
		this.key = key;
	}

	private static <T extends Entity> EntityType<T> vanilla(String id, EntityFactory<T> f, MobCategory c, float w, float h) {
		ResourceLocation rl = ResourceLocation.withDefaultNamespace(id);
		return BuiltInRegistries.ENTITY_TYPE.register(rl, new EntityType<>(f, c, w, h, ResourceKey.create(Registries.ENTITY_TYPE, rl)));
	}

	/** A new entity of this type in the level, not yet added to it (null for types made otherwise). */
	public T create(Level level, EntitySpawnReason reason) {
		// The spawn reason is ignored. The player, item, experience orb, arrow and end crystal
		// types always give null here because they were given no factory. In Minecraft, of these,
		// only the player type yields null.
		return factory == null ? null : factory.create(this, level);
	}

	public MobCategory getCategory() { return category; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }

	public static ResourceLocation getKey(EntityType<?> type) { return type.key.location(); }

	public static Optional<EntityType<?>> byString(String id) {
		// A malformed id throws from parse here. Minecraft's byString tries to parse and gives an
		// empty Optional instead.
		return Optional.ofNullable(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(id)));
	}

	@Override
	public String toString() { return key.location().toString(); }

	@FunctionalInterface
	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private final MobCategory category;
		private float width = 0.6f, height = 1.8f;

		private Builder(EntityFactory<T> factory, MobCategory category) {
			this.factory = factory;
			this.category = category;
		}

		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
			return new Builder<>(factory, category);
		}

		public Builder<T> sized(float width, float height) {
			this.width = width;
			this.height = height;
			return this;
		}

		public EntityType<T> build(ResourceKey<EntityType<?>> key) {
			return new EntityType<>(factory, category, width, height, key);
		}
	}
}
