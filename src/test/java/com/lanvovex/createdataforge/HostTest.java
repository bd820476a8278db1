package com.lanvovex.createdataforge;

import com.lanvovex.createdataforge.config.DataForgeClientConfig;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvovex.createdataforge.blockentity.KineticDataDynamoBlockEntity;
import com.lanvovex.createdataforge.registry.DFBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import standin.Host;

/**
 * Base of the tests: the host loads the mod once per JVM, and each test gets a fresh server with
 * default configs and one player standing at the origin.
 */
public abstract class HostTest {
    protected MinecraftServer server;
    protected ServerLevel level;
    protected ServerPlayer player;

    @BeforeAll
    static void loadMod() {
        Host.loadMod(CreateDataForge.class);
    }

    @BeforeEach
    void startServer() {
        DataForgeServerConfig.SPEC.resetToDefaults();
        DataForgeClientConfig.SPEC.resetToDefaults();
        server = Host.startServer();
        level = server.overworld();
        player = server.addPlayer("Dev", level, BlockPos.ZERO);
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    /** The player places the block as a held item would, facing the way the player looks. */
    protected BlockState place(BlockPos pos, ItemLike block) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(block));
        assertTrue(player.placeBlock(pos), "placed at " + pos);
        return level.getBlockState(pos);
    }

    protected <T extends BlockEntity> T entity(BlockPos pos, Class<T> type) {
        return type.cast(level.getBlockEntity(pos));
    }

    /** A kinetic data dynamo at pos, turned by a shaft at rpm. */
    protected KineticDataDynamoBlockEntity dynamo(BlockPos pos, float rpm) {
        place(pos, DFBlocks.KINETIC_DATA_DYNAMO.get());
        KineticDataDynamoBlockEntity dynamo = entity(pos, KineticDataDynamoBlockEntity.class);
        dynamo.setSpeed(rpm);
        return dynamo;
    }
}
