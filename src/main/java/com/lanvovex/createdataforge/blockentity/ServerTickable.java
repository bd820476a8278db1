package com.lanvovex.createdataforge.blockentity;

/**
 * Opt-in contract for a block entity that runs server-side logic every tick.
 */
public interface ServerTickable {

    /** Called every game tick on the logical server. */
    void tickServer();
}
