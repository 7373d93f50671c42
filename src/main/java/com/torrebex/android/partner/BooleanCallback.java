/*
 * Callback interface that delivers one boolean result to the caller.
 */
package com.torrebex.android.partner;

public interface BooleanCallback {
    void onResult(boolean result);
}
