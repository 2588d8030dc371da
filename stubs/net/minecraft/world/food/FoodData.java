// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.food;

/** A player's food level (0–20) and saturation. */
public class FoodData {
	private int foodLevel = 20;
	private float saturationLevel = 5.0f;

	public int getFoodLevel() { return foodLevel; }
	public void setFoodLevel(int f) { foodLevel = Math.max(0, Math.min(20, f)); }
	public float getSaturationLevel() { return saturationLevel; }

	public void eat(int food, float saturationModifier) {
		setFoodLevel(foodLevel + food);
		saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0f, foodLevel);
	}
}
