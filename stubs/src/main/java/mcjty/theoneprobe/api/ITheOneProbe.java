// Stand-in for The One Probe's ITheOneProbe; not The One Probe's code.
package mcjty.theoneprobe.api;

public interface ITheOneProbe {
    void registerProvider(IProbeInfoProvider provider);
}
