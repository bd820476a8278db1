package com.lanvovex.createdataforge.integration.economy;

import com.lanvovex.createdataforge.CreateDataForge;
import com.lanvovex.createdataforge.integration.numismatics.NumismaticsEconomy;

/** Selects the active {@link EconomyAdapter}, preferring Numismatics when it is available. */
public final class EconomyManager {

    private static final NumismaticsEconomy NUMISMATICS = new NumismaticsEconomy();
    private static final EconomyAdapter INTERNAL = new InternalDataCreditEconomy();

    /**
     * Starts as the internal adapter so economy() never returns null, even if init() has not run
     * yet.
     */
    private static EconomyAdapter active = INTERNAL;

    private EconomyManager() {}

    /** Picks the active currency integration. */
    public static void init() {
        if (NUMISMATICS.isAvailable()) {
            active = NUMISMATICS;
        } else {
            active = INTERNAL;
            // The mod is loaded but its adapter reports unavailable, so log why Data Credits are
            // still used.
            if (NumismaticsEconomy.isModPresent()) {
                CreateDataForge.LOGGER.info("Numismatics detected; using Data Credits until the Numismatics economy adapter is enabled.");
            }
        }
    }

    /** @return the currently active adapter; never {@code null}. */
    public static EconomyAdapter economy() {
        return active;
    }
}
