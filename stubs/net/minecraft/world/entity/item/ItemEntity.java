// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

/** A stack lying in the world; players pick it up after its pickup delay; gone after 6000 ticks. */
public class ItemEntity extends Entity {
	private ItemStack item;
	private int pickupDelay, age;

	public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
		super(EntityType.ITEM, level);
		this.item = item;
		setPos(x, y, z);
	}

	public ItemStack getItem() { return item; }
	public void setItem(ItemStack st) { item = st; }
	public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
	public void setDefaultPickUpDelay() { pickupDelay = 10; }
	public void setNoPickUpDelay() { pickupDelay = 0; }
	public boolean hasPickUpDelay() { return pickupDelay > 0; }
	public int getAge() { return age; }

	@Override
	protected double getGravity() { return 0.04; }

	@Override
	public void tick() {
		super.tick();
		if (pickupDelay > 0) pickupDelay--;
		if (++age >= 6000 || item.isEmpty()) discard();
	}

	/** ItemEntityPickupEvent.Pre on every touch, delay or not; then as much as fits goes into the player's inventory. */
	public void playerTouch(Player player) {
		if (isRemoved()) return;
		NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player, this));
		if (isRemoved() || item.isEmpty() || hasPickUpDelay()) return;
		ItemStack rest = item.copy();
		player.getInventory().add(rest);
		if (rest.isEmpty()) discard();
		else item = rest;
	}
}
