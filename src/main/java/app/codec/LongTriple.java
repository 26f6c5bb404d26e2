/*
 * Holds three long values as message type 4. writeTo emits the type byte and then the three longs,
 * while readFrom reads only the longs, so it expects the stream to be positioned just past that
 * byte.
 */
package app.codec;

public class LongTriple extends Message {

	public LongTriple() {
		messageType = 4;
	}

	public LongTriple(long firstValue, long secondValue, long thirdValue) {
		messageType = 4;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		this.thirdValue = thirdValue;
	}

	@Override
	public void readFrom(DataStream dataStream) {
		// Reads in the same order writeTo writes; changing either order alone breaks round trips.
		firstValue = dataStream.readLong(null);
		secondValue = dataStream.readLong(null);
		thirdValue = dataStream.readLong(null);
	}

	@Override
	public String toString() {
		return StringDecoder.decode("",59,25,83) + firstValue + StringDecoder.decode("",84,16,96) + secondValue + StringDecoder.decode("",100,13,103) + thirdValue + "";
	}
	
	@Override
	public void writeTo(DataStream dataStream) {
		// Matches the messageType of 4 set by both constructors.
		dataStream.writeByte((byte) 4);
		dataStream.writeLong(firstValue);
		dataStream.writeLong(secondValue);
		dataStream.writeLong(thirdValue);
	}

	public long firstValue;
	public long secondValue;
	public long thirdValue;
}
