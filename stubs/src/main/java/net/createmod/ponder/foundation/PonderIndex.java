// Stand-in for Ponder's PonderIndex; not Ponder's code.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.api.registration.PonderPlugin;
import standin.Ponder;

/** Keeps the plugins; each plugin's scenes are registered with the host when it is added. */
public final class PonderIndex {
    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();

    private PonderIndex() {
    }

    public static synchronized void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
        plugin.registerScenes(Ponder.helper());
    }

    public static synchronized List<PonderPlugin> plugins() {
        return List.copyOf(PLUGINS);
    }
}
