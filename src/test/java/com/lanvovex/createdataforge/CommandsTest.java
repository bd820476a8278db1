/*
 * Runs the /dataforge commands as a player and as the server console, and compares each reply with
 * its exact text, prefixed by the command's integer result. The run helper clears the player's
 * messages before every command, so only that command's replies are joined into the string. One
 * test covers the read-only commands, which answer any player and depend on what the player looks
 * at. The other covers the admin commands, which need permission level 2, and their argument
 * bounds.
 */
package com.lanvovex.createdataforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvovex.createdataforge.blockentity.ServerRackBlockEntity;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;
import com.lanvovex.createdataforge.registry.DFBlocks;
import com.lanvovex.createdataforge.registry.DFItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The /dataforge commands, typed by a player or the console. */
class CommandsTest extends HostTest {

    /** Runs the command as the player; returns its result and the player's new messages. */
    private String run(ServerPlayer who, String command) {
        // Cleared first, so replies from earlier commands cannot leak into the joined string.
        who.messages().clear();
        int result = who.runCommand(command);
        // The result and the replies form a single string such as "1 text | text", so one
        // assertEquals checks the return code and every reply in order.
        return result + " " + String.join(" | ", who.messages().stream().map(Component::getString).toList());
    }

    @Test
    void inspectorsAnswerAnyPlayerAndReadTheLookedAtMachine() {
        // The dynamo at z -1, the rack at z 0 and the controller at z 1 stand in a row at x 2, so
        // the controller ends up with one rack.
        BlockPos rackPos = new BlockPos(2, 0, 0), controller = new BlockPos(2, 0, 1);
        dynamo(new BlockPos(2, 0, -1), 64);
        ServerRackBlockEntity rack = rack(rackPos, DFItems.SERVER_BOARD.get(), DFItems.BASIC_PROCESSOR.get());
        place(controller, DFBlocks.HASH_CONTROLLER.get());
        // The 100 ticks let the network link the rack to the controller before the network command
        // reads it.
        server.tick(100);

        // The leading slash is optional: this call uses it and the admin calls below do not.
        assertEquals("1 DataCoin price: 8.00 Data Credits (STABLE)", run(player, "/dataforge market"));
        assertEquals("1 DataCoin difficulty: 10000 hash points", run(player, "/dataforge difficulty"));
        // Nothing looked at: the red hint, still result 1.
        player.lookAt(new BlockPos(-3, 0, 0));
        // A failed look still returns 1, because the hint is an ordinary reply and not a command
        // failure.
        assertEquals("1 Look at a Server Rack to read its heat.", run(player, "/dataforge heat"));
        // The hint's colour is read from the style of the first message the player received.
        assertEquals(ChatFormatting.RED.getColor(), player.messages().get(0).getStyle().getColor().getValue());
        assertEquals("1 Look at a Hash Controller to inspect its network.", run(player, "/dataforge network"));

        player.lookAt(rackPos);
        // The expected text takes the temperature from the rack itself because it changes as the
        // rack runs; stored CU is 0 because the controller has drained it.
        assertEquals("1 Rack temperature: " + rack.getTemperatureInt() + "°C, stored CU: 0", run(player, "/dataforge heat"));
        // Each inspector answers only for its own block type, so looking at the rack gives the
        // network hint.
        assertEquals("1 Look at a Hash Controller to inspect its network.", run(player, "/dataforge network"));
        player.lookAt(controller);
        assertEquals("1 Controller network: 1 rack(s), mode MINING, currency data_coin", run(player, "/dataforge network"));
        assertEquals("1 Look at a Server Rack to read its heat.", run(player, "/dataforge heat"));

        // The console is no player: it gets the hint; the difficulty is read from the config when asked.
        assertEquals(1, server.runCommand("dataforge heat"));
        // The difficulty is set after the server has started and still appears in the reply, so
        // the command reads the config when it runs.
        DataForgeServerConfig.DATACOIN_BASE_DIFFICULTY.set(2500.0);
        // Its result is not checked; only its console text is, after the heat hint from the
        // previous console command.
        server.runCommand("dataforge difficulty");
        assertEquals(List.of("Look at a Server Rack to read its heat.", "DataCoin difficulty: 2500 hash points"),
                server.consoleMessages().stream().map(Component::getString).toList());
    }

    @Test
    void setPriceAndGiveCoinsNeedPermissionTwoAndRefuseBadValues() {
        // Without permission the admin literals are not there for the player.
        assertEquals("0 Incorrect argument for command | dataforge setprice 5<--[HERE]", run(player, "dataforge setprice 5"));
        // Only the prefix is compared, because the parse error that follows it repeats the typed
        // input.
        assertTrue(run(player, "dataforge givecoins Dev 150").startsWith("0 Incorrect argument for command"));
        // No coins reached the player, so the refused command had no side effect.
        assertEquals(0, player.getInventory().countItem(DFItems.DATA_COIN.get()));
        assertEquals("1 DataCoin price: 8.00 Data Credits (STABLE)", run(player, "dataforge market"));

        // Level 2 makes both admin literals available.
        player.setPermissionLevel(2);
        assertEquals("1 DataCoin price set to 5.00.", run(player, "dataforge setprice 5"));
        // The new price of 5 is below the earlier 8.00, so the trend now reads DOWN.
        assertEquals("1 DataCoin price: 5.00 Data Credits (DOWN)", run(player, "dataforge market"));
        // A negative price fails while the argument is parsed, with result 0, and the price stays
        // at 5.00, as the next line shows.
        assertTrue(run(player, "dataforge setprice -1").startsWith("0 Double must not be less than 0.0, found -1.0 | "));
        assertEquals("1 DataCoin price: 5.00 Data Credits (DOWN)", run(player, "dataforge market"));

        assertEquals("1 Gave 150 DataCoin(s) to 1 player(s).", run(player, "dataforge givecoins Dev 150"));
        // The 150 coins fill the first slots in stacks of 64: 64, 64 and 22, leaving the fourth
        // slot empty.
        assertEquals(List.of(64, 64, 22, 0), player.getInventory().items.subList(0, 4).stream().map(ItemStack::getCount).toList());
        // A count of 0 is below the minimum of 1, so nothing is given and the total stays at 150.
        assertTrue(run(player, "dataforge givecoins @s 0").startsWith("0 Integer must not be less than 1, found 0 | "));
        assertEquals(150, player.getInventory().countItem(DFItems.DATA_COIN.get()));

        // The console (permission 4) serves every player; the result is the number of players.
        ServerPlayer alex = server.addPlayer("Alex", level, BlockPos.ZERO);
        // The @a selector matches both players, and each of them gets 3 coins.
        assertEquals(2, server.runCommand("dataforge givecoins @a 3"));
        // The first player goes from 150 to 153 coins; the new player had none and now has 3.
        assertEquals(List.of(153, 3), List.of(player.getInventory().countItem(DFItems.DATA_COIN.get()),
                alex.getInventory().countItem(DFItems.DATA_COIN.get())));
    }
}
