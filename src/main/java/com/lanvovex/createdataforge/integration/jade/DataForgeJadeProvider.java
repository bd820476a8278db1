/*
 * Builds Jade tooltips for the mod's machines in two steps. On the server, appendServerData copies
 * a few numbers from the targeted block entity into a compound tag under short keys. On the
 * client, appendTooltip reads that tag back into translated lines. Fractional values travel as
 * ints scaled by ten and are turned back into one-decimal text by format10. Enum values travel as
 * ordinals and are wrapped into range before indexing. Each machine type writes one marker key
 * that the tooltip checks to choose its group of lines, so key names must match across both
 * methods.
 */
package com.lanvovex.createdataforge.integration.jade;

import com.lanvovex.createdataforge.CreateDataForge;
import com.lanvovex.createdataforge.blockentity.CoolingFanBlockEntity;
import com.lanvovex.createdataforge.blockentity.HashControllerBlockEntity;
import com.lanvovex.createdataforge.blockentity.KineticDataDynamoBlockEntity;
import com.lanvovex.createdataforge.blockentity.MarketTerminalBlockEntity;
import com.lanvovex.createdataforge.blockentity.ServerRackBlockEntity;
import com.lanvovex.createdataforge.gameplay.heat.HeatStatus;
import com.lanvovex.createdataforge.gameplay.market.MarketTrend;
import com.lanvovex.createdataforge.gameplay.mining.MiningCurrency;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/** Jade provider showing each DataForge machine's state. */
public class DataForgeJadeProvider implements IServerDataProvider<BlockAccessor>, IBlockComponentProvider {

    /**
     * Returned by getUid as the provider's identifier; it uses the same path as the One Probe
     * provider's ID.
     */
    public static final ResourceLocation UID = CreateDataForge.asResource("machine_info");

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        // The chain is if-else, so at most one group of keys is written; a block entity matching
        // no branch leaves the tag empty and the tooltip adds nothing.
        BlockEntity be = accessor.getBlockEntity();
        if (be instanceof ServerRackBlockEntity rack) {
            data.putInt("temp", rack.getTemperatureInt());
            data.putInt("eff", rack.getEfficiencyPercent());
            data.putInt("compute10", rack.getComputeTimesTen());
            data.putInt("status", rack.getStatusOrdinal());
        } else if (be instanceof HashControllerBlockEntity controller) {
            data.putInt("racks", controller.getConnectedRackCount());
            data.putInt("hr10", controller.getHashRateTimesTen());
            data.putInt("diff", controller.getDifficultyInt());
            data.putInt("prog", controller.getProgressPercent());
            data.putInt("mode", controller.getModeOrdinal());
            data.putInt("currency", controller.getCurrencyOrdinal());
        } else if (be instanceof MarketTerminalBlockEntity market) {
            data.putInt("price10", market.getPriceTimesTen());
            data.putInt("trend", market.getTrendOrdinal());
        } else if (be instanceof KineticDataDynamoBlockEntity dynamo) {
            // Scales by ten and rounds to keep one decimal in an int, e.g. 12.34 becomes 123.4,
            // rounds to 123 and is shown as 12.3.
            data.putInt("power10", (int) Math.round(dynamo.getAvailablePower() * 10.0));
        } else if (be instanceof CoolingFanBlockEntity fan) {
            data.putInt("cool10", (int) Math.round(fan.getCoolingPower() * 10.0));
        }
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag data = accessor.getServerData();

        // The status key marks rack data; temp, eff and compute10 are read without their own
        // checks, since CompoundTag.getInt returns 0 for an absent key.
        if (data.contains("status")) {
            // floorMod keeps the index inside the enum, even for a negative or too-large ordinal;
            // e.g. -1 maps to the last constant.
            HeatStatus status = HeatStatus.values()[Math.floorMod(data.getInt("status"), HeatStatus.values().length)];
            tooltip.add(Component.translatable("createdataforge.tooltip.status",
                    Component.translatable(status.translationKey()).withStyle(status.getColour())));
            tooltip.add(Component.translatable("createdataforge.tooltip.temperature", data.getInt("temp")));
            tooltip.add(Component.translatable("createdataforge.tooltip.efficiency", data.getInt("eff")));
            tooltip.add(Component.translatable("createdataforge.tooltip.compute", format10(data.getInt("compute10"))));
        }

        if (data.contains("racks")) {
            MiningCurrency currency = MiningCurrency.values()[Math.floorMod(data.getInt("currency"), MiningCurrency.values().length)];
            // Only a mode of 1 shows contract; 0 and any other value fall back to mining.
            String modeKey = data.getInt("mode") == 1 ? "contract" : "mining";
            tooltip.add(Component.translatable("createdataforge.tooltip.mode",
                    Component.translatable("createdataforge.mode." + modeKey)));
            tooltip.add(Component.translatable("createdataforge.tooltip.currency", Component.translatable(currency.translationKey())));
            tooltip.add(Component.translatable("createdataforge.tooltip.racks", data.getInt("racks")));
            tooltip.add(Component.translatable("createdataforge.tooltip.hashrate", format10(data.getInt("hr10"))));
            tooltip.add(Component.translatable("createdataforge.tooltip.difficulty", data.getInt("diff")));
            tooltip.add(Component.translatable("createdataforge.tooltip.progress", data.getInt("prog")));
        }

        if (data.contains("price10")) {
            MarketTrend trend = MarketTrend.values()[Math.floorMod(data.getInt("trend"), MarketTrend.values().length)];
            tooltip.add(Component.translatable("createdataforge.tooltip.price", format10(data.getInt("price10"))));
            // The arrow is prepended as literal text, and the colour is applied to the combined
            // arrow and name.
            tooltip.add(Component.translatable("createdataforge.tooltip.trend",
                    Component.literal(trend.getArrow() + " ").append(Component.translatable(trend.translationKey()))
                            .withStyle(trend.getColour())));
        }

        if (data.contains("power10")) {
            tooltip.add(Component.translatable("createdataforge.tooltip.power", format10(data.getInt("power10"))));
        }
        if (data.contains("cool10")) {
            tooltip.add(Component.translatable("createdataforge.tooltip.cooling", format10(data.getInt("cool10"))));
        }
    }

    /**
     * Divides by 10.0 so integer input keeps its fraction, e.g. 123 gives "12.3" and -5 gives
     * "-0.5"; String.format uses the default locale, so the separator may be a comma.
     */
    private static String format10(int timesTen) {
        return String.format("%.1f", timesTen / 10.0);
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}
