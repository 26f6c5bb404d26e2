/*
 * messageType holds the type byte. A subclass's writeTo and readFrom must handle the same fields
 * in the same order for a written message to read back.
 */
package app.codec;

/** A message written to a {@link DataStream} as its one-byte type, then its fields. */
public abstract class Message {
    public int messageType;

    /** Reads the fields that follow the type byte. */
    public abstract void readFrom(DataStream dataStream);

    public abstract void writeTo(DataStream dataStream);
}
