/*
 * Checks that ImageParserUtils lets each parser in a list read the image from its start, even
 * after an earlier parser has read past it. A parser that reads four bytes and gives up goes
 * first. The default parser must still find JPEG, both from a stream that cannot mark and from a
 * ByteBuffer, whose position must come back to 0. A missing stream, or a list with no parser that
 * knows the header, gives UNKNOWN.
 */
package app.imageparser;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.ImageParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageParserUtilsTest {
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F'};

    /** Reads the first bytes and recognises nothing, so the next parser must start over. */
    private static final class Skimmer implements ImageHeaderParser {
        @Override
        public ImageType getType(InputStream is) throws IOException {
            is.read(new byte[4]);
            return ImageType.UNKNOWN;
        }

        @Override
        public ImageType getType(ByteBuffer buffer) {
            buffer.get(new byte[4]);
            return ImageType.UNKNOWN;
        }

        @Override
        public int getOrientation(InputStream is, ArrayPool pool) throws IOException {
            is.read(new byte[4]);
            return -1;
        }

        @Override
        public int getOrientation(ByteBuffer buffer, ArrayPool pool) {
            buffer.get(new byte[4]);
            return -1;
        }
    }

    private final List<ImageHeaderParser> parsers = Arrays.asList(new Skimmer(), new DefaultImageHeaderParser());

    @Test
    public void typeFromAStreamWithoutMarksIsFoundByTheNextParser() throws IOException {
        // With markSupported false the stream cannot be rewound by mark and reset, so a JPEG
        // result shows the second parser still saw the bytes the first one read.
        InputStream plain = new FilterInputStream(new ByteArrayInputStream(JPEG)) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
        assertEquals(ImageType.JPEG, ImageParserUtils.getType(parsers, plain, new LruArrayPool()));
        assertEquals(ImageType.UNKNOWN, ImageParserUtils.getType(parsers, (InputStream) null, new LruArrayPool()));
    }

    @Test
    public void typeFromABufferIsFoundByTheNextParser() throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(JPEG);
        assertEquals(ImageType.JPEG, ImageParserUtils.getType(parsers, buffer));
        assertEquals(0, buffer.position());
        // Neither parser finds an orientation in this header, so the combined answer is -1.
        assertEquals(-1, ImageParserUtils.getOrientation(parsers, buffer, new LruArrayPool()));
        // With only the skimmer in the list, nothing recognises the header and the answer is
        // UNKNOWN.
        assertEquals(ImageType.UNKNOWN, ImageParserUtils.getType(List.of(new Skimmer()), buffer));
    }
}
