package app.error;

import app.base.BaseException;

/**
 * Adds no state; both constructors pass the message and cause to BaseException.
 */
public final class AppException extends BaseException {
    public AppException(String str) {
        super(str);
    }

    public AppException(String str, Throwable th) {
        super(str, th);
    }
}
