// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.monster;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

/** Turns into a villager when its conversion time runs out. */
public class ZombieVillager extends Zombie {
	private int villagerConversionTime = -1;
	private UUID conversionStarter;

	public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) {
		super(type, level);
	}

	public boolean isConverting() { return villagerConversionTime > 0; }

	private void startConverting(UUID starter, int ticks) {
		conversionStarter = starter;
		villagerConversionTime = ticks;
	}

	@Override
	protected void serverAiStep(ServerLevel level) {
		if (villagerConversionTime > 0 && --villagerConversionTime == 0) {
			Villager v = EntityType.VILLAGER.create(level, EntitySpawnReason.CONVERSION);
			v.setPos(getX(), getY(), getZ());
			v.setYRot(getYRot());
			discard();
			level.addFreshEntity(v);
			return;
		}
		super.serverAiStep(level);
	}
}
