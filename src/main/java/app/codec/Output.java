/*
 * Values are written back to back into one byte array, each with a header that BaseValue's
 * readHeader can read.
 */
package app.codec;

import java.io.ByteArrayOutputStream;

/** Collects encoded values: each is its tag, its length, then its content octets. */
public class Output extends ByteArrayOutputStream {

    /** Writes the value in as few two's-complement bytes as keep its sign. */
    public void writeInt(int value, int type) {
        int count = 4;
        // Drops a leading byte while its top 9 bits are all copies of the sign. So 127 takes 1
        // byte, 128 takes 2 (00 80), -129 takes 2 (FF 7F) and -1 takes 1 (FF).
        while (count > 1 && ((value >> (8 * count - 9)) == 0 || (value >> (8 * count - 9)) == -1)) {
            count--;
        }
        writeHeader(type, count);
        for (int i = count - 1; i >= 0; i--) {
            write(value >> (8 * i));
        }
    }

    public void writeBytes(byte[] data, int type) {
        writeHeader(type, data.length);
        write(data, 0, data.length);
    }

    /** A length under 128 takes one byte; a longer one is 128 + its byte count, then its bytes. */
    private void writeHeader(int type, int length) {
        // write keeps each int's low 8 bits. For example, length 300 is written as 0x82 0x01 0x2C.
        write(type);
        if (length < 128) {
            write(length);
            return;
        }
        int count = length > 0xFFFFFF ? 4 : length > 0xFFFF ? 3 : length > 0xFF ? 2 : 1;
        write(128 | count);
        for (int i = count - 1; i >= 0; i--) {
            write(length >> (8 * i));
        }
    }
}
