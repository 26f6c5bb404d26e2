/*
 * Asks a list of ImageHeaderParser instances, in order, for an image's orientation or type, read
 * from a file descriptor, an InputStream or a ByteBuffer. The public methods wrap the source in an
 * OrientationParser or TypeParser callback that queries one parser and then returns the source to
 * its start, and applyOrientationParsers or applyTypeParsers runs that callback down the list
 * until one gives a real answer. Restoring the source lets each parser read the header from the
 * beginning.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class ImageParserUtils {

  /**
   * Each parser gets a new buffered stream over the descriptor, rewound just before, so no parser
   * depends on how far the previous one read.
   */
  public static int getOrientation(
          List<ImageHeaderParser> parsers,
          final ParcelFileDescriptorRewinder rewinder,
          final ArrayPool byteArrayPool)
          throws IOException {
    return applyOrientationParsers(
            parsers,
            new OrientationParser() {
              @Override
              public int parse(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream markableStream = null;
                try {
                  markableStream =
                          new RecyclableBufferedInputStream(
                                  new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                  return parser.getOrientation(markableStream, byteArrayPool);
                } finally {
                  if (markableStream != null) {
                    // Returns the stream's pooled buffer to byteArrayPool, even when the parser
                    // threw.
                    markableStream.release();
                  }
                  // Rewinds again so the descriptor is left at its start once the loop stops,
                  // whichever parser ran last.
                  rewinder.rewindAndGet();
                }
              }
            });
  }

  public static int getOrientation(
          List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool) throws IOException {

    // A null stream yields -1, the same value as no parser finding an orientation, without
    // consulting any parser.
    if (is == null) {
      return -1;
    }

    // reset needs mark support, so a stream without it is wrapped in a buffered stream drawing its
    // buffer from the pool.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }


    // Marks the current position with a limit of 5,242,880 bytes; a parser reading beyond it can
    // make the reset after it fail with an IOException.
    is.mark(MARK_READ_LIMIT);
    // A final copy is needed because is was reassigned above and the anonymous class can capture
    // only effectively final locals.
    final InputStream bufferedStream = is;
    return applyOrientationParsers(
            parsers,
            new OrientationParser() {
              @Override
              public int parse(ImageHeaderParser parser) throws IOException {
                try {
                  return parser.getOrientation(bufferedStream, byteArrayPool);
                } finally {
                  // Returns to the mark after each parser, including one that threw, so the next
                  // parser starts at the same header.
                  bufferedStream.reset();
                }
              }
            });
  }

  public static int getOrientation(
          List<ImageHeaderParser> parsers, final ByteBuffer buffer, final ArrayPool byteArrayPool)
          throws IOException {
    if (buffer == null) {
      return -1;
    } else {
      return applyOrientationParsers(
              parsers,
              new OrientationParser() {
                @Override
                public int parse(ImageHeaderParser parser) throws IOException {
                  try {
                    return parser.getOrientation(buffer, byteArrayPool);
                  } finally {
                    // Puts the buffer's position back at zero for the next parser and for the
                    // caller.
                    ByteBufferUtil.rewind(buffer);
                  }
                }
              });
    }
  }

  /**
   * Returns the first result other than -1 and skips the rest; an empty list, or -1 from every
   * parser, gives -1. For example, if the first parser returns -1 and the second returns 6, the
   * result is 6 and a third is never called. An IOException from a parser ends the loop and
   * propagates.
   */
  private static int applyOrientationParsers(
          List<ImageHeaderParser> parsers, OrientationParser parser) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser imageHeaderParser = parsers.get(i);
      int orientation = parser.parse(imageHeaderParser);
      if (orientation != -1) {
        return orientation;
      }
    }
    return -1;
  }

  /**
   * Same descriptor handling as the matching getOrientation: a fresh buffered stream per parser,
   * released and rewound afterwards.
   */
  public static ImageHeaderParser.ImageType getType(
          List<ImageHeaderParser> parsers,
          final ParcelFileDescriptorRewinder rewinder,
          final ArrayPool byteArrayPool)
          throws IOException {
    return applyTypeParsers(
            parsers,
            new TypeParser() {
              @Override
              public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream markableStream = null;
                try {
                  markableStream =
                          new RecyclableBufferedInputStream(
                                  new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                  return parser.getType(markableStream);
                } finally {
                  if (markableStream != null) {
                    markableStream.release();
                  }
                  rewinder.rewindAndGet();
                }
              }
            });
  }

  public static ImageHeaderParser.ImageType getType(
          List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool)
          throws IOException {

    // A null stream yields UNKNOWN without consulting any parser; below, the stream is made
    // markable and reset after each parser as in getOrientation.
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    is.mark(MARK_READ_LIMIT);
    final InputStream bufferedStream = is;
    return applyTypeParsers(
            parsers,
            new TypeParser() {
              @Override
              public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
                try {
                  return parser.getType(bufferedStream);
                } finally {
                  bufferedStream.reset();
                }
              }
            });
  }

  public static ImageHeaderParser.ImageType getType(
          List<ImageHeaderParser> parsers, final ByteBuffer buffer) throws IOException {
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    } else {
      return applyTypeParsers(
              parsers,
              new TypeParser() {
                @Override
                public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
                  try {
                    return parser.getType(buffer);
                  } finally {
                    ByteBufferUtil.rewind(buffer);
                  }
                }
              });
    }
  }

  /**
   * Returns the first type other than UNKNOWN; an empty list, or UNKNOWN from every parser, gives
   * UNKNOWN.
   */
  private static ImageHeaderParser.ImageType applyTypeParsers(
          List<ImageHeaderParser> parsers, TypeParser parser) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser.ImageType type = parser.parse(parsers.get(i));
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * The readlimit passed to mark.
   */
  private static final int MARK_READ_LIMIT = 5 * 1024 * 1024;

  /**
   * Runs one parser against the captured source; each implementation here restores that source in
   * a finally block before returning.
   */
  private interface OrientationParser {
    int parse(ImageHeaderParser parser) throws IOException;
  }

  private interface TypeParser {
    ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException;
  }


}
