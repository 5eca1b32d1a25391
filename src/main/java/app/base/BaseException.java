package app.base;

/**
 * Base of the app's own exceptions; AppException passes its message and cause here.
 */
public class BaseException extends Exception {
    public BaseException(String str) {
        super(str);
    }

    public BaseException(String str, Throwable th) {
        super(str, th);
    }
}
