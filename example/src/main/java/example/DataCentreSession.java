/*
 * Steps run strictly in order on one server, one overworld level and one player. The player's main
 * hand and inventory carry state between steps: blocks are placed from the hand, the rack is
 * loaded through its menu, and coins are moved from the controller's menu into the inventory and
 * then handed to the terminal stack by stack. The dynamo, rack, controller and terminal are read
 * back at the end for the printout.
 */
package example;

import com.lanvovex.createdataforge.CreateDataForge;
import com.lanvovex.createdataforge.blockentity.KineticDataDynamoBlockEntity;
import com.lanvovex.createdataforge.blockentity.StatusProvider;
import com.lanvovex.createdataforge.registry.DFBlocks;
import com.lanvovex.createdataforge.registry.DFItems;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import standin.Host;
import standin.OpenMenu;

/**
 * The start: the host loads the mod, and one player builds a small data centre, mines for 2,400
 * ticks, sells the coins and looks at the hash controller's screen.
 */
public final class DataCentreSession {
    /**
     * Cable, rack and controller sit in a row at z = 2 with x from 3 to 5, so each touches the one
     * before it; the dynamo sits at x = 2. The market terminal sits two blocks away at z = 4.
     */
    private static final BlockPos DYNAMO = new BlockPos(2, 0, 2);
    private static final BlockPos CABLE = new BlockPos(3, 0, 2);
    private static final BlockPos RACK = new BlockPos(4, 0, 2);
    private static final BlockPos HASH_CONTROLLER = new BlockPos(5, 0, 2);
    private static final BlockPos MARKET = new BlockPos(2, 0, 4);

    public static void main(String[] args) throws Exception {
        Host.loadMod(CreateDataForge.class);
        MinecraftServer server = Host.startServer();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.addPlayer("Dev", level, BlockPos.ZERO);

        place(player, DYNAMO, DFBlocks.KINETIC_DATA_DYNAMO.get());
        // The cast assumes placement has already created the block entity at DYNAMO.
        KineticDataDynamoBlockEntity dynamo = (KineticDataDynamoBlockEntity) level.getBlockEntity(DYNAMO);
        // The speed is set directly, with no shaft attached; the printout labels this same 64 as
        // RPM.
        dynamo.setSpeed(64);
        place(player, CABLE, DFBlocks.DATA_CABLE.get());
        place(player, RACK, DFBlocks.SERVER_RACK.get());
        place(player, HASH_CONTROLLER, DFBlocks.HASH_CONTROLLER.get());
        place(player, MARKET, DFBlocks.MARKET_TERMINAL.get());

        // Fill the rack through its screen: the board and processor go in by shift-click from the hotbar.
        player.getInventory().add(new ItemStack(DFItems.SERVER_BOARD.get()));
        player.getInventory().add(new ItemStack(DFItems.BASIC_PROCESSOR.get()));
        player.useBlock(RACK);
        OpenMenu rack = OpenMenu.of(player);
        // The menu's last nine slots are taken as the hotbar, where the two items just added are
        // expected to be the first two.
        int hotbar = rack.serverMenu().slots.size() - 9;
        rack.quickMove(hotbar);
        rack.quickMove(hotbar + 1);
        rack.close();

        // 2,400 ticks is two minutes at the usual 20 ticks per second.
        server.tick(2400);

        // Take the minted coins out of the hash controller and use them on the market terminal.
        player.useBlock(HASH_CONTROLLER);
        OpenMenu controller = OpenMenu.of(player);
        // Slots 0 and 1 and the player's 36 inventory slots at the end are skipped, so only the
        // controller's remaining slots are shift-clicked.
        for (int slot = 2; slot < controller.serverMenu().slots.size() - 36; slot++) {
            controller.quickMove(slot);
        }
        controller.close();
        Item coin = DFItems.DATA_COIN.get();
        // Coins are counted before selling, because selling takes them out of the inventory.
        int minted = player.getInventory().countItem(coin);
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).is(coin)) {
                // The whole stack leaves slot i and goes into the hand, so the terminal is used
                // with it.
                player.setItemInHand(InteractionHand.MAIN_HAND, player.getInventory().removeItemNoUpdate(i));
                player.useBlock(MARKET);
                // What did not fit goes back where it came from.
                player.getInventory().setItem(i, player.getMainHandItem());
                player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                // One second of ticks passes between stacks.
                server.tick(20);
            }
        }

        // The hand is emptied so the next use is bare-handed and opens the terminal's menu.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.useBlock(MARKET);
        OpenMenu market = OpenMenu.of(player);
        market.quickMove(1);
        market.close();
        // Credits are counted only after slot 1 has been shift-clicked into the inventory.
        int credits = player.getInventory().countItem(DFItems.DATA_CREDIT.get());

        System.out.println("Kinetic Data Dynamo at 64 RPM: " + dynamo.getProvidedPower() + " power\n");
        // Each block entity here is cast to StatusProvider; one that is not a provider throws
        // ClassCastException.
        for (BlockPos pos : new BlockPos[] {RACK, HASH_CONTROLLER, MARKET}) {
            ((StatusProvider) level.getBlockEntity(pos)).statusLines().forEach(line -> System.out.println(line.getString()));
            System.out.println();
        }
        System.out.println("Coins minted: " + minted + " Data Coins");
        System.out.println("Data Credits paid: " + credits);
        // Only the messages the command adds after this count are printed.
        int before = player.messages().size();
        player.runCommand("/dataforge market");
        player.messages().subList(before, player.messages().size())
                .forEach((Component line) -> System.out.println(line.getString()));

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.useBlock(HASH_CONTROLLER);
        Path png = OpenMenu.of(player).savePng(Path.of("target", "hash_controller.png"));
        System.out.println("Screen saved to " + png.toAbsolutePath());
        server.stop();
    }

    /**
     * Whatever was in the main hand is replaced by a fresh one-item stack before placing.
     */
    private static void place(ServerPlayer player, BlockPos pos, ItemLike block) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(block));
        player.placeBlock(pos);
    }
}
