/*
 * Drives the hash controller from a powered rack and checks coin minting, output limits, the rack
 * limit, the menu buttons and contract rendering. The tick counts in the tests are worked out from
 * the rack's rate of 12 CU a tick. Each test places the controller at x 5, next to the rack built
 * by poweredRack. The screenText helper renders the open screen into an image through a
 * GuiGraphics subclass that records every string drawn and the overlapping labels; it is static so
 * other tests can call it. Values are checked both on the server block entity and on the client
 * menu.
 */
package com.lanvovex.createdataforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvovex.createdataforge.block.HashControllerBlock;
import com.lanvovex.createdataforge.blockentity.HashControllerBlockEntity;
import com.lanvovex.createdataforge.blockentity.KineticDataDynamoBlockEntity;
import com.lanvovex.createdataforge.blockentity.ServerRackBlockEntity;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;
import com.lanvovex.createdataforge.gameplay.mining.MiningCurrency;
import com.lanvovex.createdataforge.menu.HashControllerMenu;
import com.lanvovex.createdataforge.registry.DFBlocks;
import com.lanvovex.createdataforge.registry.DFItems;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

import standin.OpenMenu;

/** The hash controller mining coins and rendering data drives from rack compute. */
class HashControllerTest extends HostTest {
    /**
     * The rack at x 4 and the controller at x 5 are adjacent; the dynamo and the cable take x 2
     * and x 3.
     */
    private static final BlockPos RACK = new BlockPos(4, 0, 2);
    private static final BlockPos CONTROLLER = new BlockPos(5, 0, 2);

    /**
     * A dynamo at 64 RPM, a cable and a rack with a board and a basic processor: 12 CU a tick (overheating off,
     * so it never throttles) from the first network scan at tick 20.
     */
    private void poweredRack() {
        DataForgeServerConfig.ENABLE_OVERHEATING.set(false);
        dynamo(new BlockPos(2, 0, 2), 64);
        // The cable joins the dynamo at x 2 to the rack at x 4.
        place(new BlockPos(3, 0, 2), DFBlocks.DATA_CABLE.get());
        rack(RACK, DFItems.SERVER_BOARD.get(), DFItems.BASIC_PROCESSOR.get());
    }

    /** The texts the screen draws. */
    static List<String> screenText(OpenMenu menu) {
        // Callers that don't need the overlaps pass a list that is thrown away.
        return screenText(menu, new ArrayList<>());
    }

