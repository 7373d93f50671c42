/*
 * Single-method contract for consuming an input stream for a user.
 */
package com.torrebex.android.storage;

import java.io.InputStream;

public interface StreamProcessor {
    public boolean process(InputStream inputStream, int bufferSize, String userId);
}
