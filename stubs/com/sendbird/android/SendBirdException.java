// Stand-in for SendBird's SendBirdException (SendBird chat SDK is not served): an error with a code.
package com.sendbird.android;

public class SendBirdException extends Exception {
    public static final int ERR_NOT_CONNECTED = 401;
    public static final int ERR_NOT_FOUND = 404;

    private final int code;

    public SendBirdException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