    /** The texts the screen draws; each label drawn over an earlier one is added to overlaps. */
    static List<String> screenText(OpenMenu menu, List<String> overlaps) {
        List<String> text = new ArrayList<>();
        List<Rectangle> labels = new ArrayList<>();
        // The image has the size of the test window, and render draws into it.
        BufferedImage image = new BufferedImage(OpenMenu.WINDOW_WIDTH, OpenMenu.WINDOW_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        // Both drawString forms are overridden and both call super, so the image is still drawn
        // while the texts are recorded.
        menu.screen().render(new GuiGraphics(image) {
            @Override
            public int drawString(Font font, String s, int x, int y, int colour, boolean shadow) {
                // Plain strings are only recorded; overlaps are checked for component labels
                // alone.
                text.add(s);
                return super.drawString(font, s, x, y, colour, shadow);
            }

            @Override
            public int drawString(Font font, Component label, int x, int y, int colour, boolean shadow) {
                // The label's box is shifted by the translation of the current pose matrix (m30,
                // m31), so labels drawn under a translated pose get their real screen position;
                // its width is the font width of the text and its height is 8.
                Rectangle box = new Rectangle(x + Math.round(pose().last().pose().m30()),
                        y + Math.round(pose().last().pose().m31()), font.width(label.getString()), 8);
                // A label is reported when its box meets any box drawn before it, so only the
                // later label of an overlapping pair is added.
                if (labels.stream().anyMatch(box::intersects)) overlaps.add(label.getString());
                labels.add(box);
                return super.drawString(font, label, x, y, colour, shadow);
            }
        }, -1, -1, 0);
        return text;
    }

    private boolean active() {
        // Reads the ACTIVE property of the controller's block state rather than any field on the
        // block entity.
        return level.getBlockState(CONTROLLER).getValue(HashControllerBlock.ACTIVE);
    }

    @Test
    void miningMintsACoinPer10000ComputeFromTheRacks() {
        poweredRack();
        place(CONTROLLER, DFBlocks.HASH_CONTROLLER.get());
        HashControllerBlockEntity controller = entity(CONTROLLER, HashControllerBlockEntity.class);
        // The controller is not active until a scan has powered the rack.
        assertFalse(active());

        // The first scan (tick 20) powers the rack; 12 CU a tick from then: 834 ticks reach 10,000.
        server.tick(852);
        // 852 ticks give 833 ticks of compute from tick 20, which is 9,996 CU, just short of
        // 10,000. The controller is already active but has minted nothing.
        assertTrue(active());
        assertEquals(0, count(controller.getOutputInventory(), DFItems.DATA_COIN.get()));
        server.tick();
        // Tick 853 is the 834th tick of compute and brings the total to 10,008, enough for one
        // coin.
        assertEquals(1, count(controller.getOutputInventory(), DFItems.DATA_COIN.get()));
        // Progress reads 0% because only 8 CU carry over after the coin is minted.
        assertEquals(List.of("Hash Controller", "Racks: 1", "Hashrate: 12.0", "Difficulty: 10000", "Progress: 0%"),
                controller.statusLines().stream().map(c -> c.getString()).toList());

        OpenMenu menu = open(CONTROLLER);
        // The client copy of the menu is read, so these asserts check the values sent to the
        // client, not the block entity.
        HashControllerMenu client = (HashControllerMenu) menu.clientMenu();
        assertEquals(1, client.getRackCount());
        assertEquals(12.0, client.getHashRate());
        assertEquals(10000, client.getDifficulty());
        // containsAll ignores order and any extra texts; the full list serves as the failure
        // message.
        assertTrue(screenText(menu).containsAll(List.of("Hash Controller", "Racks: 1  Hashrate: 12.0",
                "Difficulty: 10000", "Mining", "DataCoin")), screenText(menu).toString());
        menu.savePng(Path.of("target", "hash_controller.png"));
        menu.close();

        // The shaft stops: no power, no compute, not active.
        entity(new BlockPos(2, 0, 2), KineticDataDynamoBlockEntity.class).setSpeed(0);
        // The ticks give the controller time to notice that the shaft stopped.
        server.tick(40);
        assertFalse(active());
    }

    @Test
    void atMost64CoinsATickAndPendingCoinsWaitForRoom() {
        // At difficulty 1 the backlog of stored compute is worth hundreds of coins at once.
        DataForgeServerConfig.DATACOIN_BASE_DIFFICULTY.set(1.0);
        poweredRack();
        // 200 ticks of compute pile up in the rack while there is no controller to spend them.
        server.tick(200);
        // The rack stores its compute until the controller joins its network at the next scan.
        place(CONTROLLER, DFBlocks.HASH_CONTROLLER.get());
        HashControllerBlockEntity controller = entity(CONTROLLER, HashControllerBlockEntity.class);
        OpenMenu menu = open(CONTROLLER);
        // Two presses go from DataCoin past FluxCoin to BrassBit, whose difficulty is twice the
        // base value.
        menu.pressMenuButton(HashControllerMenu.BUTTON_CYCLE_CURRENCY);
        menu.pressMenuButton(HashControllerMenu.BUTTON_CYCLE_CURRENCY);
        assertEquals(MiningCurrency.BRASSBIT, controller.getSelectedCurrency());
        Item brass = DFItems.BRASS_BIT.get();
        while (controller.getTotalCoinsMinted() == 0) server.tick();
        // Hundreds of coins' worth arrived at once (difficulty 1 × 2); 64 are minted.
        assertEquals(64, controller.getTotalCoinsMinted());
        // All 64 coins land in the output inventory as one stack.
        assertEquals(64, count(controller.getOutputInventory(), brass));

        // Twenty more ticks, at up to 64 a tick, fill the output to 9 × 64 = 576 and no further.
        server.tick(20);
        assertEquals(9 * 64, count(controller.getOutputInventory(), brass));
        // More coins count as minted than the output holds, so the rest wait to be placed.
        assertTrue(controller.getTotalCoinsMinted() > 9 * 64 + 64);
        // Taking a stack out makes room; the waiting coins fill it on the next tick.
        menu.quickMove(2);
        // The shift-click moved one full stack of 64 into the player's inventory.
        assertEquals(64, player.getInventory().countItem(brass));
        // A single tick refills the freed slot from the waiting coins, bringing the output back to
        // 576.
        server.tick();
        assertEquals(9 * 64, count(controller.getOutputInventory(), brass));
    }

    @Test
    void aControllerDrainsNoMoreRacksThanConfigured() {
        DataForgeServerConfig.MAX_RACKS_PER_CONTROLLER.set(1);
        poweredRack();
        // The second rack, south of the first, joins the same network while the limit is 1.
        rack(RACK.south(), DFItems.SERVER_BOARD.get(), DFItems.BASIC_PROCESSOR.get());
        place(CONTROLLER, DFBlocks.HASH_CONTROLLER.get());
        // The 30 ticks cover the first scan at tick 20 and 11 ticks of compute, ticks 20 to 30.
        server.tick(30);
        HashControllerBlockEntity controller = entity(CONTROLLER, HashControllerBlockEntity.class);
        assertEquals(1, controller.getConnectedRackCount());
        // The hash rate is stored as ten times its value, so 12 CU a tick reads 120.
        assertEquals(120, controller.getHashRateTimesTen());
        // Adds up both racks; the drained rack holds 0, so the sum is what the other rack kept.
        double stored = entity(RACK, ServerRackBlockEntity.class).getStoredCompute()
                + entity(RACK.south(), ServerRackBlockEntity.class).getStoredCompute();
        // 11 ticks at 12 CU make 132, so the rack over the limit kept all the compute it made.
        assertEquals(11 * 12.0, stored);
    }

    @Test
    void screenButtonsCycleModeAndCurrency() {
        place(CONTROLLER, DFBlocks.HASH_CONTROLLER.get());
        HashControllerBlockEntity controller = entity(CONTROLLER, HashControllerBlockEntity.class);
        OpenMenu menu = open(CONTROLLER);
        HashControllerMenu client = (HashControllerMenu) menu.clientMenu();
        // The screen has two buttons, mode first and currency second, each labelled with its
        // current value.
        assertEquals(List.of("Mining", "DataCoin"), menu.buttonLabels());

        // The currencies in cycle order, starting after DataCoin and wrapping back to it, each
        // with its difficulty.
        String[] names = {"FluxCoin", "BrassBit", "ZincHash", "DataCoin"};
        int[] difficulties = {8000, 20000, 5000, 10000};
        for (int i = 0; i < names.length; i++) {
            // Each click is followed by a server tick before the label and the client difficulty
            // are read.
            menu.clickButton(1);
            server.tick();
            assertEquals(names[i], menu.buttonLabels().get(1));
            assertEquals(difficulties[i], client.getDifficulty());
        }
        // A button can also be clicked by its label.
        menu.clickButton("Mining");
        server.tick();
        assertEquals(HashControllerBlockEntity.Mode.CONTRACT, controller.getMode());
        assertEquals("Contract", menu.buttonLabels().get(0));

        // The server refuses button ids 2 and -1, and neither the mode nor the currency changes.
        assertFalse(menu.serverButton(2));
        assertFalse(menu.serverButton(-1));
        assertEquals(HashControllerBlockEntity.Mode.CONTRACT, controller.getMode());
        assertEquals(MiningCurrency.DATACOIN, controller.getSelectedCurrency());
    }

    @Test
    void contractModeRendersABlankDriveFor5000Compute() {
        poweredRack();
        place(CONTROLLER, DFBlocks.HASH_CONTROLLER.get());
        HashControllerBlockEntity controller = entity(CONTROLLER, HashControllerBlockEntity.class);
        OpenMenu menu = open(CONTROLLER);
        menu.clickButton("Mining");
        // DFMenu adds the machine slots first and the player's inventory after them, with the
        // hotbar last, so the hotbar is the last 9 menu slots.
        int hotbar = menu.serverMenu().slots.size() - 9;
        // Only blank drives go into the contract input; the output takes nothing.
        player.getInventory().add(new ItemStack(DFItems.DATA_COIN.get()));
        // Shift-clicking the coin moves nothing: the contract input refuses it and the output slot
        // accepts no items.
        menu.quickMove(hotbar);
        assertTrue(menu.serverMenu().slots.get(0).getItem().isEmpty());
        assertEquals(1, player.getInventory().countItem(DFItems.DATA_COIN.get()));
        // The coin still occupies the first hotbar slot, so the two drives stack in the next one,
        // hotbar + 1.
        player.getInventory().add(new ItemStack(DFItems.BLANK_DATA_DRIVE.get(), 2));
        menu.quickMove(hotbar + 1);
        // Both drives moved into the contract input, menu slot 0.
        assertEquals(2, menu.serverMenu().slots.get(0).getItem().getCount());
        menu.close();

        // 12 CU a tick from tick 20: the 417th tick of compute reaches 5,000.
        server.tick(435);
        ItemStackHandler contract = controller.getContractInventory();
        // After 435 ticks there have been 416 ticks of compute from tick 20, which is 4,992 CU,
        // still short of 5,000.
        assertTrue(contract.getStackInSlot(1).isEmpty());
        server.tick();
        assertTrue(contract.getStackInSlot(1).is(DFItems.RENDERED_DATA_DRIVE.get()));
        // Only one drive was used up; the other is still waiting in the input.
        assertEquals(1, contract.getStackInSlot(0).getCount());
        // In contract mode the same compute mints no coins.
        assertEquals(0, count(controller.getOutputInventory(), DFItems.DATA_COIN.get()));
    }
}
