/*
 * Handles the end of a one-off purchase flow: a failure goes to the EventListener as
 * purchase_failed with its message, and a success starts an inventory query whose
 * InAppInventoryListener reports price details.
 */
package com.torrebex.android.billing;

import com.torrebex.android.managers.EventListener;
import com.torrebex.android.pear.util.IabHelper;
import com.torrebex.android.pear.util.IabResult;
import com.torrebex.android.pear.util.Purchase;

import member.android.trxshop.R;

class InAppPurchaseListener implements IabHelper.PurchaseFinishedListener {
    final GooglePlayPurchases billing;
    final EventListener listener;

    InAppPurchaseListener(GooglePlayPurchases billing, EventListener listener) {
        this.billing = billing;
        this.listener = listener;
    }

    @Override
    public void onPurchaseFinished(IabResult result, Purchase info) {
        if (result.isFailure()) {
            // Handle an error

            if (result.getResponse() == 7) {
                // connectWithToken returns this only if it is stored before that method returns.
                billing.resultCode = 7;
            }
            listener.onStatus(R.string.purchase_failed, result.getMessage());
        } else {
            // Passes itself along so the inventory listener can reach the billing object and
            // EventListener.
            billing.iabHelper.queryInventoryAsync(new InAppInventoryListener(this));
        }
    }
}
