/*
 * Checks the generated default-argument bridge of ExpandableBuffer.ensureCapacity on a 16-int
 * buffer. Mask bit 1 replaces the requested 40 with the default, one more than the current
 * capacity, so 16 grows to 17; mask 0 keeps 40. A non-null last argument marks a super call, which
 * the bridge refuses.
 */
package app.serialization;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class ExpandableBufferTest {

    private static final class IntBuffer extends ExpandableBuffer {
        int[] items = new int[16];

        @Override
        public Object getBuffer() {
            return items;
        }

        @Override
        public void ensureCapacity(int capacity) {
            if (items.length < capacity) {
                items = Arrays.copyOf(items, capacity);
            }
        }

        @Override
        public int getCapacity() {
            return items.length;
        }
    }

    @Test
    public void defaultCapacityIsOneMore() {
        IntBuffer buffer = new IntBuffer();
        ExpandableBuffer.ensureCapacity$default(buffer, 40, 1, null);
        assertEquals(17, buffer.getCapacity());
        ExpandableBuffer.ensureCapacity$default(buffer, 40, 0, null);
        assertEquals(40, buffer.getCapacity());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void superCallsAreRefused() {
        ExpandableBuffer.ensureCapacity$default(new IntBuffer(), 40, 0, new Object());
    }
}
