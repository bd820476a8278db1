package com.lanvovex.createdataforge;

import com.lanvovex.createdataforge.config.DataForgeClientConfig;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;

import static java.util.Collections.nCopies;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvovex.createdataforge.blockentity.KineticDataDynamoBlockEntity;
import com.lanvovex.createdataforge.blockentity.NeuralCoreControllerBlockEntity;
import com.lanvovex.createdataforge.blockentity.ServerRackBlockEntity;
import com.lanvovex.createdataforge.registry.DFBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import standin.Host;
import standin.OpenMenu;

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

    /** The player uses the block with an empty hand: its screen opens. */
    protected OpenMenu open(BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.useBlock(pos);
        return OpenMenu.of(player);
    }

    /** A basic rack at pos holding the given components from slot 0 on, put in as automation would. */
    protected ServerRackBlockEntity rack(BlockPos pos, Item... parts) {
        place(pos, DFBlocks.SERVER_RACK.get());
        ServerRackBlockEntity rack = entity(pos, ServerRackBlockEntity.class);
        for (int slot = 0; slot < parts.length; slot++) {
            rack.getInventory().insertItem(slot, new ItemStack(parts[slot]), false);
        }
        return rack;
    }

    /** How many of the item the handler holds, over all its slots. */
    protected static int count(IItemHandler handler, Item item) {
        int n = 0;
        for (int i = 0; i < handler.getSlots(); i++) {
            if (handler.getStackInSlot(i).is(item)) n += handler.getStackInSlot(i).getCount();
        }
        return n;
    }

    /** The parts of a Neural Core: a stabilizer (placed first, at +(-2, -2, 6)), then the required parts. */
    protected static List<Block> coreParts() {
        List<Block> p = new ArrayList<>(List.of(DFBlocks.SINGULARITY_STABILIZER.get(), DFBlocks.SAFETY_CONTROLLER.get()));
        p.addAll(nCopies(8, DFBlocks.NEURAL_MATRIX_BLOCK.get()));
        p.addAll(nCopies(4, DFBlocks.QUANTUM_PROCESSOR_BLOCK.get()));
        p.addAll(nCopies(8, DFBlocks.AI_CORE_CHAMBER.get()));
        p.addAll(nCopies(2, DFBlocks.COOLANT_PORT.get()));
        p.addAll(nCopies(2, DFBlocks.POWER_INPUT_HATCH.get()));
        p.addAll(nCopies(2, DFBlocks.VENTILATION_HATCH.get()));
        return p;
    }

    /**
     * The player, moved to stand in front, places a Neural Core controller at c (it faces the player), casing on
     * every frame edge of the 7×7×7 shell behind it (x ±3, y ±3, z +0..+6), and the parts on its face cells from
     * the back face on.
     */
    protected NeuralCoreControllerBlockEntity buildCore(BlockPos c, List<Block> parts) {
        player.setPos(c.getX() + 0.5, c.getY() - 4, c.getZ() - 4);
        place(c, DFBlocks.NEURAL_CORE_CONTROLLER.get());
        int next = 0;
        for (int dz = 6; dz >= 0; dz--) {
            for (int dx = -3; dx <= 3; dx++) {
                for (int dy = -3; dy <= 3; dy++) {
                    int ext = (Math.abs(dx) == 3 ? 1 : 0) + (Math.abs(dy) == 3 ? 1 : 0) + (dz == 0 || dz == 6 ? 1 : 0);
                    BlockPos p = c.offset(dx, dy, dz);
                    if (ext >= 2) place(p, DFBlocks.NEURAL_CORE_CASING.get());
                    else if (ext == 1 && !p.equals(c) && next < parts.size()) place(p, parts.get(next++));
                }
            }
        }
        return entity(c, NeuralCoreControllerBlockEntity.class);
    }
}
