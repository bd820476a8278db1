package com.lanvovex.createdataforge.gameplay.heat;

import net.minecraft.ChatFormatting;

/**
 * Coarse operational state of a machine.
 */
public enum HeatStatus {
    /**
     * The lowercase name builds the translation key, so renaming it breaks lookups.
     */
    IDLE("idle", ChatFormatting.GRAY),
    RUNNING("running", ChatFormatting.GREEN),
    THROTTLED("throttled", ChatFormatting.GOLD),
    SHUTDOWN("shutdown", ChatFormatting.RED),
    CRITICAL("critical", ChatFormatting.DARK_RED);

    private final String name;
    private final ChatFormatting colour;

    HeatStatus(String name, ChatFormatting colour) {
        this.name = name;
        this.colour = colour;
    }

    public String getName() {
        return this.name;
    }

    public ChatFormatting getColour() {
        return this.colour;
    }

    /** Translation key, e.g. {@code createdataforge.status.running}. */
    public String translationKey() {
        // For example, SHUTDOWN maps to createdataforge.status.shutdown.
        return "createdataforge.status." + this.name;
    }

    /** Whether this status means the machine's primary function is halted. */
    public boolean isHalted() {
        // THROTTLED is not halted; the machine still runs at reduced output.
        return this == SHUTDOWN || this == CRITICAL;
    }
}
