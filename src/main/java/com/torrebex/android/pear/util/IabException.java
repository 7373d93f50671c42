package com.torrebex.android.pear.util;

/**
 * Exception thrown when something went wrong with in-app billing. An IabException has associated
 * with it the IabResult (an error).
 */
public class IabException extends Exception {
    /**
     * The billing result this exception carries; its message becomes the exception message.
     */
    IabResult result;

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabResult getResult() {
        return result;
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    /**
     * Constructor
     *
     * @param r     The IabResult associated with this IabException.
     * @param cause The exception, if there is one.
     */
    public IabException(IabResult r, Exception cause) {
        // r must not be null, since its message is read before the field is set.
        super(r.getMessage(), cause);
        result = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }
}
