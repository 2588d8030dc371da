/*
 * Registers the doctor's entity type and, through static event listeners found by the subscriber
 * annotation, its spawn placement and base attributes. The type must exist in the registry before
 * either event uses it. The item class's spawn egg also reads the holder declared here.
 */
package net.mcreator.drlivesey.init;

import net.mcreator.drlivesey.entity.DrLiveseyEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber(modid = "dr_livesey")
public class DrLiveseyModEntities {
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.ENTITY_TYPE, "dr_livesey");
	/**
	 * The hitbox is 0.6 wide and 1.8 tall, like a player's. The key passed to build must match the
	 * registered name "dr_livesey:dr_livesey".
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<DrLiveseyEntity>> DR_LIVESEY = REGISTRY.register("dr_livesey",
			() -> EntityType.Builder.<DrLiveseyEntity>of(DrLiveseyEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f)
					.build(ResourceKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("dr_livesey", "dr_livesey"))));

	@SubscribeEvent
	public static void init(RegisterSpawnPlacementsEvent event) {
		// Placement rules live on the entity class itself.
		DrLiveseyEntity.init(event);
	}

	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		// A living entity type with no attribute set cannot spawn. The holder is already bound
		// when this event fires.
		event.put(DR_LIVESEY.get(), DrLiveseyEntity.createAttributes().build());
	}
}
