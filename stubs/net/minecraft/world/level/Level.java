// Stand-in for the host (Minecraft/NeoForge), written from the mod's calls; not the real class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

/**
 * A flat world: solid ground up to y 63, placed blocks in a map, entities in a list.
 */
public abstract class Level {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
	public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
	public static final int GROUND_TOP = 63;

	public final RandomSource random;
	private final ResourceKey<Level> dimension;
	private final DamageSources damageSources = new DamageSources();
	protected final List<Entity> entities = new ArrayList<>();
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

	protected Level(ResourceKey<Level> dimension, RandomSource random) {
		this.dimension = dimension;
		this.random = random;
	}

	public ResourceKey<Level> dimension() { return dimension; }
	public DamageSources damageSources() { return damageSources; }

	public abstract Difficulty getDifficulty();

	public abstract long getGameTime();

	public abstract long getDayTime();

	/** 0 (full moon) to 7, one phase a day. */
	public int getMoonPhase() { return (int) Math.floorMod(getDayTime() / 24000L, 8L); }

	public abstract boolean isRaining();

	public abstract boolean isThundering();

	// ---- blocks ----

	public int getMinY() { return dimension == OVERWORLD ? -64 : 0; }
	public int getMaxY() { return dimension == OVERWORLD ? 319 : 255; }

	public BlockState getBlockState(BlockPos pos) {
		BlockState s = blocks.get(pos);
		if (s != null)
			return s;
		// Unplaced positions read as stone from the floor up to y 63 and as air above, while
		// Minecraft reads generated chunk blocks.
		return pos.getY() >= getMinY() && pos.getY() <= GROUND_TOP ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
	}

	/** Places a block (air removes it); a chest gets its block entity. */
	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		// This stores any position and always returns true, while Minecraft's Level refuses
		// positions outside the build height and returns false.
		blocks.put(pos, state);
		blockEntities.remove(pos);
		if (state.getBlock() instanceof ChestBlock chest)
			blockEntities.put(pos, chest.newBlockEntity(pos, state));
		return true;
	}

	public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
	public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

	/** The first free y above the column's top block (64 on bare ground). */
	public int getHeight(Heightmap.Types type, int x, int z) {
		int top = GROUND_TOP + 1;
		for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
			BlockPos p = e.getKey();
			BlockState s = e.getValue();
			// Water raises WORLD_SURFACE but no MOTION_BLOCKING type here, while Minecraft's
			// MOTION_BLOCKING also counts blocks holding fluid.
			boolean counts = type == Heightmap.Types.WORLD_SURFACE ? !s.isAir() : s.blocksMotion();
			if (p.getX() == x && p.getZ() == z && counts && p.getY() + 1 > top)
				top = p.getY() + 1;
		}
		return top;
	}

	public boolean canSeeSky(BlockPos pos) { return pos.getY() >= getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()); }

	public Holder<Biome> getBiome(BlockPos pos) {
		// Here the biome depends only on the dimension and never on pos.
		String name = dimension == NETHER ? "nether_wastes" : dimension == END ? "the_end" : "plains";
		return new Holder.Reference<>(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name)), new Biome());
	}

	/** No block that stops movement inside the box. */
	public boolean noCollision(AABB box) {
		for (int x = Mth.floor(box.minX); x < box.maxX; x++)
			for (int y = Mth.floor(box.minY); y < box.maxY; y++)
				for (int z = Mth.floor(box.minZ); z < box.maxZ; z++)
					if (getBlockState(new BlockPos(x, y, z)).blocksMotion())
						return false;
		return true;
	}

	public boolean noCollision(Entity e) { return noCollision(e.getBoundingBox()); }

	// ---- entities ----

	public abstract boolean addFreshEntity(Entity e);

	public abstract List<? extends Player> players();

	public Entity getEntity(UUID id) {
		for (Entity e : entities)
			if (e.getUUID().equals(id) && !e.isRemoved() && e.level() == this)
				return e;
		return null;
	}

	/**
	 * Spectators pass here, while Minecraft's two-argument form skips them.
	 */
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box) { return getEntitiesOfClass(cls, box, e -> true); }

	/** Living (not removed) entities of the class whose box meets the given box. */
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter) {
		List<T> out = new ArrayList<>();
		for (Entity e : entities)
			if (cls.isInstance(e) && e.isAlive() && e.level() == this && e.getBoundingBox().intersects(box) && filter.test(cls.cast(e)))
				out.add(cls.cast(e));
		return out;
	}

	/** The nearest living, non-spectator player within dist (any distance if dist < 0). */
	public Player getNearestPlayer(Entity from, double dist) {
		Player best = null;
		double bestD = dist < 0 ? Double.MAX_VALUE : dist * dist;
		for (Player p : players()) {
			double d = p.distanceToSqr(from);
			if (p != from && p.isAlive() && !p.isSpectator() && d <= bestD) {
				best = p;
				bestD = d;
			}
		}
		return best;
	}

	// ---- sounds ----

	public abstract void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);

	public enum ExplosionInteraction {
		NONE
	}
}
