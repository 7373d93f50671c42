package com.torrebex.android.pear.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility methods to manipulate streams.
 *
 */
public class StreamUtils {

    /**
     * Copies everything from the input stream to the output stream.
     *
     * @throws IOException
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {
        // Reads in 1 KB chunks until end of stream; neither stream is closed or flushed.
        byte[] buffer = new byte[1024];
        int bytesRead;
        // Only -1 ends the loop, so a read of 0 bytes just repeats.
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
}
