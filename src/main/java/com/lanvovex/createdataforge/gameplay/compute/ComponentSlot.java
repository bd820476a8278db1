package com.lanvovex.createdataforge.gameplay.compute;

/**
 * What role a rack component plays.
 */
public enum ComponentSlot {
    /**
     * Unknown items get NONE with a null slot rather than a constant here.
     */
    SERVER_BOARD,
    PROCESSOR,
    ACCELERATOR,
    MEMORY,
    STORAGE,
    COOLING;
}
