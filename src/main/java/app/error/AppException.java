/*
 * Application exception that passes a message, and optionally a cause, straight to BaseException.
 */
package app.error;

import app.base.BaseException;

public final class AppException extends BaseException {
    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
