/*
 * Holds a set of small integer settings and, when constructed, folds them into one int, packed.
 * PrefetchItem exposes that value as its spec bits, and the prefetch queues are ordered by it.
 */
package com.elderix.sdk.download2;

public final class CacheSpec {
    private boolean compressed = false;
    private int primary = 0;
    private int secondary = 0;
    private int spare = 0;
    private int tertiary = 0;
    private int base = 0;
    int packed = 0;
    /**
     * Highest bit of the packed value; it is added only when compressed is true.
     */
    private static int flagBit = 0x800000;
    private static int primaryShift = 17;
    private static int secondaryShift = 14;
    private static int spareShift = 9;
    private static int tertiaryShift = 3;
    public static final CacheSpec DEFAULT = new CacheSpec(true, 63, 15, 15, 63, 7);

    public CacheSpec(boolean compressed, int primary, int secondary, int spare, int tertiary, int base) {
        this.compressed = compressed;
        this.primary = primary;
        this.secondary = secondary;
        this.spare = spare;
        this.tertiary = tertiary;
        this.base = base;

        // For DEFAULT: 0x800000 (8388608) + 63<<17 (8257536) + 15<<14 (245760) + 63<<3 (504) + 7
        // gives 16892415; the parts are added, not OR-ed.
        this.packed = (this.compressed ? flagBit : 0) +
                (this.primary << primaryShift) +
                (this.secondary << secondaryShift) +
                (this.tertiary << tertiaryShift) +
                (this.base << 0);
    }
}
