/*
 * Defines the mod's server-side settings as one NeoForge ModConfigSpec, built once in the static
 * initializer when the class is first loaded. The builder walks through the sections general,
 * performance, heat, mining, market, energy, neuralcore and debug. Each section is opened with
 * push and closed with pop, so its keys nest under that name. Each public handle is assigned as
 * its key is defined. After build creates SPEC, other code reads current values through these
 * handles once the spec has been registered and the config loaded.
 */
package com.lanvovex.createdataforge.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * A holder of static handles only; the private constructor below means it is never instantiated.
 */
public final class DataForgeServerConfig {
    /**
     * Assigned last, after every define call, so the built spec contains every key declared in the
     * static block.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Every handle is static final, so Java requires each to be assigned exactly once in the
     * static block; a new field with no define call there will not compile.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_DATACOIN_MINING;
    public static final ModConfigSpec.BooleanValue ENABLE_CONTRACTS;
    public static final ModConfigSpec.BooleanValue ENABLE_MARKET;
    public static final ModConfigSpec.BooleanValue ENABLE_OVERHEATING;

    /**
     * defineInRange enforces these bounds, and NeoForge replaces an out-of-range value read from
     * the file with the default.
     */
    public static final ModConfigSpec.DoubleValue BASE_RACK_COMPUTE;
    public static final ModConfigSpec.DoubleValue BASIC_CPU_COMPUTE;
    public static final ModConfigSpec.DoubleValue GPU_COMPUTE;
    public static final ModConfigSpec.DoubleValue ASIC_COMPUTE;
    public static final ModConfigSpec.DoubleValue MEMORY_EFFICIENCY_BONUS;
    public static final ModConfigSpec.IntValue MAX_RACKS_PER_CONTROLLER;
    public static final ModConfigSpec.IntValue NETWORK_SCAN_INTERVAL_TICKS;

    /**
     * The defaults rise ambient 25 < shutdown 105 < critical 115 < max 120, but each key has its
     * own independent range, so the spec itself does not keep this order.
     */
    public static final ModConfigSpec.DoubleValue AMBIENT_TEMPERATURE;
    public static final ModConfigSpec.DoubleValue RACK_SHUTDOWN_TEMPERATURE;
    public static final ModConfigSpec.DoubleValue RACK_CRITICAL_TEMPERATURE;
    public static final ModConfigSpec.DoubleValue RACK_MAX_TEMPERATURE;
    public static final ModConfigSpec.DoubleValue PASSIVE_COOLING_PER_TICK;
    public static final ModConfigSpec.DoubleValue FAN_COOLING_PER_TICK;
    public static final ModConfigSpec.DoubleValue COOLANT_COOLING_PER_TICK;
    public static final ModConfigSpec.BooleanValue ALLOW_FIRE_ON_OVERHEAT;
    public static final ModConfigSpec.BooleanValue ALLOW_EXPLOSION_ON_EXTREME_OVERHEAT;

    public static final ModConfigSpec.DoubleValue DATACOIN_BASE_DIFFICULTY;
    public static final ModConfigSpec.IntValue DIFFICULTY_UPDATE_INTERVAL_TICKS;
    public static final ModConfigSpec.DoubleValue DIFFICULTY_MIN_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue DIFFICULTY_MAX_MULTIPLIER;

    public static final ModConfigSpec.IntValue MARKET_UPDATE_INTERVAL_TICKS;
    /**
     * The default initial price of 8 lies between min 2 and max 32; the three ranges are checked
     * separately, not against each other.
     */
    public static final ModConfigSpec.IntValue DATACOIN_MIN_PRICE;
    public static final ModConfigSpec.IntValue DATACOIN_MAX_PRICE;
    public static final ModConfigSpec.IntValue DATACOIN_INITIAL_PRICE;
    public static final ModConfigSpec.DoubleValue MARKET_VOLATILITY;
    public static final ModConfigSpec.DoubleValue PRICE_IMPACT_PER_COIN_SOLD;
    public static final ModConfigSpec.BooleanValue ENABLE_MARKET_VOLATILITY;

    public static final ModConfigSpec.DoubleValue MINIMUM_RPM;
    public static final ModConfigSpec.DoubleValue NORMAL_RPM;
    public static final ModConfigSpec.DoubleValue HIGH_RPM;
    public static final ModConfigSpec.DoubleValue EXTREME_RPM;
    public static final ModConfigSpec.DoubleValue OVERCLOCK_HEAT_MULTIPLIER;

