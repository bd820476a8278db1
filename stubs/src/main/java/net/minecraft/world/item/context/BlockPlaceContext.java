// Stand-in for Minecraft's BlockPlaceContext; not the game's code.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

/** Placing a block: getClickedPos() is where the new block goes. */
public class BlockPlaceContext {
    private final Level level;
    @Nullable private final Player player;
    private final ItemStack stack;
    private final BlockPos pos;
    private final Direction horizontal;
    private final Direction nearestLooking;

    /** Clicked on the top face, looking horizontally in the given direction. */
    public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack,
                             BlockPos placePos, Direction horizontalDirection) {
        this(level, player, hand, stack, placePos, Direction.UP, horizontalDirection, horizontalDirection);
    }

    public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack,
                             BlockPos placePos, Direction clickedFace, Direction horizontalDirection,
                             Direction nearestLookingDirection) {
        this.level = level;
        this.player = player;
        this.stack = stack;
        this.pos = placePos;
        this.horizontal = horizontalDirection;
        this.nearestLooking = nearestLookingDirection;
    }

    public Level getLevel() { return level; }
    @Nullable public Player getPlayer() { return player; }
    public ItemStack getItemInHand() { return stack; }
    public BlockPos getClickedPos() { return pos; }
    /** The horizontal direction the player looks in. */
    public Direction getHorizontalDirection() { return horizontal; }
    /** The direction (of all six) closest to where the player looks. */
    public Direction getNearestLookingDirection() { return nearestLooking; }
    public boolean isSecondaryUseActive() { return false; }
}
