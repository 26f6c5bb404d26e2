/*
 * Writing and reading use separate buffers, so written fields never become readable. The
 * no-argument constructor gives nothing to read.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/** Big-endian fields written to a growing buffer, or read in order from given bytes. */
public class DataStream {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteBuffer in;

    public DataStream() {
        this(new byte[0]);
    }

    public DataStream(byte[] data) {
        in = ByteBuffer.wrap(data);
    }

    public void writeByte(byte value) {
        out.write(value);
    }

    public void writeLong(long value) {
        // Writes eight bytes, high first, and write keeps each int's low 8 bits: 258 becomes 00 00
        // 00 00 00 00 01 02.
        for (int shift = 56; shift >= 0; shift -= 8) {
            out.write((int) (value >> shift));
        }
    }

    /** Reads the next long. The callers pass null for the array, and it is not used. */
    public long readLong(int[] unused) {
        // ByteBuffer reads big-endian by default, matching writeLong. Fewer than 8 bytes left
        // throws BufferUnderflowException.
        return in.getLong();
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