    public static final ModConfigSpec.BooleanValue ENABLE_NEURAL_CORE;
    public static final ModConfigSpec.BooleanValue NEURAL_CORE_ALLOW_SINGULARITY;
    public static final ModConfigSpec.BooleanValue NEURAL_CORE_REQUIRE_SAFETY_CONTROLLER;
    public static final ModConfigSpec.BooleanValue NEURAL_CORE_REQUIRE_EMPTY_CAVITY;
    public static final ModConfigSpec.DoubleValue NEURAL_CORE_BASE_COMPUTE;
    public static final ModConfigSpec.DoubleValue NEURAL_CORE_HEAT_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue NEURAL_CORE_COOLING_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue NEURAL_CORE_MAX_TEMPERATURE;
    public static final ModConfigSpec.IntValue NEURAL_CORE_MELTDOWN_COUNTDOWN_TICKS;
    public static final ModConfigSpec.BooleanValue ENABLE_CATASTROPHIC_EXPLOSION;
    public static final ModConfigSpec.DoubleValue NEURAL_CORE_EXPLOSION_RADIUS;
    public static final ModConfigSpec.BooleanValue NEURAL_CORE_DESTROY_BLOCKS;
    public static final ModConfigSpec.BooleanValue NEURAL_CORE_FIRE;
    public static final ModConfigSpec.BooleanValue NEURAL_CORE_DAMAGE_ENTITIES;

    public static final ModConfigSpec.BooleanValue ENABLE_DEBUG_LOGGING;
    public static final ModConfigSpec.BooleanValue SHOW_ADVANCED_TOOLTIPS;

