/*
 * IOException for an HTTP error response. toString puts the simple class name, the status code and
 * the message on one line.
 */
package com.tellalin.wearable.firmwareupgrade;

import java.io.IOException;

/**
 * Exception class representing an HTTP error response.
 *
 */
public class HttpException extends IOException
{
    private static final long serialVersionUID = -76738985411216068L;
    private int statusCode;

    @Override
    public String toString() {
        return HttpException.class.getSimpleName()
                + " " + statusCode + ": " + getMessage();
    }
}
