/*
 * Listener interface that reports whether a partner operation succeeded or failed.
 */
package com.torrebex.android.partner;

public interface PartnerListener {
    void onSuccess();
    void onFailure();
}
