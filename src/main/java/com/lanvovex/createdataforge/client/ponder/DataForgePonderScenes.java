/*
 * Builds the Ponder tutorial scenes for the mod's blocks, with one public static method per scene
 * that records instructions on a SceneBuilder and uses SceneBuildingUtil to turn plate coordinates
 * into positions, selections and pointing vectors. Each scene runs in the same order: set the
 * title, configure and show a 5x5 base plate, reveal blocks in one or more sections, show a series
 * of coloured text boxes pointed at a block, then markAsFinished. Idle calls between the steps set
 * the timing in ticks. The methods share no state. Only the rack and cable tier scenes change
 * blocks after revealing them, and the cable scene rebuilds each swapped cable's state through
 * cableState.
 */
package com.lanvovex.createdataforge.client.ponder;

import com.lanvovex.createdataforge.block.DataCableBlock;
import com.lanvovex.createdataforge.registry.DFBlocks;

import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds only static scene methods and one private helper. Every scene method takes the same
 * (SceneBuilder, SceneBuildingUtil) pair, the shape Ponder storyboards use, so each can be handed
 * over as a method reference.
 */
public final class DataForgePonderScenes {
    /**
     * Reveals the surrounding 4x3 block area first and the fabricator last, then shows three
     * keyframed texts about draining compute, choosing output and rarity cost. With 10 + 10 + 15
     * ticks of setup and three 100-tick text steps, the scene runs 335 ticks.
     */
    public static void quantumFabricator(SceneBuilder scene, SceneBuildingUtil util) {
        // The first argument is the scene id and the second is the title shown to the player.
        scene.title("quantum_fabricator", "The Quantum Fabricator");
        // Origin (0, 0) with size 5 puts the plate under x and z 0 to 4, and every position used
        // in this class stays inside that range.
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        // The 10-tick pause lets the plate appear on its own before any block is revealed.
        scene.idle(10);

        // x = 4 lies just outside the first selection, which stops at x = 3, so the fabricator can
        // be revealed as a separate, later step.
        BlockPos fabricator = util.grid().at(4, 1, 2);
        // The box from (0,1,1) to (3,1,3) covers 4 x 1 x 3 = 12 positions, all dropped in
        // together.
        scene.world().showSection(util.select().fromTo(0, 1, 1, 3, 1, 3), Direction.DOWN);
        scene.idle(10);
        scene.world().showSection(util.select().position(fabricator), Direction.DOWN);
        scene.idle(15);

        // A text lasts 90 ticks and the following idle(100) waits 100, so each box clears 10 ticks
        // before the next starts. attachKeyFrame marks each text as a point the viewer can skip
        // to.
        scene.overlay().showText(90)
            .text("The Quantum Fabricator drains Compute Units from every rack on its network")
            .pointAt(util.vector().topOf(fabricator))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.BLUE);
        scene.idle(100);

