/*
 * Changes server config values while a small mining network or a Neural Core runs, and checks that
 * each change takes effect on the next tick that reads it, not only at start-up. The miningRig
 * helper builds a dynamo, a loaded rack and a hash controller side by side along z 3 and returns
 * the controller. The tests observe state through block entity getters and menu buttons. They rely
 * on HostTest resetting the configs to their defaults before each test.
 */
package com.lanvovex.createdataforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvovex.createdataforge.blockentity.HashControllerBlockEntity;
import com.lanvovex.createdataforge.blockentity.NeuralCoreControllerBlockEntity;
import com.lanvovex.createdataforge.blockentity.ServerRackBlockEntity;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;
import com.lanvovex.createdataforge.gameplay.neuralcore.CoreStatus;
import com.lanvovex.createdataforge.gameplay.neuralcore.NeuralCoreMode;
import com.lanvovex.createdataforge.menu.HashControllerMenu;
import com.lanvovex.createdataforge.menu.NeuralCoreMenu;
import com.lanvovex.createdataforge.registry.DFBlocks;
import com.lanvovex.createdataforge.registry.DFItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.OpenMenu;

/**
 * Server config toggles and values act where the code reads them, at the time it reads them. (Market,
 * overheating and the explosion settings are checked by their own tests.)
 */
class ConfigTest extends HostTest {
    /**
     * The rack lies between the dynamo at x 0 and the controller at x 2, all at z 3, so they touch
     * and form one network without any cable.
     */
    private static final BlockPos RACK = new BlockPos(1, 0, 3), CONTROLLER = new BlockPos(2, 0, 3);

    /** A dynamo at 64 RPM, a rack with a server board and a processor, a hash controller: one network. */
    private HashControllerBlockEntity miningRig() {
        // The dynamo turns at 64 RPM, and the controller is placed last, once the rack is already
        // in place.
        dynamo(new BlockPos(0, 0, 3), 64);
        rack(RACK, DFItems.SERVER_BOARD.get(), DFItems.BASIC_PROCESSOR.get());
        place(CONTROLLER, DFBlocks.HASH_CONTROLLER.get());
        return entity(CONTROLLER, HashControllerBlockEntity.class);
    }

    @Test
    void miningAndContractsOffKeepComputeInTheBufferUntilSwitchedOn() {
        // Mining is switched off before the rig is built, so the controller never mines from the
        // first tick on.
        DataForgeServerConfig.ENABLE_DATACOIN_MINING.set(false);
        HashControllerBlockEntity controller = miningRig();
        server.tick(100);
        // The racks are drained, but nothing is mined.
        assertEquals(1, controller.getConnectedRackCount());
        // Progress stays at 0 even though the rack's stored compute is drained to 0, so the
        // compute is held by the controller rather than spent.
        assertEquals(0.0, controller.getMiningProgress());
        assertEquals(0.0, entity(RACK, ServerRackBlockEntity.class).getStoredCompute());
        DataForgeServerConfig.ENABLE_DATACOIN_MINING.set(true);
        // Mining comes back on together with a difficulty of 100, so the held compute is priced at
        // this new value.
        DataForgeServerConfig.DATACOIN_BASE_DIFFICULTY.set(100.0);
        server.tick(1);
        // The buffered compute of 80 ticks is spent at once, at the difficulty set now.
        assertTrue(controller.getTotalCoinsMinted() >= 5, "minted " + controller.getTotalCoinsMinted());
        // Every minted coin is in output slot 0, so all of them stack together there.
        assertEquals(controller.getTotalCoinsMinted(), controller.getOutputInventory().getStackInSlot(0).getCount());

        // Contracts are switched off before the mode button is pressed.
        DataForgeServerConfig.ENABLE_CONTRACTS.set(false);
        // The cycle-mode button takes the controller from mining to contract mode.
        open(CONTROLLER).pressMenuButton(HashControllerMenu.BUTTON_CYCLE_MODE);
        // The blank drive goes into contract slot 0 directly through the inventory, as automation
        // would put it there.
        controller.getContractInventory().insertItem(0, new ItemStack(DFItems.BLANK_DATA_DRIVE.get()), false);
        // Even after 600 ticks, slot 0 still holds the blank drive and output slot 1 stays empty.
        server.tick(600);
        assertTrue(controller.getContractInventory().getStackInSlot(0).is(DFItems.BLANK_DATA_DRIVE.get()));
        assertTrue(controller.getContractInventory().getStackInSlot(1).isEmpty());
        DataForgeServerConfig.ENABLE_CONTRACTS.set(true);
        // The drive is rendered one tick after contracts are enabled, so the compute gathered
        // while they were off was kept.
        server.tick(1);
        assertTrue(controller.getContractInventory().getStackInSlot(0).isEmpty());
        assertTrue(controller.getContractInventory().getStackInSlot(1).is(DFItems.RENDERED_DATA_DRIVE.get()));
    }

