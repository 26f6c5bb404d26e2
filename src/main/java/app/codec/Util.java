/*
 * isEmpty treats null and zero-length strings as empty, but whitespace-only text is not empty.
 */
package app.codec;

public final class Util {
    private Util() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