    static {
        // A comment given to the builder attaches only to the next define or push call, which is
        // why each comment is chained directly before its key.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Keys defined after this push are written under the general section of the TOML file,
        // e.g. general.enableDataCoinMining.
        b.comment("Toggles for the main mechanics of Create: DataForge.").push("general");
        ENABLE_DATACOIN_MINING = b.comment("Enable fictional DataCoin mining via the Hash Controller.").define("enableDataCoinMining", true);
        ENABLE_CONTRACTS = b.comment("Enable compute contracts (e.g. the Render Job).").define("enableContracts", true);
        ENABLE_MARKET = b.comment("Enable the Market Terminal and its simulated price.").define("enableMarket", true);
        ENABLE_OVERHEATING = b.comment("Enable heat build-up and throttling/shutdown of racks.").define("enableOverheating", true);
        // Each push must be matched by a pop before the next section opens; without it, later
        // sections would nest inside this one.
        b.pop();

        b.comment("Compute production tuning.").push("performance");
        // Double bounds make this a DoubleValue; a lower bound of 0.0 lets a server turn a compute
        // source off entirely.
        BASE_RACK_COMPUTE = b.defineInRange("baseRackCompute", 4.0, 0.0, 4096.0);
        BASIC_CPU_COMPUTE = b.defineInRange("basicCpuCompute", 8.0, 0.0, 4096.0);
        GPU_COMPUTE = b.defineInRange("gpuCompute", 24.0, 0.0, 4096.0);
        ASIC_COMPUTE = b.defineInRange("asicCompute", 40.0, 0.0, 4096.0);
        // Following the comment's convention, the upper bound of 4.0 allows at most +400% per
        // module.
        MEMORY_EFFICIENCY_BONUS = b.comment("Efficiency bonus per Memory Module, e.g. 0.10 = +10%.").defineInRange("memoryEfficiencyBonus", 0.10, 0.0, 4.0);
        // The lower bound is 1, so a controller can never be configured to accept zero racks.
        MAX_RACKS_PER_CONTROLLER = b.defineInRange("maxRacksPerController", 64, 1, 4096);
        // At Minecraft's 20 ticks per second, the default of 20 is one scan per second; the cap of
        // 12000 is one scan per ten minutes.
        NETWORK_SCAN_INTERVAL_TICKS = b.comment("How often (ticks) a controller re-scans its cable network.").defineInRange("networkScanIntervalTicks", 20, 1, 12000);
        b.pop();

        b.comment("Heat and cooling tuning. Temperatures are fictional degrees.").push("heat");
        // Unlike the other temperatures, this one may be negative, down to -50.
        AMBIENT_TEMPERATURE = b.defineInRange("ambientTemperature", 25.0, -50.0, 200.0);
        RACK_SHUTDOWN_TEMPERATURE = b.comment("At/above this the rack stops producing.").defineInRange("rackShutdownTemperature", 105.0, 0.0, 1000.0);
        RACK_CRITICAL_TEMPERATURE = b.comment("At/above this components may take damage (if enabled).").defineInRange("rackCriticalTemperature", 115.0, 0.0, 1000.0);
        RACK_MAX_TEMPERATURE = b.comment("Hard cap a rack's temperature can reach.").defineInRange("rackMaxTemperature", 120.0, 0.0, 1000.0);
        // Per-tick rates add up quickly: the passive default of 0.05 is 1.0 degree per second at
        // 20 ticks per second.
        PASSIVE_COOLING_PER_TICK = b.defineInRange("passiveCoolingPerTick", 0.05, 0.0, 100.0);
        FAN_COOLING_PER_TICK = b.defineInRange("fanCoolingPerTick", 1.0, 0.0, 100.0);
        COOLANT_COOLING_PER_TICK = b.comment("Cooling a flowing Coolant Pipe applies to adjacent racks.").defineInRange("coolantCoolingPerTick", 3.0, 0.0, 100.0);
        // Both destructive overheat outcomes default to false, so servers must opt in.
        ALLOW_FIRE_ON_OVERHEAT = b.comment("If true, extreme overheating can start fires. Off by default.").define("allowFireOnOverheat", false);
        ALLOW_EXPLOSION_ON_EXTREME_OVERHEAT = b.comment("If true, extreme overheating can explode. Off by default.").define("allowExplosionOnExtremeOverheat", false);
        b.pop();

        b.comment("Fictional mining difficulty. Never connected to any real network.").push("mining");
        DATACOIN_BASE_DIFFICULTY = b.defineInRange("dataCoinBaseDifficulty", 10000.0, 1.0, 1.0e9);
        // 24000 ticks is one in-game day; the bounds run from 20 ticks, one second, to 1728000
        // ticks, 72 days.
        DIFFICULTY_UPDATE_INTERVAL_TICKS = b.defineInRange("difficultyUpdateIntervalTicks", 24000, 20, 1728000);
        // Min and max multipliers share the range 0.01 to 100, so a min above the max is not
        // rejected here.
        DIFFICULTY_MIN_MULTIPLIER = b.defineInRange("difficultyMinMultiplier", 0.5, 0.01, 100.0);
        DIFFICULTY_MAX_MULTIPLIER = b.defineInRange("difficultyMaxMultiplier", 5.0, 0.01, 100.0);
        b.pop();

        b.comment("Simulated market. Prices are fictional and stored in world data only.").push("market");
        // Uses the same bounds as the difficulty interval; the default is also one in-game day.
        MARKET_UPDATE_INTERVAL_TICKS = b.defineInRange("marketUpdateIntervalTicks", 24000, 20, 1728000);
        DATACOIN_MIN_PRICE = b.defineInRange("dataCoinMinPrice", 2, 0, 100000);
        DATACOIN_MAX_PRICE = b.defineInRange("dataCoinMaxPrice", 32, 1, 100000);
        DATACOIN_INITIAL_PRICE = b.comment("Starting price of one DataCoin in Data Credits.").defineInRange("dataCoinInitialPrice", 8, 1, 100000);
        // Capped at 1.0, so by the comment's convention the largest swing per update is plus or
        // minus 100%.
        MARKET_VOLATILITY = b.comment("Maximum fractional swing per market update, e.g. 0.15 = +-15%.").defineInRange("marketVolatility", 0.15, 0.0, 1.0);
        PRICE_IMPACT_PER_COIN_SOLD = b.comment("Downward price pressure per coin sold.").defineInRange("priceImpactPerCoinSold", 0.01, 0.0, 10.0);
        // Defined with no range or comment; a plain boolean that defaults to true.
        ENABLE_MARKET_VOLATILITY = b.define("enableMarketVolatility", true);
        b.pop();

        b.comment("Kinetic (Create rotation) energy tuning for the Kinetic Data Dynamo.").push("energy");
        // The defaults double at each tier, 16, 32, 64, 128, but every tier has the same
        // independent range of 1 to 4096.
        MINIMUM_RPM = b.defineInRange("minimumRpm", 16.0, 1.0, 4096.0);
        NORMAL_RPM = b.defineInRange("normalRpm", 32.0, 1.0, 4096.0);
        HIGH_RPM = b.defineInRange("highRpm", 64.0, 1.0, 4096.0);
        EXTREME_RPM = b.defineInRange("extremeRpm", 128.0, 1.0, 4096.0);
        // The lower bound of 1.0 means the multiplier can never be set below one.
        OVERCLOCK_HEAT_MULTIPLIER = b.defineInRange("overclockHeatMultiplier", 1.5, 1.0, 10.0);
        b.pop();

        b.comment("The Neural Core endgame multiblock. All values are fictional gameplay parameters.").push("neuralcore");
        ENABLE_NEURAL_CORE = b.comment("Master switch for the Neural Core structure.").define("enableNeuralCore", true);
        NEURAL_CORE_ALLOW_SINGULARITY = b.comment("Allow the voluntary, high-risk Singularity mode.").define("neuralCoreAllowSingularityMode", true);
        NEURAL_CORE_REQUIRE_SAFETY_CONTROLLER = b.comment("Require at least one Safety Controller to form the core.").define("neuralCoreRequireSafetyController", true);
        NEURAL_CORE_REQUIRE_EMPTY_CAVITY = b.comment("Require the central 3x3x3 cavity to be empty.").define("neuralCoreRequireEmptyCavity", true);
        // The range goes up to 1.0e6, well above the 4096 cap used for rack components.
        NEURAL_CORE_BASE_COMPUTE = b.comment("Base Compute Units per tick before block bonuses and mode.").defineInRange("neuralCoreBaseCompute", 200.0, 0.0, 1.0e6);
        NEURAL_CORE_HEAT_MULTIPLIER = b.defineInRange("neuralCoreHeatMultiplier", 1.0, 0.0, 100.0);
        NEURAL_CORE_COOLING_MULTIPLIER = b.defineInRange("neuralCoreCoolingMultiplier", 1.0, 0.0, 100.0);
        // The range starts at 100, and the default of 1400 is far above the rack cap of 120.
        NEURAL_CORE_MAX_TEMPERATURE = b.comment("Temperature (fictional degrees) at which the core collapses.").defineInRange("neuralCoreMaxTemperature", 1400.0, 100.0, 100000.0);
        // 400 ticks is 20 seconds; the range allows 20 ticks, one second, up to 72000 ticks, one
        // hour.
        NEURAL_CORE_MELTDOWN_COUNTDOWN_TICKS = b.comment("Base ticks of the core-collapse countdown (safety controllers extend it).").defineInRange("neuralCoreMeltdownCountdownTicks", 400, 20, 72000);
        ENABLE_CATASTROPHIC_EXPLOSION = b.comment("If false, a meltdown just shuts the core down without exploding.").define("enableCatastrophicExplosion", true);
        // A radius of 0.0 is within range, alongside the separate flags that control blocks, fire
        // and entity damage.
        NEURAL_CORE_EXPLOSION_RADIUS = b.defineInRange("neuralCoreExplosionRadius", 8.0, 0.0, 64.0);
        NEURAL_CORE_DESTROY_BLOCKS = b.comment("Whether the meltdown explosion breaks blocks.").define("neuralCoreDestroyBlocks", true);
        NEURAL_CORE_FIRE = b.comment("Whether the meltdown explosion starts fires. Off by default.").define("neuralCoreFire", false);
        // Defined without a comment, so no description for this key is written to the file.
        NEURAL_CORE_DAMAGE_ENTITIES = b.define("neuralCoreDamageEntities", true);
        b.pop();

        b.comment("Debugging helpers.").push("debug");
        // Both debug keys are plain booleans with no range; logging defaults to off and advanced
        // tooltips to on.
        ENABLE_DEBUG_LOGGING = b.define("enableDebugLogging", false);
        SHOW_ADVANCED_TOOLTIPS = b.define("showAdvancedTooltips", true);
        b.pop();

        // build freezes the structure defined above; any define call made after this point would
        // not be part of SPEC.
        SPEC = b.build();
    }

    /**
     * Private and empty, so the class exists only for its static fields and initializer.
     */
    private DataForgeServerConfig() {
    }
}
