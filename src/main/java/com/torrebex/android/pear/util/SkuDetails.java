/*
 * Parses one store listing JSON into its id, display price, micros amount and currency code.
 */
package com.torrebex.android.pear.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item's store listing, read from the billing service's JSON.
 */
public class SkuDetails {
    private final String productId;
    private final String price;
    private final String priceMicros;
    private final String currency;

    public SkuDetails(String json) throws JSONException {
        // Missing keys give an empty string, except priceMicros, which defaults to "0" and stays
        // text.
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        price = o.optString("price");
        priceMicros = o.optString("price_amount_micros", "0");
        currency = o.optString("price_currency_code");
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceMicros() {
        return priceMicros;
    }

    public String getCurrency() {
        return currency;
    }
}
