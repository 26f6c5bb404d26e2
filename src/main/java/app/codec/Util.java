package app.codec;

public final class Util {
    /** Text of an unset value. */
    public static final String defaultValue = "";

    private Util() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
