// Stand-in for The One Probe's IProbeInfo; not The One Probe's code.
package mcjty.theoneprobe.api;

import net.minecraft.network.chat.Component;

public interface IProbeInfo {
    IProbeInfo text(Component text);
}
