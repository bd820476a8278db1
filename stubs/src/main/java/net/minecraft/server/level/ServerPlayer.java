// Stand-in for Minecraft's ServerPlayer; not the game's code.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A player on the server, with the host's actions: place, use and break blocks, look, type commands. */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override
    public MinecraftServer getServer() { return server; }

    public int getPermissionLevel() { return permissionLevel; }

    public void setPermissionLevel(int level) { permissionLevel = level; }

    @Override
    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, serverLevel(), this, permissionLevel, this::sendSystemMessage);
    }

    /** Host: types a command (leading "/" optional); the answers land in messages(). */
    public int runCommand(String command) {
        return server.getCommands().performPrefixedCommand(createCommandSourceStack(), command);
    }

    /** Where the player's look ray meets the block, or its top face centre when it does not. */
    private BlockHitResult hitOn(BlockPos pos) {
        Vec3 eye = getEyePosition();
        Vec3 centre = Vec3.atCenterOf(pos);
        BlockHitResult hit = serverLevel().clip(eye, centre.add(centre.subtract(eye).normalize().scale(0.5)), true);
        if (hit.getType() == BlockHitResult.Type.BLOCK && hit.getBlockPos().equals(pos)) return hit;
        return new BlockHitResult(new Vec3(centre.x, pos.getY() + 1.0, centre.z), Direction.UP, pos, false);
    }

    /**
     * Host: places the main-hand BlockItem's block at pos (which must be replaceable, e.g. air): the
     * state comes from getStateForPlacement with a BlockPlaceContext; the stack shrinks unless creative.
     */
    public boolean placeBlock(BlockPos pos) {
        ItemStack stack = getMainHandItem();
        if (!(stack.getItem() instanceof BlockItem item)) return false;
        ServerLevel level = serverLevel();
        if (!level.getBlockState(pos).canBeReplaced()) return false;
        BlockPlaceContext context = new BlockPlaceContext(level, this, InteractionHand.MAIN_HAND, stack, pos,
                Direction.UP, getDirection(), nearestLookingDirection());
        BlockState state = item.getBlock().getStateForPlacement(context);
        if (state == null || !level.setBlock(pos, state, Block.UPDATE_ALL_IMMEDIATE)) return false;
        BlockState placed = level.getBlockState(pos);
        placed.getBlock().setPlacedBy(level, pos, placed, this, stack);
        SoundType sound = placed.getSoundType();
        level.playSound(null, pos, sound.getPlaceSound(), SoundSource.BLOCKS, (sound.getVolume() + 1.0F) / 2.0F, sound.getPitch() * 0.8F);
        if (!isCreative()) stack.shrink(1);
        return true;
    }

    /** The direction (of all six) closest to the look vector. */
    private Direction nearestLookingDirection() {
        Vec3 v = getLookAngle();
        double ax = Math.abs(v.x), ay = Math.abs(v.y), az = Math.abs(v.z);
        if (ay >= ax && ay >= az) return v.y > 0 ? Direction.UP : Direction.DOWN;
        return ax >= az ? (v.x > 0 ? Direction.EAST : Direction.WEST) : (v.z > 0 ? Direction.SOUTH : Direction.NORTH);
    }

    public InteractionResult useBlock(BlockPos pos) { return useBlock(pos, InteractionHand.MAIN_HAND); }

    /**
     * Host: right-clicks the block: useItemOn with the held stack, then (on PASS_TO_DEFAULT_BLOCK_INTERACTION,
     * main hand) useWithoutItem. Sneaking with something in a hand skips the block, as in the game.
     */
    public InteractionResult useBlock(BlockPos pos, InteractionHand hand) {
        ServerLevel level = serverLevel();
        BlockState state = level.getBlockState(pos);
        BlockHitResult hit = hitOn(pos);
        boolean skip = isSecondaryUseActive() && (!getMainHandItem().isEmpty() || !getOffhandItem().isEmpty());
        if (skip) return InteractionResult.PASS;
        ItemInteractionResult r = state.useItemOn(getItemInHand(hand), level, this, hand, hit);
        if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
            return hand == InteractionHand.MAIN_HAND ? state.useWithoutItem(level, this, hit) : InteractionResult.PASS;
        }
        if (r == ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION) return InteractionResult.PASS;
        if (r == ItemInteractionResult.SUCCESS) return InteractionResult.SUCCESS;
        if (r == ItemInteractionResult.FAIL) return InteractionResult.FAIL;
        return InteractionResult.CONSUME;
    }

    /**
     * Host: breaks the block. Its own item drops for a survival player when the block does not need a
     * tool (there are no tools or loot tables here); its block entity reacts through onRemove.
     */
    public boolean breakBlock(BlockPos pos) {
        ServerLevel level = serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        state.getBlock().playerWillDestroy(level, pos, state, this);
        return level.destroyBlock(pos, !isCreative() && !state.requiresCorrectToolForDrops(), this);
    }
}
