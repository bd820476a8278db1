package com.lanvovex.createdataforge.integration.top;

import net.neoforged.fml.InterModComms;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.InterModEnqueueEvent;

/**
 * Optional The One Probe hook: the probe gets the mod's provider through IMC, and only when it is
 * installed.
 */
public final class TheOneProbeCompat {

    private static final String TOP_MOD_ID = "theoneprobe";

    /** Mod-bus listener. The probe calls {@link GetTheOneProbe} with its API once it handles IMC. */
    public static void onInterModEnqueue(InterModEnqueueEvent event) {
        if (ModList.get().isLoaded(TOP_MOD_ID)) {
            InterModComms.sendTo(TOP_MOD_ID, "getTheOneProbe", GetTheOneProbe::new);
        }
    }

    /**
     * Holds only static hooks and is never instantiated.
     */
    private TheOneProbeCompat() {
    }
}
