package com.lanvovex.createdataforge.gameplay.market;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Pure, side-effect free price model for a DataCoin.
 *
 * <p>The next price is computed from the current price through three forces:
 * <ul>
 *   <li><b>random volatility</b> — a uniform swing of up to
 *       {@code +-volatility}.</li>
 *   <li><b>mean reversion</b> — pulls the price back toward the fair price
 *       so it cannot drift to a limit permanently.</li>
 *   <li><b>trade impact</b> — selling pushes the price down, proportionally to
 *       the volume sold since the last update.</li>
 * </ul>
 *
 * <p>Everything is clamped to {@code [minPrice, maxPrice]}.
 */
public final class MarketPriceCalculator {
    /** Strength of the pull back toward the fair price each update. */
    private static final double MEAN_REVERSION = 0.05;

    /**
     * Only static helpers, so it is never instantiated.
     */
    private MarketPriceCalculator() {
    }

    /**
     * Computes the next price from the current one.
     *
     * @param currentPrice       current DataCoin price
     * @param fairPrice          reference (mean reversion target) price
     * @param volatility         maximum relative random swing per update, e.g. {@code 0.03} for +-3%
     * @param volumeSold         coins sold since the last update (drives trade impact)
     * @param priceImpactPerCoin absolute price drop per coin sold
     * @param minPrice           lower clamp
     * @param maxPrice           upper clamp
     * @param random             random source driving the swing
     * @return the next clamped price
     */
    public static double nextPrice(double currentPrice, double fairPrice,
                                   double volatility, long volumeSold, double priceImpactPerCoin,
                                   double minPrice, double maxPrice, RandomSource random) {
        // +/- volatility swing around the current price.
        double swing = (random.nextDouble() * 2D - 1D) * volatility;

        // Mean reversion: pull toward the fair price.
        double reversion = (fairPrice - currentPrice) * MEAN_REVERSION;

        // Trade impact: selling pressure pushes the price down, linear in volume.
        double impact = volumeSold * priceImpactPerCoin;

        // The swing scales the current price, while reversion and impact are absolute amounts.
        // Example: price 10, fair 8, swing 0.02, 5 coins sold at 0.1 each gives 10 * 1.02 - 0.1 -
        // 0.5 = 9.6.
        double next = currentPrice * (1D + swing) + reversion - impact;
        // Clamping comes last, so a large sell-off or a strong reversion can never leave the
        // range.
        return Mth.clamp(next, minPrice, maxPrice);
    }
}
