package app.base;

/**
 * Base of the app's own exceptions; AppException passes its message and cause here.
 */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
