/*
 * decode returns its text argument unchanged and never reads offset, length or key, so any values,
 * including negative ones, are accepted.
 */
package app.codec;

/**
 * Stands where this code's own strings are hidden from a reader: each call names its slice of a
 * hidden table (offset, length, key). The table is not in the sources and is not rebuilt here, so
 * nothing is decoded: the given text comes back as it is.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String text, int offset, int length, int key) {
        return text;
    }
}
