// Stand-in host for Jade's tooltip side; not Jade's code.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/** Keeps the providers plugins register and builds the tooltip of a looked-at block. */
public final class Jade {
    private static final Map<Class<?>, List<IServerDataProvider<BlockAccessor>>> DATA = new LinkedHashMap<>();
    private static final Map<Class<?>, List<IBlockComponentProvider>> COMPONENTS = new LinkedHashMap<>();
    private static final IPluginConfig CONFIG = new IPluginConfig() {
    };

    private Jade() {
    }

    /** Calls the plugin's register and registerClient. */
    public static synchronized void load(IWailaPlugin plugin) {
        plugin.register(new IWailaCommonRegistration() {
            @Override
            public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider,
                                                  Class<? extends BlockEntity> blockEntityClass) {
                add(DATA, blockEntityClass, provider);
            }
        });
        plugin.registerClient(new IWailaClientRegistration() {
            @Override
            public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
                add(COMPONENTS, blockClass, provider);
            }
        });
    }

    private static <P> void add(Map<Class<?>, List<P>> map, Class<?> key, P provider) {
        List<P> list = map.computeIfAbsent(key, k -> new ArrayList<>());
        if (!list.contains(provider)) {
            list.add(provider);
        }
    }

    /**
     * Providers are matched by instanceof against each registered class and come out in
     * registration order without duplicates, while Jade itself orders them by priority.
     */
    private static <P> Set<P> matching(Map<Class<?>, List<P>> map, Object target) {
        Set<P> found = new LinkedHashSet<>();
        if (target != null) {
            synchronized (Jade.class) {
                map.forEach((cls, providers) -> {
                    if (cls.isInstance(target)) {
                        found.addAll(providers);
                    }
                });
            }
        }
        return found;
    }

    /** Tooltip lines for the block at pos: server data first, then the components of its block. */
    public static List<Component> tooltip(ServerPlayer player, BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        BlockEntity be = level.getBlockEntity(pos);
        CompoundTag data = new CompoundTag();
        BlockAccessor accessor = new BlockAccessor(level, player, pos, state, be, data);
        // Server data is written in this same call on the server-side objects with no packet
        // between, unlike Jade, which gathers it on the server and sends it to the client.
        for (IServerDataProvider<BlockAccessor> provider : matching(DATA, be)) {
            provider.appendServerData(data, accessor);
        }
        List<Component> lines = new ArrayList<>();
        for (IBlockComponentProvider provider : matching(COMPONENTS, state.getBlock())) {
            provider.appendTooltip(lines::add, accessor, CONFIG);
        }
        return lines;
    }

    /** Tooltip of the block the player looks at (empty when none). */
    public static List<Component> tooltip(ServerPlayer player) {
        BlockHitResult hit = lookedAt(player);
        return hit == null ? List.of() : tooltip(player, hit.getBlockPos());
    }

    /** The block the player looks at within 5 blocks, or null. */
    public static BlockHitResult lookedAt(Player player) {
        HitResult hit = player.pick(5.0D, 0.0F, false);
        return hit instanceof BlockHitResult block && hit.getType() == HitResult.Type.BLOCK ? block : null;
    }
}
