/*
 * Collects store listings and verified owned purchases by SKU as IabHelper fills them during an
 * inventory query.
 */
package com.torrebex.android.pear.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the store lists and what the user owns, by SKU.
 */
public class Inventory {
    private final Map<String, SkuDetails> details = new HashMap<>();
    private final Map<String, Purchase> purchases = new HashMap<>();

    void addSkuDetails(SkuDetails d) {
        details.put(d.getProductId(), d);
    }

    /**
     * A later purchase of the same SKU replaces the earlier one.
     */
    void addPurchase(Purchase p) {
        purchases.put(p.getSku(), p);
    }

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public List<String> getAllOwnedSkus() {
        // The list is a fresh copy, in HashMap order.
        return new ArrayList<>(purchases.keySet());
    }
}
