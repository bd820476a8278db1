/*
 * Enumerates the formed core's operational states, each pairing a lowercase id, used for lookup
 * and translation keys, with a chat colour. byName maps an id back to a constant, and any
 * unmatched name, including null, falls back to INACTIVE.
 */
package com.lanvovex.createdataforge.gameplay.neuralcore;

import net.minecraft.ChatFormatting;

/** High-level operational status of the formed core. */
public enum CoreStatus {
    INACTIVE("inactive", ChatFormatting.GRAY),
    FORMED("formed", ChatFormatting.AQUA),
    RUNNING("running", ChatFormatting.GREEN),
    OVERHEATED("overheated", ChatFormatting.GOLD),
    MELTDOWN("meltdown", ChatFormatting.RED),
    COLLAPSED("collapsed", ChatFormatting.DARK_RED);

    private final String id;
    private final ChatFormatting colour;

    CoreStatus(String id, ChatFormatting colour) {
        this.id = id;
        this.colour = colour;
    }

    public String getId() {
        return id;
    }

    public ChatFormatting getColour() {
        return colour;
    }

    public String translationKey() {
        return "createdataforge.neural_core.status." + id;
    }

    /**
     * FORMED, RUNNING, OVERHEATED and MELTDOWN all count as formed; only INACTIVE and COLLAPSED do
     * not.
     */
    public boolean isFormed() {
        return this != INACTIVE && this != COLLAPSED;
    }

    public static CoreStatus byName(String name) {
        for (CoreStatus s : values()) {
            if (s.id.equals(name)) {
                return s;
            }
        }
        return INACTIVE;
    }
}
