/*
 * Checks how the mod appears in its creative tab and in the Jade, The One Probe and Ponder
 * integrations, all inside the running host world that HostTest provides. machines() builds one
 * set of machines around the player and runs 100 ticks, so that server-side data exists before
 * anything is read. jade() then turns the player toward a position and reads the tooltip as plain
 * strings. The Jade and probe tests compare those strings with values taken from the block
 * entities themselves, and the Ponder test walks the scenes of every named item and checks their
 * text timing.
 */
package com.lanvovex.createdataforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvovex.createdataforge.blockentity.CoolingFanBlockEntity;
import com.lanvovex.createdataforge.blockentity.ServerRackBlockEntity;
import com.lanvovex.createdataforge.blockentity.StatusProvider;
import com.lanvovex.createdataforge.client.ponder.CreateDataForgePonderPlugin;
import com.lanvovex.createdataforge.integration.top.DataForgeProbeProvider;
import com.lanvovex.createdataforge.registry.DFBlocks;
import com.lanvovex.createdataforge.registry.DFCreativeTabs;
import com.lanvovex.createdataforge.registry.DFItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.Test;

import standin.Jade;
import standin.Ponder;
import standin.TheOneProbe;

/** Creative tab, Jade, The One Probe and Ponder. */
class IntegrationTest extends HostTest {
    // Around the player, so that no machine stands in the way of the look at another.
    private static final BlockPos DYNAMO = new BlockPos(2, 0, -1), RACK = new BlockPos(2, 0, 0),
            HASH = new BlockPos(2, 0, 1), MARKET = new BlockPos(-2, 0, 0), FAN = new BlockPos(0, 0, -2);

    /**
     * Drops all styling, so assertions compare only the visible text of each line.
     */
    private static List<String> text(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    /** A dynamo at 64 RPM, a rack with board and processor, a hash controller, a market terminal and a fan at 64 RPM. */
    private void machines() {
        dynamo(DYNAMO, 64);
        rack(RACK, DFItems.SERVER_BOARD.get(), DFItems.BASIC_PROCESSOR.get());
        place(HASH, DFBlocks.HASH_CONTROLLER.get());
        place(MARKET, DFBlocks.MARKET_TERMINAL.get());
        place(FAN, DFBlocks.COOLING_FAN.get());
        // The fan gets its own speed; at 64 RPM its cooling reads 2.0/t in the Jade test.
        entity(FAN, CoolingFanBlockEntity.class).setSpeed(64);
        // These three machines sit away from the player, so they never block the look at the five
        // positions above, but they still count among the block entities that the probe test
        // walks.
        place(new BlockPos(5, 0, 5), DFBlocks.QUANTUM_FABRICATOR.get());
        place(new BlockPos(7, 0, 5), DFBlocks.CONTRACT_BOARD.get());
        place(new BlockPos(9, 0, 5), DFBlocks.DATA_MONITOR.get());
        // 100 ticks go well past the first network scan at tick 20, so the rack has compute and
        // the hash controller has made progress before any tooltip is read.
        server.tick(100);
    }

    /**
     * Jade's tooltip depends on where the player looks, so each call aims the player first.
     */
    private List<String> jade(BlockPos pos) {
        player.lookAt(pos);
        return text(Jade.tooltip(player));
    }

    @Test
    void creativeTabListsItemsInHandOrderThenBlocksWithDataCoinIcon() {
        CreativeModeTab tab = DFCreativeTabs.MAIN.get();
        assertEquals("Create: DataForge", tab.getDisplayName().getString());
        assertTrue(tab.getIconItem().is(DFItems.DATA_COIN.get()));
        // The displayed items are expected to be the plain items first and the blocks last.
        List<Item> shown = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();

        List<Item> blocks = new ArrayList<>();
        DFBlocks.addToCreativeTab((stack, visibility) -> blocks.add(stack.getItem()));
        // The last 32 entries must match, in order, what DFBlocks adds to a tab; 32 is the same
        // block count that LoadTest checks.
        assertEquals(blocks, shown.subList(shown.size() - 32, shown.size()));
        // Everything before the blocks must be exactly 41 plain items, and none of them may be a
        // BlockItem.
        List<Item> items = shown.subList(0, shown.size() - 32);
        assertEquals(41, items.size());
        assertFalse(items.stream().anyMatch(i -> i instanceof BlockItem));
        // Every item of the mod shows once; the hand-kept order puts the ASIC miner after the graphics cards.
        HashSet<Item> modItems = new HashSet<>();
        // Collects every non-block item registered in the mod's namespace, so the set comparison
        // fails on a missing item as well as on an extra one.
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            Item item = BuiltInRegistries.ITEM.get(id);
            if (id.getNamespace().equals(CreateDataForge.MOD_ID) && !(item instanceof BlockItem)) modItems.add(item);
        }
        assertEquals(modItems, new HashSet<>(items));
        // Indices 0, 8, 9 and 40 pin the hand-kept order: raw silicon first, the RTX card then the
        // ASIC miner, and the collapsed core fragment last.
        assertEquals(List.of(DFItems.RAW_SILICON.get(), DFItems.GRAPHICS_CARD_RTX.get(), DFItems.ASIC_MINER.get(),
                DFItems.COLLAPSED_CORE_FRAGMENT.get()), List.of(items.get(0), items.get(8), items.get(9), items.get(40)));
    }

