// Stand-in for Jade's IJadeProvider; not Jade's code.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

public interface IJadeProvider {
    ResourceLocation getUid();
}
