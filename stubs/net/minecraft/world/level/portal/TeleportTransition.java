// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.level.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Where an entity goes when it changes level. */
public record TeleportTransition(ServerLevel newLevel, Vec3 position, Vec3 deltaMovement, float yRot, float xRot,
		PostTeleportTransition postTeleportTransition) {
	public static final PostTeleportTransition DO_NOTHING = e -> {
	};

	public interface PostTeleportTransition {
		void onTransition(Entity entity);
	}
}
