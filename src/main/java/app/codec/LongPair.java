package app.codec;

/**
 * Represents a pair of {@code long} values.
 * <p>
 * This message encapsulates a start value and an end value.
 * </p>
 */
public class LongPair extends Message {

	/** The starting value of the pair. */
	public long startValue;

	/** The ending value of the pair. */
	public long endValue;

	/**
	 * Constructs a new {@code LongPair} message.
	 * <p>
	 * Sets the {@link #messageType} to 21.
	 * </p>
	 */
	public LongPair() {
		messageType = 21;
	}

	/**
	 * Constructs a new {@code LongPair} message with specified start and end values.
	 *
	 * @param startValue The start value of the pair.
	 * @param endValue   The end value of the pair.
	 */
	public LongPair(long startValue, long endValue) {
		messageType = 21;
		this.startValue = startValue;
		this.endValue = endValue;
	}

	/**
	 * Returns a string representation of this {@code LongPair} message.
	 *
	 * @return A human-readable string containing the start and end values.
	 */
	@Override
	public String toString() {
		return new StringBuilder()
				.append(StringDecoder.decode("", 381, 32, 57)).append(startValue)
				.append(StringDecoder.decode("", 413, 17, 107)).append(endValue)
				.append("")
				.toString();
	}

	/**
	 * Deserializes the pair from the provided data stream.
	 * <p>
	 * Reads two 64-bit long values from the stream.
	 * </p>
	 *
	 * @param dataStream The stream containing the serialized pair data.
	 */
	@Override
	public void readFrom(DataStream dataStream) {
		startValue = dataStream.readLong(null);
		endValue = dataStream.readLong(null);
	}

	/**
	 * Writes this pair to the specified data stream.
	 * <p>
	 * Writes a 1-byte header (21) and two 64-bit long values to the stream.
	 * </p>
	 *
	 * @param dataStream The stream to which the pair will be written.
	 */
	@Override
	public void writeTo(DataStream dataStream) {
		dataStream.writeByte((byte) 21);
		dataStream.writeLong(startValue);
		dataStream.writeLong(endValue);
	}
}
