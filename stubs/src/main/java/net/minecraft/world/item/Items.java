// Stand-in for Minecraft's Items; not the game's code.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Air and the vanilla items the mod names, registered under minecraft:<id>. */
public final class Items {
    public static final Item AIR = register("air");
    public static final Item COAL = register("coal");
    public static final Item REDSTONE = register("redstone");
    public static final Item QUARTZ = register("quartz");
    public static final Item LAPIS_LAZULI = register("lapis_lazuli");
    public static final Item COPPER_INGOT = register("copper_ingot");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item AMETHYST_SHARD = register("amethyst_shard");
    public static final Item EMERALD = register("emerald");
    public static final Item DIAMOND = register("diamond");
    public static final Item NETHERITE_SCRAP = register("netherite_scrap");

    private Items() {
    }

    /** Loads this class, so the items above are in the registry. */
    public static void bootstrap() {
    }

    private static Item register(String id) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), new Item(new Item.Properties()));
    }
}
