/*
 * An unchecked exception carrying a numeric code beside its message; BaseValue.decode throws it
 * with code 0 for a value cut short.
 */
package app.codec;

/** Thrown when encoded data can't be read as the value it is meant to be. */
public class DecodeException extends RuntimeException {
    public final int code;

    public DecodeException(int code, String message) {
        this(null, code, message);
    }

    public DecodeException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }
}