        scene.overlay().showText(90)
            .text("It synthesises real items out of pure computation - pick the output in its GUI")
            .pointAt(util.vector().topOf(fabricator))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.GREEN);
        scene.idle(100);

        scene.overlay().showText(90)
            .text("Costs scale steeply with rarity: coal is cheap, netherite takes a whole data center")
            .pointAt(util.vector().topOf(fabricator))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.OUTPUT);
        scene.idle(100);

        // Closes the scene. Nothing recorded after this call belongs to it.
        scene.markAsFinished();
    }

    /**
     * Shows the rack alone, then the two side blocks together, then the two-block pipe and tank
     * run, giving four keyframed texts. At 10 + 15 + 90 + 15 + 100 + 15 + 100 + 90 ticks, the
     * scene runs 435 ticks.
     */
    public static void liquidCooling(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("liquid_cooling", "Liquid Cooling");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos rack = util.grid().at(2, 1, 2);
        // The rack goes in first so the opening heat warning points at a block that stands alone.
        scene.world().showSection(util.select().position(rack), Direction.DOWN);
        scene.idle(15);
        scene.overlay().showText(80)
            .text("Fans are not the only way to fight heat: liquid cooling handles the hottest racks")
            .pointAt(util.vector().topOf(rack))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.RED);
        scene.idle(90);

        // Radiator on the west side, Liquid Cooling Pump on the east side of the rack.
        scene.world().showSection(util.select().position(util.grid().at(1, 1, 2)), Direction.EAST);
        // The two side blocks get opposite directions, so they animate in toward the rack from
        // both sides at the same moment, with no idle between the calls.
        scene.world().showSection(util.select().position(util.grid().at(3, 1, 2)), Direction.WEST);
        scene.idle(15);
        scene.overlay().showText(90)
            .text("Radiators cool adjacent racks passively; Liquid Cooling Pumps cool them much harder")
            .pointAt(util.vector().topOf(util.grid().at(3, 1, 2)))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.BLUE);
        scene.idle(100);

        // Coolant pipe and tank along +Z from the rack.
        scene.world().showSection(util.select().fromTo(2, 1, 3, 2, 1, 4), Direction.NORTH);
        scene.idle(15);
        scene.overlay().showText(90)
            .text("Coolant Tanks feed Coolant Pipes: a flowing pipe carries cooling to the racks it touches")
            .pointAt(util.vector().topOf(util.grid().at(2, 1, 3)))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.MEDIUM);
        scene.idle(100);

        // This closing text points back at the rack, so the viewer's attention returns to the
        // block all the cooling serves.
        scene.overlay().showText(80)
            .text("Combine them all to tame quantum processors and RTX graphics cards")
            .pointAt(util.vector().topOf(rack))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.GREEN);
        scene.idle(90);

        scene.markAsFinished();
    }

    /**
     * Reveals a 4x2 block area, then the monitor in front of it, then three keyframed texts about
     * reading network stats.
     */
    public static void monitoring(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("monitoring", "Monitoring the Network");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        // z = 3 is outside the first selection's z range of 1 to 2, so the monitor can be revealed
        // separately 10 ticks after the 8 blocks behind it.
        BlockPos monitor = util.grid().at(2, 1, 3);
        scene.world().showSection(util.select().fromTo(0, 1, 1, 3, 1, 2), Direction.DOWN);
        scene.idle(10);
        scene.world().showSection(util.select().position(monitor), Direction.DOWN);
        scene.idle(15);

        scene.overlay().showText(80)
            .text("The Data Monitor plugs into the network like any other machine")
            .pointAt(util.vector().topOf(monitor))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.BLUE);
        scene.idle(90);

        scene.overlay().showText(90)
            .text("Open it to read racks, power supply, demand and cable load at a glance")
            .pointAt(util.vector().topOf(monitor))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.GREEN);
        scene.idle(100);

        scene.overlay().showText(90)
            .text("Use it to spot undersupplied networks before your racks start throttling")
            .pointAt(util.vector().topOf(monitor))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.OUTPUT);
        scene.idle(100);

        scene.markAsFinished();
    }

    /**
     * Reveals a 3x3 area, then the Contract Board beside it, then three texts that go from compute
     * to fragments to the slower Neural Matrix.
     */
    public static void research(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("research", "Research Contracts");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        // x = 3 is just past the first selection's x range of 0 to 2, so the board appears as its
        // own later step.
        BlockPos board = util.grid().at(3, 1, 2);
        scene.world().showSection(util.select().fromTo(0, 1, 1, 2, 1, 3), Direction.DOWN);
        scene.idle(10);
        scene.world().showSection(util.select().position(board), Direction.DOWN);
        scene.idle(15);

        scene.overlay().showText(80)
            .text("The Contract Board runs ongoing research contracts on your spare compute")
            .pointAt(util.vector().topOf(board))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.BLUE);
        scene.idle(90);

        scene.overlay().showText(90)
            .text("It steadily turns Compute Units into Encrypted Data Fragments for crafting")
            .pointAt(util.vector().topOf(board))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.GREEN);
        scene.idle(100);

        scene.overlay().showText(90)
            .text("Far more slowly, it also assembles a Neural Matrix - the key to AI Compute Racks")
            .pointAt(util.vector().topOf(board))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.OUTPUT);
        scene.idle(100);

        scene.markAsFinished();
    }

    /**
     * Shows the depot and its west neighbour, then a block two levels up, and then walks through
     * the crushing, pressing and sequenced assembly chain in four texts.
     */
    public static void circuitBoard(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("circuit_board", "Crafting Circuit Boards");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos depot = util.grid().at(2, 1, 2);
        // The depot and (1,1,2) are revealed with no idle between them, so both drop in at the
        // same tick.
        scene.world().showSection(util.select().position(depot), Direction.DOWN);
        scene.world().showSection(util.select().position(util.grid().at(1, 1, 2)), Direction.DOWN);
        scene.idle(15);

        scene.overlay().showText(80)
            .text("Compute begins with electronics, all made using Create")
            .pointAt(util.vector().topOf(depot))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.WHITE);
        scene.idle(90);

        // (2,3,2) sits two blocks above the depot. No selection in this method reveals (2,2,2), so
        // the gap between them stays empty.
        scene.world().showSection(util.select().position(util.grid().at(2, 3, 2)), Direction.DOWN);
        scene.idle(15);
        scene.overlay().showText(80)
            .text("Crush Quartz into Raw Silicon, then press it into Silicon Wafers")
            .pointAt(util.vector().topOf(util.grid().at(2, 3, 2)))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.MEDIUM);
        scene.idle(90);

        // This text points at (1,1,2), the west neighbour, and the texts before and after point at
        // the depot, so the pointer moves between the two blocks.
        scene.overlay().showText(90)
            .text("For the Circuit Board, use Sequenced Assembly: deploy Redstone, then a Wafer, onto a Copper Sheet")
            .pointAt(util.vector().topOf(util.grid().at(1, 1, 2)))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.GREEN);
        scene.idle(100);

        scene.overlay().showText(80)
            .text("A final press finishes the Printed Circuit Board - the base of every component")
            .pointAt(util.vector().topOf(depot))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.OUTPUT);
        scene.idle(90);

        scene.markAsFinished();
    }

    /**
     * Shows the rack, two texts about its role and its slots, then the dynamo pair to its west,
     * and ends on a red heat warning at the rack.
     */
    public static void serverRack(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("server_rack", "Building a Server Rack");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos rack = util.grid().at(2, 1, 2);
        scene.world().showSection(util.select().position(rack), Direction.DOWN);
        scene.idle(15);

        scene.overlay().showText(80)
            .text("The Basic Server Rack houses components and produces Compute Units (CU)")
            .pointAt(util.vector().topOf(rack))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.GREEN);
        scene.idle(90);

        scene.overlay().showText(80)
            .text("Insert a Server Board, a Processor, memory, storage and cooling to boost output")
            .pointAt(util.vector().topOf(rack))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.WHITE);
        scene.idle(90);

        // The two blocks at x 0 to 1 on the rack's row are the ones revealed toward EAST, the
        // rack's side, and the text points at (1,1,2), the block touching the rack.
        scene.world().showSection(util.select().fromTo(0, 1, 2, 1, 1, 2), Direction.EAST);
        scene.idle(15);
        scene.overlay().showText(80)
            .text("A Kinetic Data Dynamo turns Create rotation into power for the rack")
            .pointAt(util.vector().topOf(util.grid().at(1, 1, 2)))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.BLUE);
        scene.idle(90);

        scene.overlay().showText(80)
            .text("Working racks heat up - too hot and they throttle, then shut down")
            .pointAt(util.vector().topOf(rack))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.RED);
        scene.idle(90);

        scene.markAsFinished();
    }

    /**
     * Reveals the dynamo pair and then the three-block run east of it along z = 2. Two texts cover
     * rotation and two cover cable flow and the 128 DU/t limit.
     */
    public static void power(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("power", "Powering with Rotation");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        // Only the dynamo pair appears here. The cable run from x = 2 to 4 waits until after the
        // two rotation texts.
        scene.world().showSection(util.select().fromTo(0, 1, 2, 1, 1, 2), Direction.DOWN);
        scene.idle(15);

        scene.overlay().showText(80)
            .text("Drive a Kinetic Data Dynamo with Create rotation to generate DataForge power")
            .pointAt(util.vector().topOf(util.grid().at(1, 1, 2)))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.BLUE);
        scene.idle(90);

        scene.overlay().showText(80)
            .text("Faster rotation means more power - and a little more heat at extreme speeds")
            .pointAt(util.vector().topOf(util.grid().at(1, 1, 2)))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.FAST);
        scene.idle(90);

        // These three positions continue the same row as the dynamo pair, and the next two texts
        // point at (3,1,2), the middle of this run.
        scene.world().showSection(util.select().fromTo(2, 1, 2, 4, 1, 2), Direction.DOWN);
        scene.idle(15);
        scene.overlay().showText(90)
            .text("Power flows through Data Cables to every connected rack")
            .pointAt(util.vector().topOf(util.grid().at(3, 1, 2)))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.GREEN);
        scene.idle(100);

        scene.overlay().showText(90)
            .text("A basic cable carries up to 128 DU/t - overload the network and every rack throttles")
            .pointAt(util.vector().topOf(util.grid().at(3, 1, 2)))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.RED);
        scene.idle(100);

        scene.markAsFinished();
    }

    /**
     * Shows a lone rack, then a two-block fan line on its north side, with texts in red, blue and
     * green for heat, fan and other cooling sources.
     */
    public static void cooling(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("cooling", "Managing Heat");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos rack = util.grid().at(2, 1, 2);
        scene.world().showSection(util.select().position(rack), Direction.DOWN);
        scene.idle(15);

        scene.overlay().showText(80)
            .text("A busy rack heats up; above 60 degrees it starts to throttle")
            .pointAt(util.vector().topOf(rack))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.RED);
        scene.idle(90);

        // The line runs from (2,1,0) to (2,1,1). The fan text points at (2,1,1), the position
        // directly next to the rack at (2,1,2).
        scene.world().showSection(util.select().fromTo(2, 1, 0, 2, 1, 1), Direction.SOUTH);
        scene.idle(15);
        scene.overlay().showText(90)
            .text("Place a Cooling Fan facing the rack and drive it with rotation")
            .pointAt(util.vector().topOf(util.grid().at(2, 1, 1)))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.BLUE);
        scene.idle(100);

        scene.overlay().showText(90)
            .text("Faster fans cool more. Cooling Modules inside the rack help too, and water or snow biomes run cooler")
            .pointAt(util.vector().topOf(rack))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.GREEN);
        scene.idle(100);

        scene.markAsFinished();
    }

    /**
     * Reveals the dynamo pair, then a 2x1x3 block of six positions, then one block at (4,1,2),
     * giving three texts about cables, the Hash Controller and load.
     */
    public static void network(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("network", "The DataForge Network");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        scene.world().showSection(util.select().fromTo(0, 1, 2, 1, 1, 2), Direction.DOWN);
        scene.idle(10);
        // This section starts at x = 2, where the dynamo pair's row ends, so together they make a
        // continuous run along z = 2.
        scene.world().showSection(util.select().fromTo(2, 1, 1, 3, 1, 3), Direction.DOWN);
        scene.idle(15);

        scene.overlay().showText(90)
            .text("Data Cables join dynamos and racks into one network")
            .pointAt(util.vector().topOf(util.grid().at(2, 1, 2)))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.BLUE);
        scene.idle(100);

        // (4,1,2) sits at the east end of the row, one step past the six-block section, and is
        // revealed only once the cable text has played.
        scene.world().showSection(util.select().position(util.grid().at(4, 1, 2)), Direction.DOWN);
        scene.idle(15);
        scene.overlay().showText(90)
            .text("A Hash Controller gathers Compute Units from every rack on the network")
            .pointAt(util.vector().topOf(util.grid().at(4, 1, 2)))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.GREEN);
        scene.idle(100);

        scene.overlay().showText(90)
            .text("Plan your layout: spread load across cables so none is overloaded")
            .pointAt(util.vector().topOf(util.grid().at(2, 1, 2)))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.OUTPUT);
        scene.idle(100);

        scene.markAsFinished();
    }

    /**
     * Reveals three single blocks west to east at x = 1, 2 and 3, each after its own pause, so the
     * controller at x = 3 appears last. Three texts then cover cabling, hash progress and minting.
     */
    public static void hashController(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("hash_controller", "Mining DataCoins");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        scene.world().showSection(util.select().position(util.grid().at(1, 1, 2)), Direction.DOWN);
        scene.idle(10);
        scene.world().showSection(util.select().position(util.grid().at(2, 1, 2)), Direction.DOWN);
        scene.idle(10);
        // This text points at (2,1,2) and appears before the controller exists, so it speaks about
        // the connection before showing its endpoint.
        scene.overlay().showText(80)
            .text("Connect racks to a Hash Controller with Data Cables")
            .pointAt(util.vector().topOf(util.grid().at(2, 1, 2)))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.BLUE);
        scene.idle(90);

        BlockPos controller = util.grid().at(3, 1, 2);
        scene.world().showSection(util.select().position(controller), Direction.DOWN);
        scene.idle(15);
        scene.overlay().showText(90)
            .text("It converts collected Compute Units into hash progress against a difficulty")
            .pointAt(util.vector().topOf(controller))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.MEDIUM);
        scene.idle(100);

        scene.overlay().showText(90)
            .text("Each time progress fills, a fictional DataCoin is minted - never a real currency")
            .pointAt(util.vector().topOf(controller))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.GREEN);
        scene.idle(100);

        scene.markAsFinished();
    }

    /**
     * Reveals the row from x = 1 to 3 in one step, so the controller comes in with its neighbours.
     * The three texts all point at the controller.
     */
    public static void contract(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("contract", "Compute Contracts");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        scene.world().showSection(util.select().fromTo(1, 1, 2, 3, 1, 2), Direction.DOWN);
        scene.idle(15);

        // The controller is declared only after the reveal because it is used purely as a pointer
        // target, not for a selection.
        BlockPos controller = util.grid().at(3, 1, 2);
        scene.overlay().showText(80)
            .text("Switch the Hash Controller to Contract mode")
            .pointAt(util.vector().topOf(controller))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.BLUE);
        scene.idle(90);

        scene.overlay().showText(90)
            .text("Insert a Blank Data Drive; the network's Compute Units process it over time")
            .pointAt(util.vector().topOf(controller))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.MEDIUM);
        scene.idle(100);

        scene.overlay().showText(90)
            .text("The result is a Rendered Data Drive you can sell at the Market")
            .pointAt(util.vector().topOf(controller))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.OUTPUT);
        scene.idle(100);

        scene.markAsFinished();
    }

    /**
     * Shows only the terminal at the plate's centre, with three texts on price, input and drift,
     * all pointed at it.
     */
    public static void market(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("market_terminal", "Selling on the Market");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos terminal = util.grid().at(2, 1, 2);
        scene.world().showSection(util.select().position(terminal), Direction.DOWN);
        scene.idle(15);

        scene.overlay().showText(90)
            .text("The Market Terminal sells DataCoins for Data Credits at a simulated price")
            .pointAt(util.vector().topOf(terminal))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.GREEN);
        scene.idle(100);

        scene.overlay().showText(90)
            .text("Insert coins by hand or with a Create funnel - they sell automatically")
            .pointAt(util.vector().topOf(terminal))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.OUTPUT);
        scene.idle(100);

        scene.overlay().showText(90)
            .text("The price drifts over time and dips when many coins are sold. All values are fictional and local")
            .pointAt(util.vector().topOf(terminal))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.WHITE);
        scene.idle(100);

        scene.markAsFinished();
    }

    /**
     * Reveals three blocks along z = 2, then swaps the rack at (2,1,2) in place through five
     * tiers, each followed by a text. GPU and ASIC share one text, so there are five texts in all.
     */
    public static void rackTiers(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("rack_tiers", "Server Rack Tiers");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos rack = util.grid().at(2, 1, 2);
        // The selection from x 0 to 2 includes the rack position, so every later setBlock replaces
        // a block that is already visible.
        scene.world().showSection(util.select().fromTo(0, 1, 2, 2, 1, 2), Direction.DOWN);
        scene.idle(15);

        scene.overlay().showText(80)
            .text("Rack chassis come in tiers - each boosts the components installed inside")
            .pointAt(util.vector().topOf(rack))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.WHITE);
        scene.idle(90);

        // setBlock swaps the block in place without a new reveal, and true asks Ponder to spawn
        // block particles so the change can be seen. defaultBlockState leaves any property of the
        // new rack at its default.
        scene.world().setBlock(rack, DFBlocks.ADVANCED_SERVER_RACK.get().defaultBlockState(), true);
        scene.idle(10);
        scene.overlay().showText(80)
            .text("The Advanced Server Rack multiplies compute and adds buffer and efficiency")
            .pointAt(util.vector().topOf(rack))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.MEDIUM);
        scene.idle(90);

        // The GPU rack stays for only 20 ticks before the ASIC rack replaces it, and the single
        // following text describes both.
        scene.world().setBlock(rack, DFBlocks.GPU_SERVER_RACK.get().defaultBlockState(), true);
        scene.idle(20);
        scene.world().setBlock(rack, DFBlocks.ASIC_SERVER_RACK.get().defaultBlockState(), true);
        scene.idle(10);
        scene.overlay().showText(80)
            .text("GPU and ASIC racks specialise in raw output for graphics cards and miners")
            .pointAt(util.vector().topOf(rack))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.BLUE);
        scene.idle(90);

        scene.world().setBlock(rack, DFBlocks.STORAGE_SERVER_RACK.get().defaultBlockState(), true);
        scene.idle(10);
        scene.overlay().showText(80)
            .text("Storage racks hold a far larger Compute Unit buffer between collections")
            .pointAt(util.vector().topOf(rack))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.GREEN);
        scene.idle(90);

        // The last swap leaves the AI Compute Rack in place until the scene ends.
        scene.world().setBlock(rack, DFBlocks.AI_COMPUTE_RACK.get().defaultBlockState(), true);
        scene.idle(10);
        scene.overlay().showText(80)
            .text("The AI Compute Rack is the ultimate chassis: best multiplier and efficiency")
            .pointAt(util.vector().topOf(rack))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.OUTPUT);
        scene.idle(90);

        scene.markAsFinished();
    }

    /**
     * Reveals a 5x1x3 area and then upgrades the two cables at x = 2 and x = 3 together through
     * three tiers. Fiber is replaced after 20 ticks with no text of its own, so the last text
     * names both tiers.
     */
    public static void cableTiers(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("cable_tiers", "Data Cable Tiers");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        // Both cables lie inside the 15-position selection below, so each swap changes a block
        // that is already shown.
        BlockPos cableA = util.grid().at(2, 1, 2);
        BlockPos cableB = util.grid().at(3, 1, 2);
        scene.world().showSection(util.select().fromTo(0, 1, 1, 4, 1, 3), Direction.DOWN);
        scene.idle(15);

        // The text states that the weakest cable sets the network's cap, which is why both
        // positions are always swapped together in the steps below.
        scene.overlay().showText(90)
            .text("Every cable tier carries a limited amount of power (DU/t); the network is capped by its weakest cable")
            .pointAt(util.vector().topOf(cableA))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.WHITE);
        scene.idle(100);

        // cableState is used here in place of a plain defaultBlockState so the swapped cables keep
        // their east and west links and powered look. A bare default state would show them
        // disconnected.
        scene.world().setBlock(cableA, cableState(DFBlocks.REINFORCED_DATA_CABLE.get()), true);
        scene.world().setBlock(cableB, cableState(DFBlocks.REINFORCED_DATA_CABLE.get()), true);
        scene.idle(10);
        scene.overlay().showText(80)
            .text("Reinforced Data Cables raise the limit from 128 to 512 DU/t")
            .pointAt(util.vector().topOf(cableA))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.MEDIUM);
        scene.idle(90);

        // Fiber stays for only 20 ticks before Overclocked replaces it on both positions, so Fiber
        // appears only in the combined text that follows.
        scene.world().setBlock(cableA, cableState(DFBlocks.FIBER_DATA_CABLE.get()), true);
        scene.world().setBlock(cableB, cableState(DFBlocks.FIBER_DATA_CABLE.get()), true);
        scene.idle(20);
        scene.world().setBlock(cableA, cableState(DFBlocks.OVERCLOCKED_DATA_CABLE.get()), true);
        scene.world().setBlock(cableB, cableState(DFBlocks.OVERCLOCKED_DATA_CABLE.get()), true);
        scene.idle(10);
        scene.overlay().showText(90)
            .text("Fiber (2048) and Overclocked (4096) cables keep large data centers at full power")
            .pointAt(util.vector().topOf(cableB))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.OUTPUT);
        scene.idle(100);

        scene.markAsFinished();
    }

    /**
     * Any block passed in must define WEST, EAST and POWERED, because setValue throws
     * IllegalArgumentException for a property the state lacks. Every other property keeps its
     * default value.
     */
    private static BlockState cableState(Block cable) {
        // Connect the cable east and west and mark it powered so the preview
        // renders as a connected run.
        return cable.defaultBlockState()
            .setValue(DataCableBlock.WEST, true)
            .setValue(DataCableBlock.EAST, true)
            .setValue(DataCableBlock.POWERED, true);
    }

    /**
     * The private constructor means the class is never instantiated, and its methods are only
     * reached statically.
     */
    private DataForgePonderScenes() {
    }

    /**
     * The reactor shell is 7x7x7 and does not fit the plate, so the scene shows the controller and
     * lists the parts the structure check asks for.
     */
    public static void neuralCoreStructure(SceneBuilder scene, SceneBuildingUtil util) {
        // Shows only the controller at the plate's centre. The counts in the texts below are plain
        // strings, and nothing in this method checks them.
        scene.title("neural_core_structure", "Building the Neural Core");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos controller = util.grid().at(2, 1, 2);
        scene.world().showSection(util.select().position(controller), Direction.DOWN);
        scene.idle(15);

        // All three texts point at the controller, the one block present, so the shell and its
        // parts are described rather than shown.
        scene.overlay().showText(90)
            .text("The Neural Core is a 7x7x7 shell of casing around an empty 3x3x3 cavity, with one controller in a wall")
            .pointAt(util.vector().topOf(controller))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.BLUE);
        scene.idle(100);

        scene.overlay().showText(90)
            .text("Its walls need 8 neural matrix blocks, 4 quantum processors, 8 AI core chambers and a safety controller")
            .pointAt(util.vector().topOf(controller))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.GREEN);
        scene.idle(100);

        scene.overlay().showText(90)
            .text("Add 2 coolant ports, 2 power input hatches and 2 ventilation hatches. The controller GUI names anything missing")
            .pointAt(util.vector().topOf(controller))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.OUTPUT);
        scene.idle(100);

        scene.markAsFinished();
    }

    /**
     * Uses the same single-controller layout as the structure scene, with three texts on power,
     * modes and cooling, and meltdown.
     */
    public static void neuralCoreOperation(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("neural_core_operation", "Running the Neural Core");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos controller = util.grid().at(2, 1, 2);
        scene.world().showSection(util.select().position(controller), Direction.DOWN);
        scene.idle(15);

        scene.overlay().showText(90)
            .text("The controller draws power from the data network, as much as its power input hatches allow. Start it in the GUI")
            .pointAt(util.vector().topOf(controller))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.GREEN);
        scene.idle(100);

        scene.overlay().showText(90)
            .text("Higher modes compute faster but run hotter. Coolant cells in the ports keep the temperature down")
            .pointAt(util.vector().topOf(controller))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.BLUE);
        scene.idle(100);

        // Red matches the other heat and failure warnings in this class, and this text is the
        // scene's last keyframe.
        scene.overlay().showText(90)
            .text("If heat or instability runs away a meltdown counts down. Scram or dump coolant before it collapses")
            .pointAt(util.vector().topOf(controller))
            .placeNearTarget()
            .attachKeyFrame()
            .colored(PonderPalette.RED);
        scene.idle(100);

        // With 10 + 15 ticks of setup and three 100-tick text steps, this scene runs 325 ticks.
        scene.markAsFinished();
    }
}
