// Stand-in for Minecraft's Blocks; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/** The few vanilla blocks a world needs: air, ground, and water (whose fluid state is Fluids.WATER). */
public final class Blocks {
    /**
     * Only these four blocks are registered here, while the game's Blocks class registers every
     * vanilla block.
     */
    public static final Block AIR = register("air", new AirBlock(Properties.of().air().replaceable().noCollission()));
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE)
            .strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT)
            .strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of()
            .mapColor(MapColor.WATER).replaceable().noCollission().strength(100.0F).liquid()));

    private static <B extends Block> B register(String id, B block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), block);
    }

    private Blocks() {}
}
