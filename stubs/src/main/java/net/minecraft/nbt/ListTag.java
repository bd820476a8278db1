// Stand-in for Minecraft's ListTag; not the game's code.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags that all have one type (set by the first element). */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    @Override public byte getId() { return TAG_LIST; }

    public int getElementType() { return type; }

    private void check(Tag tag) {
        if (tag.getId() == TAG_END) throw new UnsupportedOperationException("Can't add an end tag to a list");
        if (type != TAG_END && tag.getId() != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        }
    }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }

    /**
     * With one element, set here accepts any other non-end type and retypes the list; the game
     * throws.
     */
    @Override
    public Tag set(int i, Tag tag) {
        Tag old = list.get(i);
        if (list.size() > 1) check(tag);
        else if (tag.getId() == TAG_END) throw new UnsupportedOperationException("Can't add an end tag to a list");
        list.set(i, tag);
        type = tag.getId();
        return old;
    }

    @Override
    public void add(int i, Tag tag) {
        check(tag);
        list.add(i, tag);
        type = tag.getId();
    }

    @Override
    public Tag remove(int i) {
        Tag old = list.remove(i);
        if (list.isEmpty()) type = TAG_END;
        return old;
    }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    private NumericTag number(int i) {
        return i >= 0 && i < size() && list.get(i) instanceof NumericTag n ? n : IntTag.valueOf(0);
    }

    /**
     * Reads any number type; the game gives 0 unless it is an int tag (double tag for getDouble).
     */
    public int getInt(int i) { return number(i).getAsInt(); }
    public double getDouble(int i) { return number(i).getAsDouble(); }

    public String getString(int i) {
        return i >= 0 && i < size() ? list.get(i).getAsString() : "";
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.copy());
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) sb.append(i == 0 ? "" : ",").append(list.get(i));
        return sb.append(']').toString();
    }
}
