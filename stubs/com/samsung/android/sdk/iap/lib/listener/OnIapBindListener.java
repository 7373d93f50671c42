// Stand-in for the Samsung IAP helper's bind listener (vendor library, not served).
package com.samsung.android.sdk.iap.lib.listener;

public interface OnIapBindListener {
    void onBindIapFinished(int result);
}
