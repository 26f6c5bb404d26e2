/*
 * processBlock takes its input from buffer and leaves its output there. A caller therefore copies
 * a block in, calls processBlock and reads the same array back.
 */
package app.codec;

/**
 * A block cipher that works on one block at a time, in place in {@link #buffer}. Modes 3 and 4
 * encrypt the block, the others decrypt it.
 */
public abstract class CipherBase {
    public final int mode;
    public final byte[] buffer;
    /** Set once the key schedule is built. */
    public boolean ready;

    /**
     * The iv, its size and the input and output lengths would serve chaining across blocks, which
     * no caller does: they are taken and not kept.
     */
    protected CipherBase(byte[] iv, int blockSize, int ivSize, int inputLength, int outputLength, int mode) {
        this.mode = mode;
        // The buffer is allocated once at blockSize bytes and reused for every block.
        this.buffer = new byte[blockSize];
    }

    /** Encrypts or decrypts the block in {@link #buffer}, as the mode says. */
    public abstract void processBlock();
}
