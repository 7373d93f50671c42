/*
 * After a successful subscription purchase, reads the pending SKU's details from the follow-up
 * inventory query and sends the caller's EventListener the SKU, the query message, product id,
 * price and currency.
 */
package com.torrebex.android.billing;

import com.torrebex.android.pear.util.IabHelper;
import com.torrebex.android.pear.util.IabResult;
import com.torrebex.android.pear.util.Inventory;
import com.torrebex.android.pear.util.SkuDetails;

class SubscriptionInventoryListener implements IabHelper.InventoryFinishedListener {
    final SubscriptionPurchaseListener purchaseListener;

    SubscriptionInventoryListener(SubscriptionPurchaseListener listener) {
        purchaseListener = listener;
    }

    @Override
    public void onInventoryFinished(IabResult result, Inventory inventory) {
        // Sent when the query fails or has no details for pendingSku: price 0, USD, and pendingSku
        // as product id.
        double price = 0.0;
        String currency = "USD";
        String productId = purchaseListener.billing.pendingSku;
        if (result.isSuccess() && (inventory != null)) {
            SkuDetails skuDetail = inventory
                    .getSkuDetails(purchaseListener.billing.pendingSku);
            if (skuDetail != null) {
                currency = skuDetail.getCurrency();
                // price is given in micro-units
                price = Double.parseDouble(skuDetail.getPriceMicros()) / 1000000.0;
                productId = skuDetail.getProductId();
            }
        }
        purchaseListener.listener.onResult(
                purchaseListener.billing.pendingSku, result.getMessage(), productId,
                price, currency);
    }

}
