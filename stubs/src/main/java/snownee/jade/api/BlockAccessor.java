// Stand-in for Jade's BlockAccessor; not Jade's code.
package snownee.jade.api;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The looked-at block, its entity and the server data gathered for it. */
public class BlockAccessor {
    private final Level level;
    private final Player player;
    private final BlockPos pos;
    private final BlockState state;
    private final BlockEntity blockEntity;
    private final CompoundTag serverData;

    /**
     * Built here with a plain constructor, whereas Jade's BlockAccessor is an interface whose
     * instances come from a builder.
     */
    public BlockAccessor(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity,
                         CompoundTag serverData) {
        this.level = level;
        this.player = player;
        this.pos = pos;
        this.state = state;
        this.blockEntity = blockEntity;
        this.serverData = serverData;
    }

    public Level getLevel() {
        return level;
    }

    public Player getPlayer() {
        return player;
    }

    public BlockState getBlockState() {
        return state;
    }

    public Block getBlock() {
        return state.getBlock();
    }

    public BlockEntity getBlockEntity() {
        return blockEntity;
    }

    public CompoundTag getServerData() {
        return serverData;
    }
}
