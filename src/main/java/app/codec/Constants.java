/*
 * Holds the codec's shared constants; BaseValue starts its bytes field as EMPTY_BYTES.
 */
package app.codec;

public final class Constants {
    /** Shared zero-length array for empty data. */
    public static final byte[] EMPTY_BYTES = new byte[0];

    private Constants() {
    }
}
