// Stand-in for NeoForge's BlockCapability; not NeoForge's code.
package net.neoforged.neoforge.capabilities;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A capability looked up on a block; answered by the providers registered per block entity type. */
public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    private final Map<BlockEntityType<?>, ICapabilityProvider<? super BlockEntity, C, T>> providers = new LinkedHashMap<>();

    private BlockCapability(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        this.name = name;
    }

    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        return new BlockCapability<>(name, typeClass, contextClass);
    }

    public ResourceLocation name() { return name; }

    @Nullable
    public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        // A null block entity gives null here; NeoForge fetches it from the level when the block
        // has one.
        if (blockEntity == null || blockEntity.isRemoved()) return null;
        ICapabilityProvider<? super BlockEntity, C, T> provider = providers.get(blockEntity.getType());
        return provider == null ? null : provider.getCapability(blockEntity, context);
    }

    @SuppressWarnings("unchecked")
    synchronized void register(BlockEntityType<?> type, ICapabilityProvider<?, C, T> provider) {
        // A second provider throws here; NeoForge keeps every provider and tries each in order.
        if (providers.containsKey(type)) throw new IllegalArgumentException("Duplicate provider for " + name + " on " + type);
        providers.put(type, (ICapabilityProvider<? super BlockEntity, C, T>) provider);
    }
}
