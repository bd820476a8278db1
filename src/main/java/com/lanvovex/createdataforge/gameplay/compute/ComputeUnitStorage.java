/*
 * Keeps a stored amount of compute units between zero and a non-negative capacity. Add and extract
 * clamp the request and return the amount actually moved, so callers can account for partial
 * transfers, and save and load persist both values in an NBT tag.
 */
package com.lanvovex.createdataforge.gameplay.compute;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;

/**
 * A bounded store of abstract compute units, kept as a plain value object.
 */
public final class ComputeUnitStorage {
    private double stored;
    private double capacity;

    public ComputeUnitStorage(double capacity) {
        this.capacity = Math.max(0D, capacity);
    }

    public double getStored() {
        return stored;
    }

    public double getCapacity() {
        return capacity;
    }

    public void setCapacity(double capacity) {
        this.capacity = Math.max(0D, capacity);
        // Shrinking capacity trims the stored amount; for example, 500 stored with capacity set to
        // 300 leaves 300.
        this.stored = Math.min(this.stored, this.capacity);
    }

    public boolean isFull() {
        return stored >= capacity;
    }

    public boolean isEmpty() {
        return stored <= 0D;
    }

    public double getFillFraction() {
        // A zero capacity returns 0 instead of dividing by zero.
        return capacity <= 0D ? 0D : stored / capacity;
    }

    /** Adds units, clamped to capacity. Returns how much was actually stored. */
    public double add(double amount) {
        if (amount <= 0D) {
            return 0D;
        }
        // Capped by free space; for example, capacity 100 and 90 stored accepts only 10 of an add
        // of 25.
        double accepted = Math.min(amount, capacity - stored);
        stored += accepted;
        return accepted;
    }

    /** Removes up to {@code amount} units. Returns how much was actually taken. */
    public double extract(double amount) {
        if (amount <= 0D) {
            return 0D;
        }
        double extracted = Math.min(amount, stored);
        stored -= extracted;
        return extracted;
    }

    public void setStored(double stored) {
        this.stored = Mth.clamp(stored, 0D, capacity);
    }

    public void clear() {
        stored = 0D;
    }

    public void save(CompoundTag tag) {
        tag.putDouble("Stored", stored);
        tag.putDouble("Capacity", capacity);
    }

    public void load(CompoundTag tag) {
        // Capacity is loaded first so that the stored clamp uses the loaded bound.
        capacity = Math.max(0D, tag.getDouble("Capacity"));
        stored = Mth.clamp(tag.getDouble("Stored"), 0D, capacity);
    }
}
