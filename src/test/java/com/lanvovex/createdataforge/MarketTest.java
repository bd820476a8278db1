/*
 * Tests the market terminal selling coins for Data Credits, and the DataCoin price kept in
 * MarketSavedData. use() puts a stack in the player's hand and uses the terminal with it.
 * console() runs a command and joins only the console messages that this command produced. Sales
 * happen on server ticks, while price updates come at the configured interval and survive a server
 * restart.
 */
package com.lanvovex.createdataforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvovex.createdataforge.blockentity.MarketTerminalBlockEntity;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;
import com.lanvovex.createdataforge.gameplay.market.MarketSavedData;
import com.lanvovex.createdataforge.gameplay.market.MarketTrend;
import com.lanvovex.createdataforge.menu.MarketTerminalMenu;
import com.lanvovex.createdataforge.registry.DFBlocks;
import com.lanvovex.createdataforge.registry.DFItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import standin.OpenMenu;

/** The market terminal selling coins for Data Credits, and the DataCoin price. */
class MarketTest extends HostTest {
    private static final BlockPos TERMINAL = new BlockPos(2, 0, 2);

    private MarketTerminalBlockEntity terminal() {
        place(TERMINAL, DFBlocks.MARKET_TERMINAL.get());
        return entity(TERMINAL, MarketTerminalBlockEntity.class);
    }

