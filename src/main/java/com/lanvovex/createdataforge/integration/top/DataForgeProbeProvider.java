/*
 * Supplies The One Probe with text for the mod's machines. When a block is probed, it looks up the
 * block entity at the hit position and, if that entity implements StatusProvider, adds each of its
 * status lines in order as one text line.
 */
package com.lanvovex.createdataforge.integration.top;

import com.lanvovex.createdataforge.CreateDataForge;
import com.lanvovex.createdataforge.blockentity.StatusProvider;

import mcjty.theoneprobe.api.IProbeHitData;
import mcjty.theoneprobe.api.IProbeInfo;
import mcjty.theoneprobe.api.IProbeInfoProvider;
import mcjty.theoneprobe.api.ProbeMode;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The One Probe rendering for DataForge machines.  Every {@link StatusProvider} block's live lines are
 * appended when probed.
 */
public class DataForgeProbeProvider implements IProbeInfoProvider {

    @Override
    public ResourceLocation getID() {
        // Shares the "machine_info" path with the Jade provider's UID.
        return CreateDataForge.asResource("machine_info");
    }

    @Override
    public void addProbeInfo(ProbeMode mode, IProbeInfo info, Player player, Level world, BlockState state, IProbeHitData data) {
        // A position without a block entity yields null, which fails the instanceof test, so
        // nothing is added.
        BlockEntity be = world.getBlockEntity(data.getPos());
        if (be instanceof StatusProvider provider) {
            for (Component line : provider.statusLines()) {
                info.text(line);
            }
        }
    }
}
