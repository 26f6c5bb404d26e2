/*
 * A holder of either data or an error, built only through success and failure because the
 * constructor is private. Success is judged by a null error alone. So a success may carry null
 * data, as the lookups for missing messages return.
 */
package result;

/**
 * The outcome of a repository or use-case call: data on success, an {@link Error} on failure.
 * Kotlin callers read isSuccess, error and data as properties; Java-style callers call
 * isSuccess() and error().
 */
public class SalesIQResult<T> {
    private final T data;
    private final Error error;

    private SalesIQResult(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    public static <T> SalesIQResult<T> success(T data) {
        return new SalesIQResult<>(data, null);
    }

    public static <T> SalesIQResult<T> failure(Error error) {
        return new SalesIQResult<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getData() {
        return data;
    }

    public Error getError() {
        return error;
    }

    public Error error() {
        return error;
    }

    public static class Error {
        private final Integer code;
        private final String message;
        private final Throwable exception;

        public Error(Integer code, String message, Throwable exception) {
            this.code = code;
            this.message = message;
            this.exception = exception;
        }

        /**
         * Takes its message from the throwable and leaves the code null.
         */
        public Error(Throwable exception) {
            this(null, exception.getMessage(), exception);
        }

        public Integer getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public Throwable getException() {
            return exception;
        }

        @Override
        public String toString() {
            // Leaves the exception out, so a result wrapping a non-API exception prints as
            // Error(code=null, message=…) with that exception's message.
            return "Error(code=" + code + ", message=" + message + ")";
        }
    }
}
