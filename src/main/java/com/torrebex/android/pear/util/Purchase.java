/*
 * Parses one purchase JSON into its fields and keeps the raw text for toString.
 */
package com.torrebex.android.pear.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One owned item, read from the billing service's signed purchase JSON.
 */
public class Purchase {
    private final String originalJson;
    private final String sku;
    private final long purchaseTime;
    private final int state;
    private final String payload;

    public Purchase(String json) throws JSONException {
        originalJson = json;
        // Only text that is not a JSON object throws. The opt* reads turn missing keys into an
        // empty string or 0, so a purchase without productId is stored under "".
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        state = o.optInt("purchaseState");
        payload = o.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getState() {
        return state;
    }

    /** The user key the purchase was made for. */
    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }
}
