/*
 * Classifies the latest price move as UP, DOWN or STABLE and pairs each state with a chat colour,
 * a symbol string and a translation key for display.
 */
package com.lanvovex.createdataforge.gameplay.market;

import net.minecraft.ChatFormatting;

/**
 * Direction of the last DataCoin price movement, used for display.
 */
public enum MarketTrend {
    UP("up", ChatFormatting.GREEN, "\u25b2"),
    DOWN("down", ChatFormatting.RED, "\u25bc"),
    STABLE("stable", ChatFormatting.GRAY, "\u25ac");

    private final String name;
    private final ChatFormatting colour;
    private final String arrow;

    MarketTrend(String name, ChatFormatting colour, String arrow) {
        this.name = name;
        this.colour = colour;
        this.arrow = arrow;
    }

    public ChatFormatting getColour() {
        return colour;
    }

    public String getArrow() {
        return arrow;
    }

    public String translationKey() {
        return "createdataforge.trend." + name;
    }

    public static MarketTrend of(double previous, double current) {
        double delta = current - previous;
        // A move must exceed 0.01 either way to count: 10.00 to 10.005 gives delta 0.005, so
        // STABLE, while 10.00 to 10.02 gives UP.
        if (delta > 0.01D) {
            return UP;
        }
        if (delta < -0.01D) {
            return DOWN;
        }
        return STABLE;
    }
}
