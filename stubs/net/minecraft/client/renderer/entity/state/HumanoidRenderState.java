// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.client.renderer.entity.state;

/** The per-frame state of a humanoid; nothing is drawn, so it holds nothing. */
public class HumanoidRenderState {
}
