package com.lanvovex.createdataforge.blockentity;

import com.lanvovex.createdataforge.config.DataForgeServerConfig;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity of the cooling fan. Its cooling grows with shaft speed; a server rack it faces
 * reads it every tick.
 */
public class CoolingFanBlockEntity extends KineticBlockEntity {

    public CoolingFanBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Cooling per tick given to the rack in front. At the normal RPM it is exactly the configured
     * fan cooling; at twice that speed, twice as much. The direction of turning does not matter.
     */
    public double getCoolingPower() {
        float speed = Math.abs(getSpeed());
        if (speed == 0.0F) {
            return 0.0D;
        }
        return DataForgeServerConfig.FAN_COOLING_PER_TICK.get() * speed / DataForgeServerConfig.NORMAL_RPM.get();
    }
}
