/*
 * encode has the subclass write itself into an Output, then re-reads the header it wrote to keep
 * the content octets. decode reads the header, copies the content and lets the subclass rebuild
 * its fields from it. Both go through readHeader, which also sets version and length.
 */
package app.codec;

import java.util.Arrays;

/** A value written as its tag, its length and its content octets, and read back from them. */
public abstract class BaseValue {
    /** Tag this value is written with. */
    public int type;
    /** Tag found in front of the value when it was read. */
    public int version;
    /** Content octets of the value and their count. */
    public byte[] bytes = Constants.EMPTY_BYTES;
    public int length;

    /** Sets the value from bytes and length. */
    public abstract void readFrom();

    public abstract void writeTo(Output out);

    /**
     * Writes this value and keeps its content octets in bytes and length. Returns the whole
     * encoding, or only the content octets when withHeader is false.
     */
    public byte[] encode(boolean withHeader) {
        Output out = new Output();
        writeTo(out);
        byte[] encoded = out.toByteArray();
        int start = readHeader(encoded);
        bytes = Arrays.copyOfRange(encoded, start, encoded.length);
        return withHeader ? encoded : bytes;
    }

    /** Reads the value from one encoding made by {@link #encode}. */
    public void decode(byte[] encoded) {
        int start = readHeader(encoded);
        // A declared length past the end of the input throws DecodeException with code 0. Bytes
        // after the value are ignored.
        if (start + length > encoded.length) {
            throw new DecodeException(0, "encoded value is shorter than its length");
        }
        bytes = Arrays.copyOfRange(encoded, start, start + length);
        readFrom();
    }

    private int readHeader(byte[] encoded) {
        // The input needs at least the two header bytes. In the short form, a second byte under
        // 128 is the length. In the long form, its low 7 bits count the big-endian length bytes
        // that follow: [tag, 0x82, 0x01, 0x2C] gives length 300 with content from index 4.
        version = encoded[0] & 255;
        int first = encoded[1] & 255;
        if (first < 128) {
            length = first;
            return 2;
        }
        int count = first & 127;
        length = 0;
        for (int i = 0; i < count; i++) {
            length = (length << 8) | (encoded[2 + i] & 255);
        }
        return 2 + count;
    }
}
