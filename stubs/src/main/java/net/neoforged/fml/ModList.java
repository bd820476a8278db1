// Stand-in for NeoForge's ModList; not NeoForge's code.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

/** The mods present in the host: the loaded mod plus the host programs it talks to. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> ids = new LinkedHashSet<>(Set.of("minecraft", "neoforge", "create", "ponder", "jade", "theoneprobe"));

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return ids.contains(modId); }

    public Set<String> ids() { return Set.copyOf(ids); }

    /** Host side: marks a mod as present. */
    public void add(String modId) { ids.add(modId); }
}
