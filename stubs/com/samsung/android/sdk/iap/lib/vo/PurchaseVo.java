// Stand-in for the Samsung IAP helper's PurchaseVo (vendor library, not served): a completed purchase.
package com.samsung.android.sdk.iap.lib.vo;

/**
 * Samsung's PurchaseVo reads its fields from the purchase JSON, but here they are passed in
 * separately, so getJsonString need not match them.
 */
public class PurchaseVo {
    private final String itemName;
    private final Double itemPrice;
    private final String currencyCode;
    private final String jsonString;

    public PurchaseVo(String itemName, Double itemPrice, String currencyCode, String jsonString) {
        this.itemName = itemName;
        this.itemPrice = itemPrice;
        this.currencyCode = currencyCode;
        this.jsonString = jsonString;
    }

    public String getItemName() {
        return itemName;
    }

    public Double getItemPrice() {
        return itemPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getJsonString() {
        return jsonString;
    }
}
