/*
 * Transforms 8-byte blocks in place with a keyed 16-round structure. The constructor expands the
 * key into 18 subkeys and four 256-word tables and marks the cipher ready before processBlock
 * runs. Modes 3 and 4 pass the block to CipherUtil.processEcb; all other modes run the rounds
 * inline.
 */
package app.codec;

public class BlockCipher extends CipherBase {
    public int[] subkeys;
    public int[] sbox0;
    public int[] sbox1;
    public int[] sbox2;
    public int[] sbox3;

    public BlockCipher(byte[] key, byte[] iv, int inputLen, int outputLen, int mode) {
        super(iv, 8, 8, inputLen, outputLen, mode);
        this.subkeys = new int[18];
        this.sbox0 = new int[256];
        this.sbox1 = new int[256];
        this.sbox2 = new int[256];
        this.sbox3 = new int[256];
        CipherUtil.expandKey(key, this.subkeys, this.sbox0, this.sbox1, this.sbox2, this.sbox3);
        this.ready = true;
    }

    @Override
    public void processBlock() {
        if (this.mode == 4 || this.mode == 3) {
            CipherUtil.processEcb(this.buffer, this.subkeys, this.sbox0, this.sbox1, this.sbox2, this.sbox3);
            return;
        }
        int[] left = new int[1];
        int[] right = new int[1];
        byte[] block = this.buffer;
        int[] K = this.subkeys;
        int[] S0 = this.sbox0;
        int[] S1 = this.sbox1;
        int[] S2 = this.sbox2;
        int[] S3 = this.sbox3;
        left[0] = CipherUtil.readWord(block, 0);
        right[0] = CipherUtil.readWord(block, 4);
        // K[17] is mixed into the left half before any round and K[0] into the result after the
        // last one, so the loop itself consumes only K[16] down to K[1].
        left[0] = left[0] ^ K[17];
        // rounds use the subkeys from the last one down
        for (int i = 16; i > 0; i -= 2) {
            right[0] = CipherUtil.round(K, S0, S1, S2, S3, right[0], left[0], i);
            left[0] = CipherUtil.round(K, S0, S1, S2, S3, left[0], right[0], i - 1);
        }
        int last = right[0] ^ K[0];
        // The halves leave swapped: the updated right half, masked with K[0], is written first.
        right[0] = left[0];
        left[0] = last;
        CipherUtil.writeWord(left[0], block, 0);
        CipherUtil.writeWord(right[0], block, 4);
    }
}