    @Test
    void scanIntervalAndRackLimitAreReadWhenTheNetworkIsUsed() {
        // The interval is set before the rig exists, so the first scan waits the full 100 ticks.
        DataForgeServerConfig.NETWORK_SCAN_INTERVAL_TICKS.set(100);
        HashControllerBlockEntity controller = miningRig();
        // After 99 ticks the first scan has still not run.
        server.tick(99);
        // No scan yet: no network, no power for the rack, no racks for the controller.
        assertEquals(0, controller.getConnectedRackCount());
        assertEquals(0.0, entity(RACK, ServerRackBlockEntity.class).getStoredCompute());
        // The 100th tick runs the scan and links the rack.
        server.tick(1);
        assertEquals(1, controller.getConnectedRackCount());

        // Scanning every tick makes the new rack limit apply right away.
        DataForgeServerConfig.NETWORK_SCAN_INTERVAL_TICKS.set(1);
        DataForgeServerConfig.MAX_RACKS_PER_CONTROLLER.set(1);
        // The second rack at (2, 0, 4) touches the controller from the south and is built while
        // the limit is 1.
        ServerRackBlockEntity second = rack(new BlockPos(2, 0, 4), DFItems.SERVER_BOARD.get(), DFItems.BASIC_PROCESSOR.get());
        server.tick(100);
        // Only one of the two racks is drained; the other keeps what it made.
        ServerRackBlockEntity first = entity(RACK, ServerRackBlockEntity.class);
        assertEquals(1, controller.getConnectedRackCount());
        // Together the racks hold more than 300 CU, so one of them kept filling while the limit
        // was in force.
        assertTrue(first.getStoredCompute() + second.getStoredCompute() > 300);
        DataForgeServerConfig.MAX_RACKS_PER_CONTROLLER.set(64);
        // After the limit rises to 64, a single tick links both racks and drains them to under 20
        // CU in total.
        server.tick(1);
        assertEquals(2, controller.getConnectedRackCount());
        assertTrue(first.getStoredCompute() + second.getStoredCompute() < 20);
    }

    @Test
    void neuralCoreAndSingularityToggles() {
        // The core is disabled before it is built.
        DataForgeServerConfig.ENABLE_NEURAL_CORE.set(false);
        BlockPos pos = new BlockPos(0, 10, 20);
        // The core's shell is built at y 10, z 20, away from the origin, from the base class's
        // part list.
        NeuralCoreControllerBlockEntity core = buildCore(pos, coreParts());
        server.tick(40);
        // Switched off, the controller never even checks its structure.
        assertEquals(List.of(CoreStatus.INACTIVE, "not_formed"), List.of(core.getStatus(), core.getInvalidReason()));
        DataForgeServerConfig.ENABLE_NEURAL_CORE.set(true);
        // Twenty ticks after it is enabled, the core has checked its structure and reports FORMED.
        server.tick(20);
        assertEquals(CoreStatus.FORMED, core.getStatus());

        // With singularity disallowed, pressing its toggle leaves the mode at BALANCED.
        DataForgeServerConfig.NEURAL_CORE_ALLOW_SINGULARITY.set(false);
        OpenMenu menu = open(pos);
        // The start button is pressed before the singularity toggle.
        menu.pressMenuButton(NeuralCoreMenu.BTN_START);
        menu.pressMenuButton(NeuralCoreMenu.BTN_TOGGLE_SINGULARITY);
        assertEquals(NeuralCoreMode.BALANCED, core.getMode());
        DataForgeServerConfig.NEURAL_CORE_ALLOW_SINGULARITY.set(true);
        // The same button, in the same open menu, works once the config allows it.
        menu.pressMenuButton(NeuralCoreMenu.BTN_TOGGLE_SINGULARITY);
        assertEquals(NeuralCoreMode.SINGULARITY, core.getMode());

        // Switched off while running, the core stands still.
        server.tick(10);
        DataForgeServerConfig.ENABLE_NEURAL_CORE.set(false);
        // A snapshot of status, temperature, stability and coolant, taken after 10 running ticks
        // with the core then switched off; 40 more ticks must leave all four unchanged.
        List<Object> before = List.of(core.getStatus(), core.getTemperature(), core.getStability(), core.getCoolant());
        server.tick(40);
        assertEquals(before, List.of(core.getStatus(), core.getTemperature(), core.getStability(), core.getCoolant()));
        // The snapshot comes from a running core that had already warmed above 25 and lost
        // stability, so the equality is not just that of an idle core.
        assertTrue(core.getStatus() == CoreStatus.RUNNING && core.getTemperature() > 25 && core.getStability() < 100);
    }
}