    @Test
    void jadeShowsEachMachineLinesFromItsServerData() {
        machines();
        ServerRackBlockEntity rack = entity(RACK, ServerRackBlockEntity.class);
        // Compute is stored times ten, so a stored 123 reads as "12.3"; the same string must
        // appear later as the hash controller's hashrate.
        String compute = String.format("%.1f", rack.getComputeTimesTen() / 10.0);
        // Temperature, efficiency and compute come from the rack itself, so the test does not
        // depend on exact heat numbers.
        assertEquals(List.of("Status: Throttled", "Temperature: " + rack.getTemperatureInt() + "°C",
                "Efficiency: " + rack.getEfficiencyPercent() + "%", "Compute: " + compute + " CU/t"), jade(RACK));
        List<String> hash = jade(HASH);
        assertEquals(List.of("Mode: Mining", "Currency: DataCoin", "Racks: 1"), hash.subList(0, 3));
        // The controller drained this tick's compute of its one rack.
        assertEquals(List.of("Hashrate: " + compute, "Difficulty: 10000"), hash.subList(3, 5));
        // Progress depends on the compute gathered so far, so only a range of 1 to 99 % is
        // checked.
        assertTrue(hash.get(5).matches("Progress: [1-9]\\d?%"), hash.get(5));
        // 8.0 is the starting price while nothing has been sold, as MarketTest also shows.
        assertEquals(List.of("DataCoin price: 8.0 credits", "Trend: ▬ Stable"), jade(MARKET));
        // At 64 RPM the dynamo gives 128 DU/t, the same figure the data monitor test sees.
        assertEquals(List.of("Power: 128.0 DU/t"), jade(DYNAMO));
        // Cooling = 1.0 per tick at the normal 32 RPM, so 2.0 at 64 RPM.
        assertEquals(List.of("Cooling: 2.0/t"), jade(FAN));
        // A block without a provider adds nothing.
        place(new BlockPos(0, 0, 2), DFBlocks.DATA_CABLE.get());
        // A cable shows no lines at all, so the result is an empty list rather than a header.
        assertEquals(List.of(), jade(new BlockPos(0, 0, 2)));
    }

    @Test
    void theOneProbeRegisteredThroughImcShowsStatusLines() {
        // Exactly one provider arrives through the inter-mod messages sent at load.
        assertEquals(1, TheOneProbe.providers().size());
        assertTrue(TheOneProbe.providers().get(0) instanceof DataForgeProbeProvider);
        machines();
        player.lookAt(RACK);
        // The probe for the looked-at rack must show the same lines as the rack's own
        // statusLines().
        assertEquals(text(entity(RACK, ServerRackBlockEntity.class).statusLines()), text(TheOneProbe.probe(player)));
        int providers = 0;
        // Each StatusProvider is probed at its own position, so the player's look direction does
        // not matter; machines() yields six of them.
        for (BlockEntity be : level.blockEntities()) {
            if (be instanceof StatusProvider status) {
                assertEquals(text(status.statusLines()), text(TheOneProbe.probe(player, be.getBlockPos())));
                providers++;
            }
        }
        assertEquals(6, providers);
        // The dynamo has no provider, so probing it yields nothing.
        assertEquals(List.of(), TheOneProbe.probe(player, DYNAMO));
    }

    @Test
    void ponderPluginGivesEveryNamedItemStoryboardsThatBuild() {
        // The plugin must be registered only once.
        assertEquals(1, PonderIndex.plugins().stream().filter(p -> p instanceof CreateDataForgePonderPlugin).count());
        List<ResourceLocation> items = Ponder.items();
        // All 34 named items must exist in the item registry, and each needs at least one scene
        // that finished building, with a title and texts.
        assertEquals(34, items.size());
        for (ResourceLocation item : items) {
            assertTrue(BuiltInRegistries.ITEM.containsKey(item), item + " is an item");
            List<Ponder.Scene> scenes = Ponder.scenes(item);
            assertFalse(scenes.isEmpty(), item.toString());
            for (Ponder.Scene scene : scenes) {
                assertTrue(scene.finished() && !scene.title().isEmpty() && !scene.texts().isEmpty(), scene.id());
                // Texts follow one another without overlapping and end within the scene.
                int free = 0;
                for (Ponder.Text t : scene.texts()) {
                    assertTrue(t.tick() >= free && !t.text().isEmpty(), scene.id() + " at " + t.tick());
                    free = t.tick() + t.duration();
                }
                assertTrue(free <= scene.lengthTicks(), scene.id());
            }
        }
        // Pins one scene exactly: its title, its 4 texts and its length of 410 ticks.
        List<Ponder.Scene> board = Ponder.scenes(CreateDataForge.asResource("printed_circuit_board"));
        assertEquals("Crafting Circuit Boards", board.get(0).title());
        assertEquals(List.of(4, 410), List.of(board.get(0).texts().size(), board.get(0).lengthTicks()));
        // The hash controller item lists two scenes in this order, and the heat shielding panel
        // shows the neural core scenes.
        assertEquals(List.of("hash_controller", "contract"), Ponder.scenes(CreateDataForge.asResource("hash_controller"))
                .stream().map(Ponder.Scene::id).toList());
        assertEquals(List.of("neural_core_structure", "neural_core_operation"),
                Ponder.scenes(CreateDataForge.asResource("heat_shielding_panel")).stream().map(Ponder.Scene::id).toList());
    }
}
