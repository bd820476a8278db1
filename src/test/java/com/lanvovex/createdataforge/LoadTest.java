/*
 * Checks what loading the mod leaves behind in the host: entry counts in several built-in
 * registries, the registered server and client config specs, and the economy in use. count() looks
 * only at the mod's namespace, so vanilla entries never add to the totals.
 */
package com.lanvovex.createdataforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvovex.createdataforge.config.DataForgeClientConfig;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;
import com.lanvovex.createdataforge.integration.economy.EconomyManager;

import java.util.function.Predicate;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

import standin.Host;

/** What the host's loading of the mod leaves in its registries and configs. */
class LoadTest extends HostTest {

    /**
     * Counts the entries whose id is in the mod's namespace and whose value passes the filter; for
     * example, the items split into 32 block items and 41 others.
     */
    private static <T> long count(Registry<T> registry, Predicate<T> filter) {
        long n = 0;
        for (ResourceLocation id : registry.keySet()) {
            if (id.getNamespace().equals(CreateDataForge.MOD_ID) && filter.test(registry.get(id))) {
                n++;
            }
        }
        return n;
    }

    @Test
    void loadingRegistersContentConfigsAndEconomy() {
        assertEquals(32, count(BuiltInRegistries.BLOCK, b -> true));
        // 32 block items, the same number as blocks; the 41 other items match the plain items the
        // creative tab lists.
        assertEquals(32, count(BuiltInRegistries.ITEM, (Item i) -> i instanceof BlockItem));
        assertEquals(41, count(BuiltInRegistries.ITEM, (Item i) -> !(i instanceof BlockItem)));
        assertEquals(9, count(BuiltInRegistries.BLOCK_ENTITY_TYPE, t -> true));
        assertEquals(7, count(BuiltInRegistries.MENU, t -> true));
        assertEquals(7, count(BuiltInRegistries.SOUND_EVENT, t -> true));
        assertEquals(1, count(BuiltInRegistries.CREATIVE_MODE_TAB, t -> true));

        // The registered config must hold this exact spec object, and orElseThrow fails the test
        // if no config of that type is registered.
        assertEquals(DataForgeServerConfig.SPEC, Host.container().getConfig(ModConfig.Type.SERVER).orElseThrow().getSpec());
        assertEquals(DataForgeClientConfig.SPEC, Host.container().getConfig(ModConfig.Type.CLIENT).orElseThrow().getSpec());
        // The economy in use has the id "internal", and its currency stack of 3 is named after
        // Data Credits.
        assertEquals("internal", EconomyManager.economy().id());
        assertTrue(EconomyManager.economy().createCurrencyStack(3).getHoverName().getString().contains("Data Credit"));
    }
}
