// Stand-in for Create's SmartBlockEntity; not Create's code.
package com.simibubi.create.foundation.blockEntity;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity with behaviours: initialize() on its first tick, tick() from the block's ticker,
 * invalidate() once when removed, and write/read bridged to the block entity's save and load.
 */
public abstract class SmartBlockEntity extends BlockEntity {
    private List<BlockEntityBehaviour> behaviours;
    private boolean initialized;
    private boolean invalidated;

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public abstract void addBehaviours(List<BlockEntityBehaviour> behaviours);

    /** Built on first use, so subclass fields are set before addBehaviours runs. */
    public List<BlockEntityBehaviour> getAllBehaviours() {
        // Create fills its behaviours in the constructor and keys each one by its behaviour type;
        // this plain list keeps duplicates of one type.
        if (behaviours == null) {
            behaviours = new ArrayList<>();
            addBehaviours(behaviours);
        }
        return behaviours;
    }

    public void initialize() {
        getAllBehaviours().forEach(BlockEntityBehaviour::initialize);
    }

    /**
     * There is no lazyTick countdown here, unlike Create, whose tick also runs a periodic
     * lazyTick.
     */
    public void tick() {
        if (!initialized) {
            initialized = true;
            initialize();
        }
        getAllBehaviours().forEach(BlockEntityBehaviour::tick);
    }

    public void invalidate() {
        invalidated = true;
        getAllBehaviours().forEach(BlockEntityBehaviour::unload);
    }

    @Override
    public void setRemoved() {
        if (!invalidated) {
            invalidate();
            invalidated = true;
        }
        super.setRemoved();
    }

    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        for (BlockEntityBehaviour b : getAllBehaviours()) {
            b.write(tag, registries, clientPacket);
        }
    }

    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        for (BlockEntityBehaviour b : getAllBehaviours()) {
            b.read(tag, registries, clientPacket);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        write(tag, registries, false);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        read(tag, registries, false);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        write(tag, registries, true);
        return tag;
    }
}
