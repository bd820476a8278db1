// Stand-in for NeoForge's InterModComms; not NeoForge's code.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Messages between mods; the host hands them over after InterModEnqueueEvent. */
public final class InterModComms {
    public record IMCMessage(String senderModId, String modId, String method, Supplier<?> messageSupplier) {}

    private static final List<IMCMessage> QUEUE = new ArrayList<>();
    private static String sender = "minecraft";

    private InterModComms() {}

    public static synchronized boolean sendTo(String modId, String method, Supplier<?> thing) {
        if (!ModList.get().isLoaded(modId)) return false;
        QUEUE.add(new IMCMessage(sender, modId, method, thing));
        return true;
    }

    /** Host side: the mod whose code is sending. */
    public static synchronized void setSender(String modId) { sender = modId; }

    /** Host side: takes every queued message. */
    public static synchronized List<IMCMessage> drain() {
        List<IMCMessage> out = new ArrayList<>(QUEUE);
        QUEUE.clear();
        return out;
    }
}
