package com.lanvovex.createdataforge.integration.top;

import java.util.function.Function;

import mcjty.theoneprobe.api.ITheOneProbe;

/**
 * Registers the probe provider with The One Probe.
 */
public class GetTheOneProbe implements Function<ITheOneProbe, Void> {
    @Override
    public Void apply(ITheOneProbe probe) {
        probe.registerProvider(new DataForgeProbeProvider());
        // A Function returning Void can only return null.
        return null;
    }
}
