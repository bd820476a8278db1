// Stand-in for Minecraft's Style; not the game's code.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

/** A text colour (null: the parent's) and the formats switched on (bold, italic, ...). Immutable. */
public record Style(@Nullable TextColor getColor, Set<ChatFormatting> formats) {
    public static final Style EMPTY = new Style(null, Set.of());

    public boolean isEmpty() { return equals(EMPTY); }

    public Style withColor(@Nullable TextColor c) { return new Style(c, formats); }
    public Style withColor(ChatFormatting f) { return withColor(TextColor.fromLegacyFormat(f)); }
    public Style withColor(int rgb) { return withColor(TextColor.fromRgb(rgb)); }

    private Style with(ChatFormatting f, boolean on) {
        Set<ChatFormatting> s = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        if (on) s.add(f); else s.remove(f);
        return new Style(getColor, Set.copyOf(s));
    }

    /** A colour replaces the colour; a format switches that format on; RESET clears everything. */
    public Style applyFormat(ChatFormatting f) {
        return f == ChatFormatting.RESET ? EMPTY : f.isColor() ? withColor(f) : with(f, true);
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style s = this;
        for (ChatFormatting f : formats) s = s.applyFormat(f);
        return s;
    }

    /** This style over the parent's: the parent's colour when this has none, the formats of both. */
    public Style applyTo(Style parent) {
        Style s = new Style(getColor != null ? getColor : parent.getColor, parent.formats);
        for (ChatFormatting f : formats) s = s.with(f, true);
        return s;
    }
}
