/*
 * Routes three server-side game events to doctor entities near a player: a tossed renamed note,
 * incoming damage to a player, and a player's death. The first two search, with
 * getEntitiesOfClass, a box around the player grown by a fixed radius, and call a method on each
 * match. The third takes the killer from the damage source. No state is kept here.
 */
package net.mcreator.drlivesey.init;

import net.mcreator.drlivesey.entity.DrLiveseyEntity;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = "dr_livesey")
public class LivseyLivingEvents {
	/**
	 * Выброшенная «Выписка от врача» сообщается всем живым докторам в радиусе 64 блоков.
	 */
	@SubscribeEvent
	public static void onToss(ItemTossEvent e) {
		ItemStack st = e.getEntity().getItem();
		Component name = st.get(DataComponents.CUSTOM_NAME);
		// A substring test on the custom name, so "Выписка от врача №2" also matches; stacks
		// without a custom name give null and are skipped.
		if (name != null && name.getString().contains("Выписка от врача")) {
			if (e.getPlayer().level() instanceof ServerLevel sl) {
				for (DrLiveseyEntity boss : sl.getEntitiesOfClass(DrLiveseyEntity.class,
						e.getPlayer().getBoundingBox().inflate(64))) {
					if (boss.isAlive()) boss.onNoteDiscarded(sl, e.getPlayer(), e.getEntity());
				}
			}
		}
	}

	/**
	 * Когда игрок получает урон, все живые дружелюбные доктора в радиусе 128 блоков спешат его лечить.
	 */
	@SubscribeEvent
	public static void onPlayerHurt(LivingIncomingDamageEvent e) {
		if (!(e.getEntity() instanceof ServerPlayer p)) return;
		if (!(p.level() instanceof ServerLevel sl)) return;
		// Runs for every incoming hit, so one doctor can get rushToHeal many times in a row.
		for (DrLiveseyEntity boss : sl.getEntitiesOfClass(DrLiveseyEntity.class,
				p.getBoundingBox().inflate(128))) {
			if (boss.isAlive() && boss.isFriendly()) {
				boss.rushToHeal(p);
			}
		}
	}

	/**
	 * Доктор запоминает игроков, которых убил сам.
	 */
	@SubscribeEvent
	public static void onDeath(LivingDeathEvent e) {
		if (!(e.getEntity() instanceof ServerPlayer p)) return;
		// getEntity is the entity credited with the damage, so a death from the doctor's arrow or
		// other projectile also counts.
		if (e.getSource().getEntity() instanceof DrLiveseyEntity boss) {
			boss.markKilledByMe(p.getUUID());
		}
	}
}
