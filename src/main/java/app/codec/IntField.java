/*
 * Holds an integer decoded from up to four big-endian two's-complement bytes and written back
 * under type 2.
 */
package app.codec;

public class IntField extends BaseValue {
    public int value;

    public IntField() {
        this.type = 2;
    }

    @Override
    public void readFrom() {
        int i = 0;
        if (this.length <= 4) {
            // Seeding -1 when the top bit is set sign-extends short inputs: bytes FF 7F give -1,
            // then -1, then -129.
            this.value = (this.bytes[0] & 128) != 0 ? -1 : 0;
            while (i < this.length) {
                this.value = (this.value << 8) | (this.bytes[i] & 255);
                i++;
            }
            return;
        }
        throw new DecodeException(null, 446, StringDecoder.decode("", 147, 15, 93));
    }

    @Override
    public void writeTo(Output out) {
        out.writeInt(this.value, this.type);
    }
}
