/*
 * Defines the fixed set of mineable currencies, each with a name, difficulty multiplier, base
 * value, volatility and enabled flag, and supports lookup by name and cycling to the next enabled
 * entry.
 */
package com.lanvovex.createdataforge.gameplay.mining;

/**
 * The mineable currencies with their gameplay constants.
 */
public enum MiningCurrency {
    DATACOIN("data_coin", 1.0, 8.0, 0.15, true),
    FLUXCOIN("flux_coin", 0.8, 6.0, 0.40, true),
    BRASSBIT("brass_bit", 2.0, 20.0, 0.60, true),
    ZINCHASH("zinc_hash", 0.5, 3.0, 0.25, true);

    private final String name;
    private final double baseDifficultyMultiplier;
    private final double baseValue;
    private final double volatility;
    private final boolean enabled;

    MiningCurrency(String name, double baseDifficultyMultiplier, double baseValue,
                   double volatility, boolean enabled) {
        this.name = name;
        this.baseDifficultyMultiplier = baseDifficultyMultiplier;
        this.baseValue = baseValue;
        this.volatility = volatility;
        this.enabled = enabled;
    }

    public String getName() { return name; }
    public double getBaseDifficultyMultiplier() { return baseDifficultyMultiplier; }
    public double getBaseValue() { return baseValue; }
    public double getVolatility() { return volatility; }
    public boolean isEnabled() { return enabled; }

    /**
     * Built from the name field, so BRASSBIT gives "createdataforge.currency.brass_bit".
     */
    public String translationKey() {
        return "createdataforge.currency." + name;
    }

    /** Looks a currency up by name, falling back to {@link #DATACOIN}. */
    public static MiningCurrency byName(String name) {
        for (MiningCurrency currency : values()) {
            // Compares against the name field, not the constant name, so "BRASSBIT", unknown text
            // or null all fall through to DATACOIN.
            if (currency.name.equals(name)) {
                return currency;
            }
        }
        return DATACOIN;
    }

    /** Next enabled target in the cycle order, wrapping around. */
    public MiningCurrency nextEnabled() {
        MiningCurrency[] values = values();
        for (int i = 1; i <= values.length; i++) {
            // Offsets 1 to length step forward and wrap by modulo: from ZINCHASH (ordinal 3),
            // offset 1 gives index 0, DATACOIN. The last offset reaches this entry again.
            MiningCurrency candidate = values[(this.ordinal() + i) % values.length];
            if (candidate.enabled) {
                return candidate;
            }
        }
        // Reached only when no entry is enabled.
        return this;
    }
}
