// Stand-in for the Samsung IAP helper's OwnedProductVo (vendor library, not served): an item or subscription the user owns.
package com.samsung.android.sdk.iap.lib.vo;

public class OwnedProductVo {
    private final String itemId;
    private final String type;
    private final String subscriptionEndDate;

    public OwnedProductVo(String itemId, String type, String subscriptionEndDate) {
        this.itemId = itemId;
        this.type = type;
        this.subscriptionEndDate = subscriptionEndDate;
    }

    public String getItemId() {
        return itemId;
    }

    public String getType() {
        return type;
    }

    public String getSubscriptionEndDate() {
        return subscriptionEndDate;
    }
}
