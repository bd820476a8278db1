/*
 * Turns the rotation of a Create shaft into data-network power, topped up by forge energy pushed
 * into a small internal buffer. Each server tick computes powerOutput from the absolute shaft
 * speed plus a capped slice drained from the buffer, and the network reads that value through
 * getProvidedPower. The block joins the level's DataNetworkManager when Create initializes it and
 * leaves on invalidate, on the server side only. The buffer fills only through the nested energy
 * storage, which accepts energy but never gives any back, and it is saved with the block's tag.
 */
package com.lanvovex.createdataforge.blockentity;

import com.lanvovex.createdataforge.config.DataForgeServerConfig;
import com.lanvovex.createdataforge.gameplay.network.DataNetworkManager;
import com.lanvovex.createdataforge.gameplay.network.IDataPowerProvider;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * Converts Create shaft speed into data-network power plus a small FE buffer.
 */
public class KineticDataDynamoBlockEntity extends KineticBlockEntity implements IDataPowerProvider {
    /**
     * Power units per RPM: a shaft at 64 RPM, at or above the configured minimum, yields 128
     * units.
     */
    private static final double POWER_PER_RPM = 2.0D;
    private static final float STRESS_IMPACT = 4.0F;
    private static final int ENERGY_CAPACITY = 200_000;
    /**
     * Caps the buffer drain. At 32 FE per unit, 4,096 FE per tick adds at most 128 units per tick,
     * so a full 200,000 FE buffer lasts about 49 ticks.
     */
    private static final int MAX_FE_DRAIN_PER_TICK = 4_096;

    /** This many buffered FE convert to one data-network power unit. */
    private static final int FE_PER_POWER = 32;

    private final IEnergyStorage energyStorage = new DynamoEnergyStorage();
    private double powerOutput;
    private int energyBuffer;

    public KineticDataDynamoBlockEntity(BlockEntityType<?> type, BlockPos pos,
                                        BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
    }

    @Override
    public void tick() {
        super.tick();

        if (level == null || level.isClientSide()) {
            return;
        }

        // Direction does not matter, since -64 and 64 RPM both give 64. Below the configured
        // minimum the shaft contributes nothing at all, not a reduced amount.
        float speed = Math.abs(getSpeed());
        double minimumRPM = DataForgeServerConfig.MINIMUM_RPM.get();
        double rotationalPower = speed < minimumRPM ? 0.0D
            : speed * POWER_PER_RPM;
        double feBoost = 0.0D;

        // Buffered FE is spent every tick whether or not anything uses the power. With 10,000 FE
        // stored, 4,096 are drained and feBoost is 128. setChanged marks the block so the smaller
        // buffer gets saved.
        if (energyBuffer > 0) {
            int drained = Math.min(energyBuffer, MAX_FE_DRAIN_PER_TICK);
            energyBuffer -= drained;
            feBoost = drained / (double) FE_PER_POWER;
            setChanged();
        }

        // Recomputed from scratch each tick, so output drops to zero on the first tick after the
        // shaft is below the minimum and the buffer is empty.
        powerOutput = rotationalPower + feBoost;
    }

    @Override
    public void initialize() {
        super.initialize();
        if (level != null && !level.isClientSide()) {
            DataNetworkManager.forLevel(level).addNode(worldPosition);
        }
    }

    @Override
    public void invalidate() {
        if (level != null && !level.isClientSide()) {
            DataNetworkManager.forLevel(level).removeNode(worldPosition);
        }
        super.invalidate();
    }

    @Override
    public float calculateStressApplied() {
        // Constant load of 4 regardless of speed, also stored in the inherited lastStressApplied
        // field.
        this.lastStressApplied = STRESS_IMPACT;
        return STRESS_IMPACT;
    }

    public double getAvailablePower() {
        return powerOutput;
    }

    @Override
    public double getProvidedPower() {
        return powerOutput;
    }

    public IEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries,
                         boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putInt("EnergyBuffer", energyBuffer);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries,
                        boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // Clamped to 0..200,000, so a stored value outside the capacity cannot leave the buffer
        // negative or overfull. A missing key reads as 0.
        energyBuffer = Mth.clamp(tag.getInt("EnergyBuffer"), 0,
            ENERGY_CAPACITY);
    }

    private class DynamoEnergyStorage implements IEnergyStorage {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Accepts only what fits: with 199,000 stored and 5,000 offered, 1,000 is taken.
            // Negative offers count as zero. A simulated call reports the same amount without
            // changing the buffer.
            int accepted = Math.min(ENERGY_CAPACITY - energyBuffer,
                Math.max(0, maxReceive));
            if (!simulate && accepted > 0) {
                energyBuffer += accepted;
                setChanged();
            }
            return accepted;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            // Extraction always yields nothing, matching canExtract, so the buffer empties only
            // through the tick's conversion into power.
            return 0;
        }

        @Override
        public int getEnergyStored() {
            return energyBuffer;
        }

        @Override
        public int getMaxEnergyStored() {
            return ENERGY_CAPACITY;
        }

        @Override
        public boolean canExtract() {
            return false;
        }

        @Override
        public boolean canReceive() {
            return true;
        }
    }
}
