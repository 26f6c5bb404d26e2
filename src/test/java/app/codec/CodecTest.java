/*
 * Unit checks for the codec classes: tagged integer and date fields with their byte encodings,
 * long-valued messages that write their type byte first, and an in-place block cipher compared
 * with the JDK's Blowfish. It also covers a backoff policy's defaults, a level-gated progress
 * logger and cache entry validity. Each test builds a value, runs it through encode and decode or
 * the matching method, and compares the result with fixed numbers.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class CodecTest {

    @Test
    public void intFieldIsWrittenAndReadBack() {
        IntField field = new IntField();
        field.value = 128;
        // 128 needs a leading zero byte so that its high bit is not read as a sign: type 2, length
        // 2, then 0x00 0x80.
        assertArrayEquals(new byte[] {2, 2, 0, (byte) 0x80}, field.encode(true));
        // The values sit at byte-width boundaries and cover both signs. Each is decoded by a fresh
        // field, so nothing carries over from the encoder.
        for (int value : new int[] {0, 127, 128, -1, -129, 70000, Integer.MIN_VALUE}) {
            field.value = value;
            IntField read = new IntField();
            read.decode(field.encode(true));
            assertEquals(value, read.value);
        }
    }

    @Test
    public void intFieldOverFourBytesIsRefused() {
        try {
            // Length byte 5 with five content bytes is more than an int holds, and the refusal
            // carries code 446.
            new IntField().decode(new byte[] {2, 5, 1, 2, 3, 4, 5});
            fail();
        } catch (DecodeException e) {
            assertEquals(446, e.code);
        }
    }

    @Test
    public void packedDateIsReadBackWithoutItsZone() {
        PackedDate read = new PackedDate();
        // The Z is written, but getDate returns only the digits: type 23 holds twelve of them and
        // type 24 fourteen.
        read.decode(new PackedDate("491231235959Z").encode(true));
        assertEquals(23, read.type);
        assertEquals("491231235959", read.getDate());

        PackedDate general = new PackedDate();
        general.decode(new byte[] {24, 15, '2', '0', '4', '9', '1', '2', '3', '1', '2', '3', '5', '9', '5', '9', 'Z'});
        assertEquals(24, general.type);
        assertEquals("20491231235959", general.getDate());
    }

    @Test(expected = DecodeException.class)
    public void packedDateOfOtherShapeIsRefused() {
        // Ten digits before the Z fit neither shape, and the error comes from getDate, not from
        // the constructor.
        new PackedDate("4912312359Z").getDate();
    }

    @Test
    public void longMessagesAreWrittenAndReadBack() {
        DataStream out = new DataStream();
        new LongPair(-5L, Long.MAX_VALUE).writeTo(out);
        byte[] bytes = out.toByteArray();
        assertEquals(21, bytes[0]);
        LongPair pair = new LongPair();
        // The type byte is cut off before readFrom, yet messageType still reads 21, so readFrom
        // expects that byte already consumed.
        pair.readFrom(new DataStream(Arrays.copyOfRange(bytes, 1, bytes.length)));
        assertEquals(21, pair.messageType);
        assertEquals(-5L, pair.startValue);
        assertEquals(Long.MAX_VALUE, pair.endValue);

        out = new DataStream();
        new LongTriple(1L, 2L, 3L).writeTo(out);
        bytes = out.toByteArray();
        assertEquals(4, bytes[0]);
        LongTriple triple = new LongTriple();
        triple.readFrom(new DataStream(Arrays.copyOfRange(bytes, 1, bytes.length)));
        assertEquals(4, triple.messageType);
        assertEquals(3L, triple.thirdValue);
    }

    @Test
    public void blockCipherMatchesBlowfishBothWays() throws Exception {
        byte[] key = "sixteen byte key".getBytes("US-ASCII");
        byte[] plain = {1, 2, 3, 4, 5, 6, 7, 8};
        Cipher jdk = Cipher.getInstance("Blowfish/ECB/NoPadding");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "Blowfish"));
        byte[] expected = jdk.doFinal(plain);

        // processBlock works in place on buffer. A last argument of 3 encrypts and 1 decrypts, as
        // the two comparisons with the JDK result show.
        BlockCipher encrypt = new BlockCipher(key, new byte[8], 8, 8, 3);
        System.arraycopy(plain, 0, encrypt.buffer, 0, 8);
        encrypt.processBlock();
        assertArrayEquals(expected, encrypt.buffer);

        BlockCipher decrypt = new BlockCipher(key, new byte[8], 8, 8, 1);
        System.arraycopy(expected, 0, decrypt.buffer, 0, 8);
        decrypt.processBlock();
        assertArrayEquals(plain, decrypt.buffer);
    }

    @Test
    public void backoffDelayFallsBackToDefaults() {
        BackoffPolicy policy = new BackoffPolicy();
        assertEquals(333, policy.getDelay());
        // For a count of 2 the wait is delay plus four times factor plus 2. That gives 333 + 664 +
        // 2 = 999 with the defaults, and 500 + 40 + 2 = 542 once both are set.
        assertEquals(333 + 166 * 4 + 2, policy.estimateWait(2));
        policy.delay = 500;
        policy.factor = 10;
        assertEquals(500 + 40 + 2, policy.estimateWait(2));
    }

    @Test
    public void progressTimerLogsOnlyFromLevelThreeWhenEnabled() {
        List<String> lines = new ArrayList<>();
        ProgressTimer timer = new ProgressTimer(logger(3, true, lines));
        assertEquals(12000, timer.timeout);
        timer.log("step");
        // A logged line is the message followed by the timer's own string form.
        assertEquals(Arrays.asList("step" + timer), lines);

        new ProgressTimer(logger(2, true, lines)).log("low");
        new ProgressTimer(logger(5, false, lines)).log("off");
        // Level 2 with logging on and level 5 with it off add nothing, so only the first line
        // stays.
        assertEquals(1, lines.size());
    }

    private static Logger logger(int level, boolean enabled, List<String> lines) {
        return new Logger(level, enabled) {
            @Override
            public void print(String line) {
                lines.add(line);
            }
        };
    }

    @Test
    public void cacheEntryValidity() {
        assertTrue(new CacheEntry(new byte[] {1}, null).isValid());
        assertFalse(new CacheEntry(new byte[0], null).isValid());

        CacheEntry entry = new CacheEntry(null, null);
        // Zero in both numeric arguments leaves the entry invalid with no response; 1000 and 5
        // make it valid with one.
        entry.update(null, null, new byte[] {1}, 0, 0, new byte[0], "tag", 200);
        assertFalse(entry.isValid());
        assertFalse(entry.hasResponse());
        entry.update(null, null, new byte[] {1}, 1000, 5, new byte[0], "tag", 200);
        assertTrue(entry.isValid());
        assertTrue(entry.hasResponse());
    }
}
