/*
 * Declares the client-side config spec and its value handles in one static initialiser. Values are
 * grouped under two sections, "visuals" and "neural_core", so their keys become paths such as
 * visuals.showRackParticles. Each handle is assigned between its section's push and pop. SPEC is
 * built only after every value is defined, and other code reads the public handles to toggle
 * effects.
 */
package com.lanvovex.createdataforge.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-side visual options: particles, rack lights and the Neural Core hologram's
 * rendering and effects.
 */
public final class DataForgeClientConfig {

    /**
     * Assigned last in the static block because build() only covers values that were defined
     * before it was called.
     */
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue SHOW_RACK_PARTICLES;
    public static final ModConfigSpec.BooleanValue SHOW_CABLE_PARTICLES;
    public static final ModConfigSpec.BooleanValue SHOW_TEMPERATURE_OVERLAY;
    public static final ModConfigSpec.BooleanValue ENABLE_FANCY_RACK_LIGHTS;

    public static final ModConfigSpec.BooleanValue ENABLE_NEURAL_CORE_RENDERER;
    public static final ModConfigSpec.BooleanValue ENABLE_NEURAL_CORE_PARTICLES;
    public static final ModConfigSpec.IntValue MAX_NEURAL_CORE_RENDER_DISTANCE;
    public static final ModConfigSpec.IntValue MAX_NEURAL_CORE_PARTICLES;
    public static final ModConfigSpec.BooleanValue ENABLE_SCREEN_SHAKE;
    public static final ModConfigSpec.BooleanValue ENABLE_CORE_BEAMS;
    public static final ModConfigSpec.BooleanValue ENABLE_CORE_RINGS;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // push opens a nested section and pop closes it; a missing pop would nest the next
        // section's keys inside this one.
        b.comment("Visual options for Create: DataForge.").push("visuals");
        SHOW_RACK_PARTICLES = b.comment("Show heat/status particles around server racks.")
                .define("showRackParticles", true);
        SHOW_CABLE_PARTICLES = b.comment("Show data flow particles along cables.")
                .define("showCableParticles", true);
        SHOW_TEMPERATURE_OVERLAY = b.comment("Show a temperature overlay above active machines.")
                .define("showTemperatureOverlay", false);
        ENABLE_FANCY_RACK_LIGHTS = b.comment("Render animated status LEDs on racks.")
                .define("enableFancyRackLights", true);
        b.pop();

        b.comment("Neural Core hologram and effects.").push("neural_core");
        ENABLE_NEURAL_CORE_RENDERER = b.comment("Render the central holographic core.")
                .define("enableNeuralCoreRenderer", true);
        // Unlike most entries, this one and the two beam/ring toggles are defined without a
        // comment line in the generated file.
        ENABLE_NEURAL_CORE_PARTICLES = b.define("enableNeuralCoreParticles", true);
        // Default 64, allowed from 8 to 256; values outside that range fail the spec's validation.
        MAX_NEURAL_CORE_RENDER_DISTANCE = b.defineInRange("maxNeuralCoreRenderDistance", 64, 8, 256);
        // A value of 0 is allowed here, unlike the distance setting; the upper limit is 512.
        MAX_NEURAL_CORE_PARTICLES = b.defineInRange("maxNeuralCoreParticles", 64, 0, 512);
        ENABLE_SCREEN_SHAKE = b.comment("Shake the screen when a nearby core is in meltdown.")
                .define("enableScreenShake", true);
        ENABLE_CORE_BEAMS = b.define("enableCoreBeams", true);
        ENABLE_CORE_RINGS = b.define("enableCoreRings", true);
        b.pop();

        // Builds the spec once both sections are closed by pop, so it takes in every value from
        // both.
        SPEC = b.build();
    }

    private DataForgeClientConfig() {}
}
