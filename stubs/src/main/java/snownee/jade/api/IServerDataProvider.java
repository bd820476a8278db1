// Stand-in for Jade's IServerDataProvider; not Jade's code.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;

/** Runs on the server; what it writes reaches the tooltip as the accessor's server data. */
public interface IServerDataProvider<T> extends IJadeProvider {
    void appendServerData(CompoundTag data, T accessor);
}
