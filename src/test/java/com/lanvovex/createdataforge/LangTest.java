/*
 * Gathers every translation key the code builds, one per value of six enums, one per non-empty
 * neural core reason and the two mode keys, and asserts that the loaded language has each of them.
 * Because the missing keys are compared with an empty list, a failure names every untranslated key
 * at once.
 */
package com.lanvovex.createdataforge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanvovex.createdataforge.gameplay.heat.HeatStatus;
import com.lanvovex.createdataforge.gameplay.market.MarketTrend;
import com.lanvovex.createdataforge.gameplay.mining.MiningCurrency;
import com.lanvovex.createdataforge.gameplay.neuralcore.CoreStatus;
import com.lanvovex.createdataforge.gameplay.neuralcore.NeuralCoreJob;
import com.lanvovex.createdataforge.gameplay.neuralcore.NeuralCoreMode;
import com.lanvovex.createdataforge.menu.NeuralCoreMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.locale.Language;

import org.junit.jupiter.api.Test;

/** The lang file has English for every key the code builds from its enums and reason strings. */
class LangTest extends HostTest {

    @Test
    void everyBuiltKeyIsTranslated() {
        List<String> keys = new ArrayList<>();
        Arrays.stream(HeatStatus.values()).forEach(v -> keys.add(v.translationKey()));
        Arrays.stream(MarketTrend.values()).forEach(v -> keys.add(v.translationKey()));
        Arrays.stream(MiningCurrency.values()).forEach(v -> keys.add(v.translationKey()));
        Arrays.stream(CoreStatus.values()).forEach(v -> keys.add(v.translationKey()));
        Arrays.stream(NeuralCoreMode.values()).forEach(v -> keys.add(v.translationKey()));
        Arrays.stream(NeuralCoreJob.values()).forEach(v -> keys.add(v.translationKey()));
        // Empty reasons build no key, so they are skipped before the prefix is added.
        Arrays.stream(NeuralCoreMenu.REASONS).filter(r -> !r.isEmpty())
                .forEach(r -> keys.add("createdataforge.neural_core.invalid." + r));
        keys.add("createdataforge.mode.mining");
        keys.add("createdataforge.mode.contract");

        // Filtering down to the missing keys makes the failure message list them instead of only
        // reporting false.
        assertEquals(List.of(), keys.stream().filter(k -> !Language.getInstance().has(k)).toList());
    }
}