    /** The player uses the terminal holding the stack; returns what stays in hand. */
    private ItemStack use(Item item, int count) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        // Using the terminal may take items from the hand, so what remains is read afterwards.
        player.useBlock(TERMINAL);
        return player.getMainHandItem();
    }

    private static int count(MarketTerminalBlockEntity terminal, int slot) {
        return terminal.getInventory().getStackInSlot(slot).getCount();
    }

    private String console(String command) {
        // Only messages added after this count are returned, so earlier commands do not leak into
        // the result.
        int before = server.consoleMessages().size();
        server.runCommand(command);
        return server.consoleMessages().subList(before, server.consoleMessages().size()).stream()
                .map(Component::getString).reduce("", String::concat);
    }

    @Test
    void coinsUsedOnTheTerminalSellForDataCredits() {
        MarketTerminalBlockEntity terminal = terminal();
        // All 40 coins go into the input and no screen opens.
        assertTrue(use(DFItems.DATA_COIN.get(), 40).isEmpty());
        assertNull(OpenMenu.of(player));
        // At the starting price of 8, the 64 credits the output holds pay for 8 coins.
        server.tick();
        // 8 coins sold for 8 credits each fill the output with 64, leaving 40 − 8 = 32 in the
        // input.
        assertEquals(32, count(terminal, MarketTerminalBlockEntity.SLOT_INPUT));
        assertTrue(terminal.getInventory().getStackInSlot(MarketTerminalBlockEntity.SLOT_OUTPUT).is(DFItems.DATA_CREDIT.get()));
        assertEquals(64, count(terminal, MarketTerminalBlockEntity.SLOT_OUTPUT));
        // With the output full, the next tick sells nothing more.
        server.tick();
        assertEquals(32, count(terminal, MarketTerminalBlockEntity.SLOT_INPUT));
        // What does not fit in the input stays in hand; anything else opens the screen.
        assertEquals(32, use(DFItems.DATA_COIN.get(), 64).getCount());
        // Coal is not taken; using the terminal with it opens the menu instead.
        assertEquals(1, use(Items.COAL, 1).getCount());
        OpenMenu menu = OpenMenu.of(player);
        assertEquals(8.0, ((MarketTerminalMenu) menu.clientMenu()).getPrice());
        List<String> text = HashControllerTest.screenText(menu);
        assertTrue(text.containsAll(List.of("DataCoin price: 8.0 credits", "Trend: \u25ac Stable")), text.toString());

        // Quick-moving slot 1 moves all 64 credits into the player's inventory.
        menu.quickMove(1);
        assertEquals(64, player.getInventory().countItem(DFItems.DATA_CREDIT.get()));
        server.tick();
        // The freed output lets 8 more coins sell: 64 − 8 = 56.
        assertEquals(56, count(terminal, MarketTerminalBlockEntity.SLOT_INPUT));
        assertEquals(List.of("Market Terminal", "DataCoin price: 8.0 credits", "Trend: \u25ac Stable"),
                terminal.statusLines().stream().map(Component::getString).toList());
    }

    @Test
    void otherCoinsSellAtTheirBaseValueAndNothingSellsWithTheMarketOff() {
        MarketTerminalBlockEntity terminal = terminal();
        use(DFItems.FLUX_COIN.get(), 20);
        server.tick();
        // 6 credits each: 10 coins fit the 64 credits of room.
        assertEquals(10, count(terminal, MarketTerminalBlockEntity.SLOT_INPUT));
        assertEquals(60, count(terminal, MarketTerminalBlockEntity.SLOT_OUTPUT));
        terminal.getInventory().extractItem(MarketTerminalBlockEntity.SLOT_OUTPUT, 64, false);
        terminal.getInventory().extractItem(MarketTerminalBlockEntity.SLOT_INPUT, 64, false);
        // 3 of 5 brass bits sell for 60 credits, 20 each; a fourth would need 80 credits, more
        // than the output can hold.
        use(DFItems.BRASS_BIT.get(), 5);
        server.tick();
        assertEquals(2, count(terminal, MarketTerminalBlockEntity.SLOT_INPUT));
        assertEquals(60, count(terminal, MarketTerminalBlockEntity.SLOT_OUTPUT));
        // Neither moved the DataCoin price.
        assertEquals(0, MarketSavedData.get(level).market().getTotalVolumeSold());

        DataForgeServerConfig.ENABLE_MARKET.set(false);
        DataForgeServerConfig.MARKET_UPDATE_INTERVAL_TICKS.set(20);
        terminal.getInventory().extractItem(MarketTerminalBlockEntity.SLOT_OUTPUT, 64, false);
        terminal.getInventory().extractItem(MarketTerminalBlockEntity.SLOT_INPUT, 64, false);
        use(DFItems.DATA_COIN.get(), 5);
        // With the market off, two update intervals pass with no sale and the price stays 8.00.
        server.tick(40);
        assertEquals(5, count(terminal, MarketTerminalBlockEntity.SLOT_INPUT));
        assertEquals(0, count(terminal, MarketTerminalBlockEntity.SLOT_OUTPUT));
        assertTrue(console("dataforge market").contains("8.00"));
    }

    @Test
    void salesPressThePriceAtTheNextUpdateAndThePriceSurvivesARestart() {
        DataForgeServerConfig.MARKET_UPDATE_INTERVAL_TICKS.set(20);
        DataForgeServerConfig.ENABLE_MARKET_VOLATILITY.set(false);
        MarketTerminalBlockEntity terminal = terminal();
        use(DFItems.DATA_COIN.get(), 8);
        server.tick();
        // 8 coins × 8 credits = 64.
        assertEquals(64, count(terminal, MarketTerminalBlockEntity.SLOT_OUTPUT));
        // Game time 20: 8 − 8 coins × 0.01 = 7.92.
        server.tick(20);
        assertEquals("DataCoin price: 7.92 Data Credits (DOWN)", console("dataforge market"));
        MarketTerminalMenu client = (MarketTerminalMenu) open(TERMINAL).clientMenu();
        // The menu shows the price to one decimal, so 7.92 reads as 7.9.
        assertEquals(7.9, client.getPrice());
        assertEquals(MarketTrend.DOWN.ordinal(), client.getTrendOrdinal());
        assertTrue(HashControllerTest.screenText(OpenMenu.of(player)).contains("Trend: \u25bc Falling"));
        // No sales: pulled back 5 % of the way to the fair price 8, a move under 0.01 reads as stable.
        server.tick(20);
        assertEquals("DataCoin price: 7.92 Data Credits (STABLE)", console("dataforge market"));

        server = server.restart();
        // The old level belongs to the stopped server, so it is fetched again.
        level = server.overworld();
        assertEquals("DataCoin price: 7.92 Data Credits (STABLE)", console("dataforge market"));
        server.tick();
        // After the restart the terminal's status line shows the saved price, rounded to 7.9.
        assertEquals("DataCoin price: 7.9 credits",
                entity(TERMINAL, MarketTerminalBlockEntity.class).statusLines().get(1).getString());
    }

    @Test
    void thePriceSwingsWithinTheVolatilityAndStaysBetween2And32() {
        DataForgeServerConfig.MARKET_UPDATE_INTERVAL_TICKS.set(20);
        MarketTerminalBlockEntity terminal = terminal();
        double price = 8;
        boolean moved = false;
        for (int i = 0; i < 20; i++) {
            server.tick(20);
            double next = terminal.getCachedPrice();
            // The pull toward 8 without volatility; the swing around it may be at most 15 % of the
            // previous price, for example 6.8 to 9.2 from a price of 8.
            double pulled = price + (8 - price) * 0.05;
            assertTrue(Math.abs(next - pulled) <= price * 0.15 + 1e-9, price + " -> " + next);
            // moved proves that volatility changed the price at least once, not only the pull.
            moved |= Math.abs(next - pulled) > 1e-6;
            price = next;
        }
        assertTrue(moved);

        // Level 2 lets the player run setprice.
        player.setPermissionLevel(2);
        player.runCommand("/dataforge setprice 100");
        server.tick(20);
        // 100 is clamped to 32 at the next update, and later 1 is clamped to 2.
        assertEquals(32.0, terminal.getCachedPrice());
        player.runCommand("/dataforge setprice 1");
        server.tick(20);
        assertEquals(2.0, terminal.getCachedPrice());
        // The drop from 32 to 2 counts as a change in trend, not as stable.
        assertNotEquals(MarketTrend.STABLE.ordinal(), terminal.getTrendOrdinal());
    }
}
