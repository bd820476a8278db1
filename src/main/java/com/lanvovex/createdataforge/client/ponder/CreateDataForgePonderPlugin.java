/*
 * Tells Ponder which guide scenes belong to which of the mod's blocks and items. Each
 * addStoryBoard call links a component id to a scene template id and to a builder method in
 * DataForgePonderScenes. forComponents attaches the same storyboards to every id in its list, so
 * all server rack tiers, cable tiers, liquid cooling parts and neural core parts share scenes. The
 * builder methods are passed as references and are not called here. Ponder calls registerScenes
 * after DFClientEvents adds this plugin during client setup.
 */
package com.lanvovex.createdataforge.client.ponder;

import com.lanvovex.createdataforge.CreateDataForge;

import java.util.List;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

/** Registers Data Forge's Ponder storyboards. */
public class CreateDataForgePonderPlugin implements PonderPlugin {

    @Override
    public String getModId() {
        // This is the same mod id that DFClientEvents names in its subscriber annotation.
        return "createdataforge";
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        // The first argument is the component that shows the scene and the second is the scene's
        // template. For example, the printed circuit board item plays its scene on the
        // circuit_board template.
        helper.addStoryBoard(CreateDataForge.asResource("printed_circuit_board"), CreateDataForge.asResource("circuit_board"),
                DataForgePonderScenes::circuitBoard);

        // All six rack tiers share two scenes, and both are built on the server_rack template. The
        // chained calls add the basic rack scene first and the tier comparison second.
        helper.forComponents(List.of(
                        CreateDataForge.asResource("server_rack"),
                        CreateDataForge.asResource("advanced_server_rack"),
                        CreateDataForge.asResource("gpu_server_rack"),
                        CreateDataForge.asResource("asic_server_rack"),
                        CreateDataForge.asResource("storage_server_rack"),
                        CreateDataForge.asResource("ai_compute_rack")))
                .addStoryBoard(CreateDataForge.asResource("server_rack"), DataForgePonderScenes::serverRack)
                .addStoryBoard(CreateDataForge.asResource("server_rack"), DataForgePonderScenes::rackTiers);

        helper.addStoryBoard(CreateDataForge.asResource("kinetic_data_dynamo"), CreateDataForge.asResource("power"),
                DataForgePonderScenes::power);

        helper.addStoryBoard(CreateDataForge.asResource("cooling_fan"), CreateDataForge.asResource("cooling"),
                DataForgePonderScenes::cooling);

        // All four cable tiers get the same pair of network scenes, in order: the basic network
        // scene, then the cable tier comparison.
        helper.forComponents(List.of(
                        CreateDataForge.asResource("data_cable"),
                        CreateDataForge.asResource("reinforced_data_cable"),
                        CreateDataForge.asResource("fiber_data_cable"),
                        CreateDataForge.asResource("overclocked_data_cable")))
                .addStoryBoard(CreateDataForge.asResource("network"), DataForgePonderScenes::network)
                .addStoryBoard(CreateDataForge.asResource("network"), DataForgePonderScenes::cableTiers);

        // The hash controller has two scenes: this one, and the contract scene registered just
        // below it.
        helper.addStoryBoard(CreateDataForge.asResource("hash_controller"), CreateDataForge.asResource("hash_controller"),
                DataForgePonderScenes::hashController);

        helper.addStoryBoard(CreateDataForge.asResource("hash_controller"), CreateDataForge.asResource("contract"),
                DataForgePonderScenes::contract);

        // The blank data drive reuses the contract builder and template, so the same scene can be
        // opened from both the drive and the hash controller.
        helper.addStoryBoard(CreateDataForge.asResource("blank_data_drive"), CreateDataForge.asResource("contract"),
                DataForgePonderScenes::contract);

        helper.addStoryBoard(CreateDataForge.asResource("market_terminal"), CreateDataForge.asResource("market_terminal"),
                DataForgePonderScenes::market);

        helper.addStoryBoard(CreateDataForge.asResource("quantum_fabricator"),
                CreateDataForge.asResource("quantum_fabricator"),
                DataForgePonderScenes::quantumFabricator);

        helper.addStoryBoard(CreateDataForge.asResource("data_monitor"), CreateDataForge.asResource("monitor"),
                DataForgePonderScenes::monitoring);

        // The contract board borrows the monitor template that the data monitor uses, but builds a
        // different scene on it, through the research builder.
        helper.addStoryBoard(CreateDataForge.asResource("contract_board"),
                CreateDataForge.asResource("monitor"), DataForgePonderScenes::research);

        // The radiator, pump, tank and pipe all open a single shared liquid cooling scene.
        helper.forComponents(List.of(
                        CreateDataForge.asResource("radiator"),
                        CreateDataForge.asResource("liquid_cooling_pump"),
                        CreateDataForge.asResource("coolant_tank"),
                        CreateDataForge.asResource("coolant_pipe")))
                .addStoryBoard(CreateDataForge.asResource("liquid_cooling"), DataForgePonderScenes::liquidCooling);

        // All eleven parts of the neural core structure, from the controller to the shielding
        // panels, share the same two scenes on the neural_core_reactor template: first how to
        // build the structure, then how it runs.
        helper.forComponents(List.of(
                        CreateDataForge.asResource("neural_core_controller"),
                        CreateDataForge.asResource("neural_core_casing"),
                        CreateDataForge.asResource("neural_matrix_block"),
                        CreateDataForge.asResource("quantum_processor_block"),
                        CreateDataForge.asResource("ai_core_chamber"),
                        CreateDataForge.asResource("singularity_stabilizer"),
                        CreateDataForge.asResource("coolant_port"),
                        CreateDataForge.asResource("power_input_hatch"),
                        CreateDataForge.asResource("ventilation_hatch"),
                        CreateDataForge.asResource("safety_controller"),
                        CreateDataForge.asResource("heat_shielding_panel")))
                .addStoryBoard(CreateDataForge.asResource("neural_core_reactor"), DataForgePonderScenes::neuralCoreStructure)
                .addStoryBoard(CreateDataForge.asResource("neural_core_reactor"), DataForgePonderScenes::neuralCoreOperation);
    }
}
