// Stand-in for Jade's IPluginConfig; not Jade's code.
package snownee.jade.api.config;

import net.minecraft.resources.ResourceLocation;

/** Plugin options; every option is on in this host. */
public interface IPluginConfig {
    default boolean get(ResourceLocation key) {
        return true;
    }
}
