/*
 * expandKey builds the cipher's tables from the pi words and a key, then processEcb runs one
 * 8-byte block through them; expandKey itself calls processEcb to finish the tables. round is the
 * step processEcb repeats. readWord and writeWord move big-endian 32-bit words between bytes and
 * ints. piWords and arctan compute the starting words once, at class load.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Blowfish's key schedule and rounds: 18 subkeys and four 256-entry S-boxes, first filled with the
 * fraction digits of pi, then mixed with the key.
 */
public final class CipherUtil {
    /**
     * Holds 1042 words; the five tables passed to expandKey must add up to exactly this many.
     */
    private static final int[] PI_WORDS = piWords(18 + 4 * 256);

    private CipherUtil() {
    }

    /**
     * Expects 18 subkeys, 256 entries per S-box and a key of at least one byte. All five tables
     * are overwritten.
     */
    public static void expandKey(byte[] key, int[] subkeys, int[] s0, int[] s1, int[] s2, int[] s3) {
        int[][] tables = {subkeys, s0, s1, s2, s3};
        int from = 0;
        for (int[] table : tables) {
            System.arraycopy(PI_WORDS, from, table, 0, table.length);
            from += table.length;
        }
        int next = 0;
        // The key is read cyclically: a 5-byte key k0..k4 gives k0k1k2k3 for the first subkey and
        // k4k0k1k2 for the second.
        for (int i = 0; i < subkeys.length; i++) {
            int word = 0;
            for (int k = 0; k < 4; k++) {
                word = (word << 8) | (key[next] & 255);
                next = (next + 1) % key.length;
            }
            subkeys[i] ^= word;
        }
        // The block starts zeroed and is never reset, so each encryption takes the previous output
        // and uses entries already replaced. The step of two needs even table lengths.
        byte[] block = new byte[8];
        for (int[] table : tables) {
            for (int i = 0; i < table.length; i += 2) {
                processEcb(block, subkeys, s0, s1, s2, s3);
                table[i] = readWord(block, 0);
                table[i + 1] = readWord(block, 4);
            }
        }
    }

    /** Encrypts the 8-byte block in place. */
    public static void processEcb(byte[] block, int[] k, int[] s0, int[] s1, int[] s2, int[] s3) {
        // left takes subkey 0 first. Each loop pass does two rounds with subkeys i and i+1, so the
        // eight passes use subkeys 1 to 16. The halves are written back swapped, with right
        // getting subkey 17.
        int left = readWord(block, 0) ^ k[0];
        int right = readWord(block, 4);
        for (int i = 1; i < 16; i += 2) {
            right = round(k, s0, s1, s2, s3, right, left, i);
            left = round(k, s0, s1, s2, s3, left, right, i + 1);
        }
        writeWord(right ^ k[17], block, 0);
        writeWord(left, block, 4);
    }

    /** One round: the half {@code target} mixed with subkey i and the S-box function of {@code other}. */
    public static int round(int[] k, int[] s0, int[] s1, int[] s2, int[] s3, int target, int other, int i) {
        // Each S-box is indexed by one byte of other, high byte first. The unsigned shifts keep
        // the indexes in 0..255, and int additions wrap modulo 2^32.
        int f = ((s0[other >>> 24] + s1[(other >>> 16) & 255]) ^ s2[(other >>> 8) & 255]) + s3[other & 255];
        return target ^ f ^ k[i];
    }

    public static int readWord(byte[] bytes, int offset) {
        // Big-endian, and & 255 stops sign extension: bytes 01 02 03 04 give 0x01020304.
        return (bytes[offset] & 255) << 24 | (bytes[offset + 1] & 255) << 16
                | (bytes[offset + 2] & 255) << 8 | (bytes[offset + 3] & 255);
    }

    public static void writeWord(int word, byte[] bytes, int offset) {
        bytes[offset] = (byte) (word >>> 24);
        bytes[offset + 1] = (byte) (word >>> 16);
        bytes[offset + 2] = (byte) (word >>> 8);
        bytes[offset + 3] = (byte) word;
    }

    /** The first count 32-bit words of pi's fraction, from pi = 16 atan(1/5) - 4 atan(1/239). */
    private static int[] piWords(int count) {
        int guard = 64;
        // one is 1 in fixed point. The 64 guard bits below the kept ones absorb rounding from the
        // divisions and are shifted off, and subtracting 3 then leaves only the fraction bits.
        BigInteger one = BigInteger.ONE.shiftLeft(32 * count + guard);
        BigInteger pi = arctan(5, one).shiftLeft(4).subtract(arctan(239, one).shiftLeft(2));
        BigInteger fraction = pi.shiftRight(guard).subtract(BigInteger.valueOf(3).shiftLeft(32 * count));
        int[] words = new int[count];
        for (int i = 0; i < count; i++) {
            // intValue keeps the low 32 bits, so word i is the i-th group of 32 bits from the top.
            // With count 2, word 0 is bits 63..32 and word 1 is bits 31..0.
            words[i] = fraction.shiftRight(32 * (count - 1 - i)).intValue();
        }
        return words;
    }

    /**
     * Sums x - x^3/3 + x^5/5 - ... for x = 1/inverse, dividing the power by inverse squared each
     * step, until the power truncates to zero.
     */
    private static BigInteger arctan(int inverse, BigInteger one) {
        BigInteger square = BigInteger.valueOf((long) inverse * inverse);
        BigInteger power = one.divide(BigInteger.valueOf(inverse));
        BigInteger sum = power;
        for (int k = 1; power.signum() != 0; k++) {
            power = power.divide(square);
            BigInteger term = power.divide(BigInteger.valueOf(2L * k + 1));
            sum = k % 2 == 1 ? sum.subtract(term) : sum.add(term);
        }
        return sum;
    }
}
