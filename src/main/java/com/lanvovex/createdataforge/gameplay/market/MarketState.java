package com.lanvovex.createdataforge.gameplay.market;

import com.lanvovex.createdataforge.config.DataForgeServerConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;

/**
 * Plain, level-agnostic home of the DataCoin market simulation.
 *
 * <p>This object owns the price state and the update logic, but knows nothing
 * about levels, SavedData or block entities:
 * <ul>
 *   <li>{@link #tick(long, RandomSource)} — the simulated update cycle.</li>
 *   <li>{@link #recordSale(long)} — trades feed back as market pressure only;
 *       they never move the price directly.</li>
 *   <li>{@link #save(CompoundTag)} / {@link #load(CompoundTag)} — persistence,
 *       wrapped by {@link MarketSavedData}.</li>
 * </ul>
 */
public final class MarketState {
    /** Current DataCoin price. */
    private double price;
    /** Price before the most recent change, used for trend direction. */
    private double previousPrice;
    /** Game-time tick of the most recent price update. */
    private long lastUpdateTick;
    /** Coins sold since the last price update (drives trade impact). */
    private long volumeSinceUpdate;
    /** Lifetime volume sold. */
    private long totalVolumeSold;

    /**
     * The price is seeded from config on first use, not in the constructor. A fresh state
     * therefore never exposes a zero price, and a loaded state is never overwritten by config.
     */
    private boolean initialised;

    /** Current DataCoin price. */
    public double getPrice() {
        ensureInitialised();
        return price;
    }

    /** Price before the most recent change. */
    public double getPreviousPrice() {
        ensureInitialised();
        return previousPrice;
    }

    /** Direction of the most recent move. */
    public MarketTrend getTrend() {
        // This reads the fields without seeding them. Before initialisation both are 0, which
        // yields STABLE.
        return MarketTrend.of(previousPrice, price);
    }

    /** Lifetime coins sold through the exchange. */
    public long getTotalVolumeSold() {
        return totalVolumeSold;
    }

    private void ensureInitialised() {
        if (!initialised) {
            price = DataForgeServerConfig.DATACOIN_INITIAL_PRICE.get();
            previousPrice = price;
            initialised = true;
        }
    }

    /** Registers a sale's volume as market pressure for the next update. */
    public void recordSale(long coins) {
        // Sales pile up until the next update consumes them. A negative count lowers the pending
        // pressure.
        volumeSinceUpdate += coins;
        totalVolumeSold += coins;
    }

    /**
     * Overrides the price directly, bypassing the simulation.
     */
    public void setPrice(double newPrice) {
        ensureInitialised();
        // Recording the old price lets the trend reflect a manual override as well.
        previousPrice = price;
        price = newPrice;
    }

    /**
     * Runs one simulation step if enough time has elapsed.
     *
     * @return {@code true} if the price changed and the data should be saved
     */
    public boolean tick(long gameTime, RandomSource random) {
        ensureInitialised();

        // Seeding happens before this check. While the market is disabled, recorded sales keep
        // accumulating and are all applied at the first enabled update.
        if (!DataForgeServerConfig.ENABLE_MARKET.get()) {
            return false;
        }

        int interval = DataForgeServerConfig.MARKET_UPDATE_INTERVAL_TICKS.get();
        // lastUpdateTick starts at 0, so the first update comes once game time reaches the
        // interval. If game time is behind a loaded stamp, updates pause until it catches up. An
        // interval of 0 or less updates on every call.
        if (gameTime - lastUpdateTick < interval) {
            return false;
        }
        lastUpdateTick = gameTime;

        double volatility = DataForgeServerConfig.ENABLE_MARKET_VOLATILITY.get()
                ? DataForgeServerConfig.MARKET_VOLATILITY.get() : 0D;

        // The fair price is the configured initial price, so changing that setting also moves the
        // reversion target.
        double fair = DataForgeServerConfig.DATACOIN_INITIAL_PRICE.get();
        double impact = DataForgeServerConfig.PRICE_IMPACT_PER_COIN_SOLD.get();
        double min = DataForgeServerConfig.DATACOIN_MIN_PRICE.get();
        double max = DataForgeServerConfig.DATACOIN_MAX_PRICE.get();

        previousPrice = price;
        price = MarketPriceCalculator.nextPrice(price, fair, volatility,
                volumeSinceUpdate, impact, min, max, random);
        // Only the per-update volume resets. The lifetime total is kept.
        volumeSinceUpdate = 0;
        return true;
    }

    public void save(CompoundTag tag) {
        ensureInitialised();
        tag.putDouble("Price", price);
        tag.putDouble("PreviousPrice", previousPrice);
        tag.putLong("LastUpdateTick", lastUpdateTick);
        tag.putLong("VolumeSinceUpdate", volumeSinceUpdate);
        tag.putLong("TotalVolumeSold", totalVolumeSold);
    }

    public void load(CompoundTag tag) {
        // Missing keys read as 0. Marking the state initialised keeps that loaded value instead of
        // re-seeding from config.
        price = tag.getDouble("Price");
        previousPrice = tag.getDouble("PreviousPrice");
        lastUpdateTick = tag.getLong("LastUpdateTick");
        volumeSinceUpdate = tag.getLong("VolumeSinceUpdate");
        totalVolumeSold = tag.getLong("TotalVolumeSold");
        initialised = true;
    }
}
