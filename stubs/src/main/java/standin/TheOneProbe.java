// Stand-in host for The One Probe's probe side; not The One Probe's code.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import mcjty.theoneprobe.api.IProbeHitData;
import mcjty.theoneprobe.api.IProbeInfo;
import mcjty.theoneprobe.api.IProbeInfoProvider;
import mcjty.theoneprobe.api.ITheOneProbe;
import mcjty.theoneprobe.api.ProbeMode;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/** Takes registration through IMC and gives the probe lines of a block. */
public final class TheOneProbe {
    private static final List<IProbeInfoProvider> PROVIDERS = new ArrayList<>();
    private static final ITheOneProbe PROBE = TheOneProbe::registerProvider;

    private TheOneProbe() {
    }

    private static synchronized void registerProvider(IProbeInfoProvider provider) {
        // A provider with the same id replaces the earlier one.
        PROVIDERS.removeIf(p -> p.getID().equals(provider.getID()));
        PROVIDERS.add(provider);
    }

    /** An IMC message sent to theoneprobe; returns whether it was understood. */
    @SuppressWarnings("unchecked")
    public static boolean imc(String method, Supplier<?> thing) {
        if (!"getTheOneProbe".equals(method)) {
            return false;
        }
        ((Function<ITheOneProbe, ?>) thing.get()).apply(PROBE);
        return true;
    }

    public static synchronized List<IProbeInfoProvider> providers() {
        return List.copyOf(PROVIDERS);
    }

    public static List<Component> probe(ServerPlayer player, BlockPos pos) {
        return probe(player, pos, ProbeMode.NORMAL);
    }

    /** Lines every registered provider adds for the block at pos. */
    public static List<Component> probe(ServerPlayer player, BlockPos pos, ProbeMode mode) {
        Level level = player.level();
        BlockHitResult hit = Jade.lookedAt(player);
        Direction side = hit != null && hit.getBlockPos().equals(pos) ? hit.getDirection() : Direction.UP;
        IProbeHitData data = new IProbeHitData() {
            @Override
            public BlockPos getPos() {
                return pos;
            }

            @Override
            public Direction getSideHit() {
                return side;
            }
        };
        List<Component> lines = new ArrayList<>();
        IProbeInfo info = new IProbeInfo() {
            @Override
            public IProbeInfo text(Component text) {
                lines.add(text);
                return this;
            }
        };
        for (IProbeInfoProvider provider : providers()) {
            provider.addProbeInfo(mode, info, player, level, level.getBlockState(pos), data);
        }
        return lines;
    }

    /** Probe lines of the block the player looks at (empty when none). */
    public static List<Component> probe(ServerPlayer player) {
        BlockHitResult hit = Jade.lookedAt(player);
        return hit == null ? List.of() : probe(player, hit.getBlockPos());
    }
}
