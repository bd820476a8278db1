// Stand-in for Minecraft's Component; not the game's code.
package net.minecraft.network.chat;

import java.util.List;
import java.util.function.BiConsumer;

/** A piece of chat text: literal or translatable contents, a style and appended siblings. */
public interface Component {
    Style getStyle();

    /** This component's own text, resolved (translations looked up, arguments filled in), without the siblings. */
    String getContentsString();

    List<Component> getSiblings();

    /** The whole text, resolved, siblings included. */
    default String getString() {
        StringBuilder sb = new StringBuilder(getContentsString());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    /** Host side: each resolved run of text with its effective style (parent's values fill unset ones), in order. */
    default void visit(BiConsumer<Style, String> sink, Style parent) {
        Style style = getStyle().applyTo(parent);
        String own = getContentsString();
        if (!own.isEmpty()) sink.accept(style, own);
        for (Component c : getSiblings()) c.visit(sink, style);
    }

    MutableComponent copy();

    MutableComponent plainCopy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
