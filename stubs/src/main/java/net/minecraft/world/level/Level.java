// Stand-in for Minecraft's Level; not the game's code.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import org.jetbrains.annotations.Nullable;

/** A world: a block state map (air by default), block entities, entities, time, random, biome temperature. */
public class Level implements LevelAccessor {
    private static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final int MIN_Y = -64, MAX_Y = 320;

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

    public record PlayedSound(@Nullable Player player, double x, double y, double z, SoundEvent sound,
                              SoundSource source, float volume, float pitch) {}

    public record Particle(ParticleOptions type, double x, double y, double z, int count,
                           double dx, double dy, double dz, double speed) {}

    public final boolean isClientSide;
    public final RandomSource random;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    private final List<Explosion> explosions = new ArrayList<>();
    private long gameTime;
    private Biome biome;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, long seed) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.random = RandomSource.create(seed);
        // Every position of the level reads this one biome, at 2.0 in the nether and 0.8
        // elsewhere, whereas the game's biome varies with position.
        this.biome = new Biome(dimension.equals(NETHER) ? 2.0F : 0.8F);
    }

    public ResourceKey<Level> dimension() { return dimension; }

    @Override
    public boolean isClientSide() { return isClientSide; }

    @Override
    public RandomSource getRandom() { return random; }

    @Override
    public long getGameTime() { return gameTime; }

    public void setGameTime(long time) { gameTime = time; }

    @Override
    @Nullable
    public MinecraftServer getServer() { return null; }

    @Override
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    /**
     * Only the height counts, so every x and z is loaded here; the game also needs the chunk
     * holding the position to be loaded.
     */
    public boolean isLoaded(BlockPos pos) { return pos.getY() >= MIN_Y && pos.getY() < MAX_Y; }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) { return Holder.direct(biome); }

    public float getBiomeTemperature() { return biome.getBaseTemperature(); }

    /** Host: sets the base temperature of the (single) biome of this level. */
    public void setBiomeTemperature(float temperature) { biome = new Biome(temperature); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    /** onRemove of the old state, entity dropped on a block change / made or kept, then neighbour updates. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (!isLoaded(pos)) return false;
        BlockPos at = new BlockPos(pos.getX(), pos.getY(), pos.getZ());
        BlockState old = getBlockState(at);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(at); else blocks.put(at, state);
        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        boolean sameBlock = old.getBlock() == state.getBlock();
        if (!isClientSide) old.onRemove(this, at, state, moved);
        if (!sameBlock && blockEntities.containsKey(at)) removeBlockEntity(at);
        if (!isClientSide) state.onPlace(this, at, old, moved);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(at);
            if (be == null) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(at, state);
                if (be != null) setBlockEntity(be);
            } else {
                be.setBlockState(state);
            }
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(at, old.getBlock());
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int f = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
            for (Direction dir : Direction.values()) {
                BlockPos np = at.relative(dir);
                BlockState n = getBlockState(np);
                if (n.isAir()) continue;
                BlockState updated = n.updateShape(dir.getOpposite(), getBlockState(at), this, np, at);
                // A neighbour whose shape update gives air is simply set to air, without the break
                // sound and drops that the game's destroy path gives it.
                if (updated != n) setBlock(np, updated, f, recursionLeft - 1);
            }
        }
        return true;
    }

    public void updateNeighborsAt(BlockPos pos, Block from) {
        for (Direction dir : Direction.values()) {
            BlockPos np = pos.relative(dir);
            getBlockState(np).handleNeighborChanged(this, np, from, pos, false);
        }
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }

    /** Removes the block (break sound recorded); with dropBlock its own item drops (no loot tables). */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (!(state.getBlock() instanceof LiquidBlock)) {
            playSound(null, pos, state.getSoundType().getBreakSound(), SoundSource.BLOCKS,
                    (state.getSoundType().getVolume() + 1.0F) / 2.0F, state.getSoundType().getPitch() * 0.8F);
        }
        if (dropBlock) Block.dropResources(state, this, pos);
        // Always leaves air; the game leaves the block's fluid behind, so a waterlogged block
        // becomes water.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Host: the stored (non-air) blocks. */
    public Map<BlockPos, BlockState> blocks() { return Collections.unmodifiableMap(blocks); }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.isRemoved() ? null : be;
    }

    /** Puts the entity into the level (replacing one at its position) and calls onLoad. */
    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        BlockEntity old = blockEntities.get(pos);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.clearRemoved();
        // Stored whatever block stands at the position; the game refuses a block entity whose
        // block state has none.
        blockEntities.put(pos, be);
        be.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    /** Host: all block entities, in the order they were added. */
    public Collection<BlockEntity> blockEntities() { return Collections.unmodifiableCollection(blockEntities.values()); }

    /** Host (chunk reload): saves the entity to its tag, drops it, and loads a fresh one from the tag. */
    @Nullable
    public BlockEntity reloadBlockEntity(BlockPos pos) {
        BlockEntity old = getBlockEntity(pos);
        if (old == null) return null;
        CompoundTag tag = old.saveWithoutMetadata(registryAccess());
        old.onChunkUnloaded();
        blockEntities.remove(old.getBlockPos());
        old.setRemoved();
        return loadBlockEntity(old.getBlockPos(), tag);
    }

    /** Host: makes the block's entity at pos and loads it from the tag. */
    @Nullable
    public BlockEntity loadBlockEntity(BlockPos pos, CompoundTag tag) {
        BlockState state = getBlockState(pos);
        if (!(state.getBlock() instanceof EntityBlock eb)) return null;
        BlockEntity be = eb.newBlockEntity(new BlockPos(pos.getX(), pos.getY(), pos.getZ()), state);
        if (be == null) return null;
        be.setLevel(this);
        be.loadWithComponents(tag, registryAccess());
        setBlockEntity(be);
        return be;
    }

    /** Host: places a state without any reactions (used when loading a saved world). */
    public void loadBlockState(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos); else blocks.put(new BlockPos(pos.getX(), pos.getY(), pos.getZ()), state);
    }

    /**
     * Does nothing here; in the game a server level sends the changed block to the clients that
     * watch it.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            BlockPos pos = be.getBlockPos();
            if (be.isRemoved() || blockEntities.get(pos) != be) continue;
            BlockState state = getBlockState(pos);
            BlockEntityTicker ticker = state.getTicker(this, (BlockEntityType) be.getType());
            if (ticker != null) ticker.tick(this, pos, state, be);
        }
    }

    /** One tick: LevelTickEvent.Pre on NeoForge.EVENT_BUS, then the block entity tickers, then game time + 1. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(this));
        tickBlockEntities();
        gameTime++;
    }

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, @Nullable C context) {
        return cap.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    /** Host: the live entities of this level. */
    public List<Entity> entities() {
        entities.removeIf(Entity::isRemoved);
        return Collections.unmodifiableList(entities);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box) { return getEntitiesOfClass(clazz, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities()) {
            if (clazz.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(clazz.cast(e))) out.add(clazz.cast(e));
        }
        return out;
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    @Override
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        // Only recorded for sounds(); nothing is played or sent to players, as a game level would
        // do.
        sounds.add(new PlayedSound(player, x, y, z, sound, source, volume, pitch));
    }

    protected void recordParticles(Particle p) { particles.add(p); }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return explode(source, x, y, z, radius, false, interaction);
    }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, boolean fire,
                             ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius, fire, interaction);
        explosions.add(explosion);
        if (!isClientSide) explosion.explode();
        return explosion;
    }

    public List<PlayedSound> sounds() { return sounds; }

    public List<Particle> particles() { return particles; }

    public List<Explosion> explosions() { return explosions; }

    /** First block a ray meets (non-air blocks are full cubes; liquids only with fluids), else a miss. */
    public BlockHitResult clip(Vec3 from, Vec3 to, boolean fluids) {
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx);
        double tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy);
        double tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tmx = sx == 0 ? Double.MAX_VALUE : (sx > 0 ? x + 1 - from.x : from.x - x) * tdx;
        double tmy = sy == 0 ? Double.MAX_VALUE : (sy > 0 ? y + 1 - from.y : from.y - y) * tdy;
        double tmz = sz == 0 ? Double.MAX_VALUE : (sz > 0 ? z + 1 - from.z : from.z - z) * tdz;
        Direction face = null;
        double t = 0;
        while (t <= 1) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState s = getBlockState(p);
            if (!s.isAir() && (fluids || !(s.getBlock() instanceof LiquidBlock))) {
                Vec3 at = new Vec3(from.x + dx * t, from.y + dy * t, from.z + dz * t);
                return new BlockHitResult(at, face == null ? Direction.UP : face, p, face == null);
            }
            if (tmx <= tmy && tmx <= tmz) {
                t = tmx; tmx += tdx; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST;
            } else if (tmy <= tmz) {
                t = tmy; tmy += tdy; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tmz; tmz += tdz; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return BlockHitResult.miss(to, Direction.UP, new BlockPos((int) Math.floor(to.x), (int) Math.floor(to.y), (int) Math.floor(to.z)));
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + dimension.location() + "]"; }
}
