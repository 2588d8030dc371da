// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Anything in a level: id, position, motion with gravity down to the surface, a box from its type. */
public abstract class Entity {
	private final EntityType<?> type;
	private Level level;
	protected final RandomSource random;
	private final UUID uuid;
	private double x, y, z;
	private Vec3 deltaMovement = Vec3.ZERO;
	private float yRot, xRot;
	public int tickCount;
	public boolean hasImpulse, hurtMarked;
	public float fallDistance;
	private boolean onGround, removed, noGravity, shiftKeyDown, swimming, sprinting;
	private int airSupply = 300;
	private Component customName;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.random = RandomSource.create(level.random.nextLong());
		this.uuid = new UUID(random.nextLong(), random.nextLong());
	}

	public EntityType<?> getType() { return type; }
	public Level level() { return level; }
	public UUID getUUID() { return uuid; }
	public String getStringUUID() { return uuid.toString(); }
	public RandomSource getRandom() { return random; }
	public DamageSources damageSources() { return level.damageSources(); }

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public double getY(double scale) { return y + getBbHeight() * scale; }
	public double getEyeY() { return y + getBbHeight() * 0.85; }
	public Vec3 position() { return new Vec3(x, y, z); }
	public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
	public float getBbWidth() { return type.getWidth(); }
	public float getBbHeight() { return type.getHeight(); }

	public AABB getBoundingBox() {
		double w = getBbWidth() / 2.0;
		return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void teleportTo(double x, double y, double z) {
		setPos(x, y, z);
		fallDistance = 0;
	}

	/** Moves to the transition's point, into its level if that is another one. */
	public Entity teleport(TeleportTransition t) {
		ServerLevel to = t.newLevel();
		if (to != level) {
			if (level instanceof ServerLevel from)
				from.removeEntity(this);
			level = to;
			removed = false;
			setPos(t.position().x, t.position().y, t.position().z);
			if (!to.addFreshEntity(this)) {
				discard();
				return null;
			}
		}
		teleportTo(t.position().x, t.position().y, t.position().z);
		setDeltaMovement(t.deltaMovement());
		setYRot(t.yRot());
		setXRot(t.xRot());
		t.postTeleportTransition().onTransition(this);
		return this;
	}

	public float getYRot() { return yRot; }
	public void setYRot(float r) { yRot = r; }
	public float getXRot() { return xRot; }
	public void setXRot(float r) { xRot = r; }

	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
	public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
	public void addDeltaMovement(Vec3 v) { deltaMovement = deltaMovement.add(v); }

	public boolean onGround() { return onGround; }
	public boolean isNoGravity() { return noGravity; }
	public void setNoGravity(boolean b) { noGravity = b; }
	public void resetFallDistance() { fallDistance = 0; }

	public double distanceToSqr(double px, double py, double pz) {
		double dx = x - px, dy = y - py, dz = z - pz;
		return dx * dx + dy * dy + dz * dz;
	}

	public double distanceToSqr(Entity e) { return distanceToSqr(e.x, e.y, e.z); }
	public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
	public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

	public boolean isRemoved() { return removed; }
	public boolean isAlive() { return !removed; }
	public void discard() { removed = true; }

	public boolean isShiftKeyDown() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean b) { shiftKeyDown = b; }
	public boolean isCrouching() { return shiftKeyDown; }
	public boolean isSwimming() { return swimming; }
	public void setSwimming(boolean b) { swimming = b; }
	public boolean isSprinting() { return sprinting; }
	public void setSprinting(boolean b) { sprinting = b; }
	public boolean isSpectator() { return false; }

	/**
	 * Any non-empty fluid at the feet block counts as water here, lava included. Minecraft tests
	 * only the water fluid against the bounding box.
	 */
	public boolean isInWater() { return !level.getFluidState(blockPosition()).isEmpty(); }
	public int getAirSupply() { return airSupply; }
	public int getMaxAirSupply() { return 300; }
	public void setAirSupply(int a) { airSupply = a; }

	public Component getCustomName() { return customName; }
	public void setCustomName(Component c) { customName = c; }
	public boolean hasCustomName() { return customName != null; }
	public Component getName() { return customName != null ? customName : Component.literal(EntityType.getKey(type).getPath()); }

	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
	public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
	public void startSeenByPlayer(ServerPlayer p) {}
	public void stopSeenByPlayer(ServerPlayer p) {}

	/** One game tick: the entity's own step, then its motion. */
	public void tick() {
		tickCount++;
		aiStep();
		move();
	}

	protected void aiStep() {}
	protected double getGravity() { return 0.08; }
	protected float maxUpStep() { return 0.6f; }
	protected void onLanding(float fell) {}

	/** The top of the ground at a column. */
	protected double groundAt(double px, double pz) {
		return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(px), (int) Math.floor(pz));
	}

	/** Applies the motion: gravity, walls higher than a step, landing on the ground, drag. */
	protected void move() {
		boolean water = isInWater();
		double dx = deltaMovement.x, dy = deltaMovement.y, dz = deltaMovement.z;
		if (!noGravity) dy -= water ? 0.02 : getGravity();
		double nx = x + dx, nz = z + dz, ny = y + dy;
		// Motion here only clamps to the heightmap top of the target column. Overhangs, caves and
		// block shapes are ignored, unlike Minecraft, which collides with the block shapes along
		// the path.
		double ground = groundAt(nx, nz);
		// A blocked move cancels both horizontal axes together. Minecraft slides along the wall
		// instead.
		if (ground > y + maxUpStep() && ground > ny) {
			nx = x;
			nz = z;
			ground = groundAt(x, z);
		}
		boolean landed = ny <= ground;
		if (landed) {
			ny = ground;
			dy = 0;
		}
		if (water) fallDistance = 0;
		else if (ny < y) fallDistance += (float) (y - ny);
		onGround = landed;
		setPos(nx, ny, nz);
		if (landed && fallDistance > 0) {
			onLanding(fallDistance);
			fallDistance = 0;
		}
		double f = water ? 0.8 : landed ? 0.546 : 0.91;
		deltaMovement = new Vec3(dx * f, dy * 0.98, dz * f);
	}
}
