/*
 * Holds the item register with a single spawn egg for the doctor.
 */
package net.mcreator.drlivesey.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DrLiveseyModItems {
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(Registries.ITEM, "dr_livesey");
	/**
	 * The supplier calls DR_LIVESEY.get(), so the entity type must be registered before it runs.
	 * The setId key has to equal the registered name.
	 */
	public static final DeferredHolder<Item, Item> DR_LIVESEY_SPAWN_EGG = REGISTRY.register("dr_livesey_spawn_egg",
			() -> new SpawnEggItem(DrLiveseyModEntities.DR_LIVESEY.get(),
					new Item.Properties().setId(ResourceKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("dr_livesey", "dr_livesey_spawn_egg")))));
}
