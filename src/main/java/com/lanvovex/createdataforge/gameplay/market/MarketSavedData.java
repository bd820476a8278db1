package com.lanvovex.createdataforge.gameplay.market;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persists the global {@link MarketState} in the overworld's SavedData so the
 * DataCoin price survives world restarts.
 *
 * <p>Market prices are a single global value (not per dimension), so they live
 * in the overworld's data storage.
 */
public class MarketSavedData extends SavedData {
    /**
     * This is the storage file name. Renaming it leaves existing saved prices behind.
     */
    private static final String NAME = "createdataforge_market";

    private final MarketState market = new MarketState();

    private MarketSavedData() {
    }

    /**
     * Returns the market data for the server's overworld, creating it on first
     * access. The market is global, so it always lives in the overworld.
     */
    public static MarketSavedData get(ServerLevel level) {
        // Whichever level is passed, the data is read from the overworld, so every dimension
        // shares one instance. The null data-fix type means no data fixing runs on this file.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new Factory<>(MarketSavedData::new, MarketSavedData::load, null),
                NAME
        );
    }

    private static MarketSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        MarketSavedData data = new MarketSavedData();
        // Without a Market compound the state stays uninitialised and later seeds itself from the
        // configured initial price.
        if (tag.contains("Market")) {
            data.market.load(tag.getCompound("Market"));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag marketTag = new CompoundTag();
        market.save(marketTag);
        tag.put("Market", marketTag);
        return tag;
    }

    /** The live market state. Mutate then call {@link #setDirty()}. */
    public MarketState market() {
        return market;
    }

    /**
     * Advances the simulation one step if due, marking the data dirty on change.
     */
    public void tick(ServerLevel level) {
        // The market reports a change only when an update step actually ran, so the file is not
        // rewritten on idle ticks.
        if (market.tick(level.getGameTime(), level.getRandom())) {
            setDirty();
        }
    }
}
