package com.lanvovex.createdataforge.blockentity;

import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Opt-in contract for a block entity that can describe itself in the HUD and item tooltips.
 */
public interface StatusProvider {

    /**
     * Lines to show in the HUD / item tooltip.
     */
    List<Component> statusLines();
}
