package com.ua.zenvenix;

/**
 * Error raised by the SDK and handed to callbacks.
 */
public class UaException extends Exception {

    public UaException(String message) {
        super(message);
    }

    /**
     * Keeps the cause so that the stack trace of the underlying error survives.
     */
    public UaException(String message, Throwable cause) {
        super(message, cause);
    }
}
