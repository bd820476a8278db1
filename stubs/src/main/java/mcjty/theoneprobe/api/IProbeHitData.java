// Stand-in for The One Probe's IProbeHitData; not The One Probe's code.
package mcjty.theoneprobe.api;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public interface IProbeHitData {
    BlockPos getPos();

    Direction getSideHit();
}
