// Stand-in for Google Play's in-app billing service (version 3), which the app's IabHelper binds
// to: there is no Play Store here, so billing is supported but nothing is for sale, nothing is
// owned, and no purchase can start.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;

    public static int isBillingSupported(int apiVersion, String packageName, String type) {
        // Any version from 3 up passes and the type is ignored; Play can refuse a type such as
        // subscriptions.
        return apiVersion >= 3 ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /** The user's owned items of the type: none. */
    public static Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle owned = new Bundle();
        owned.putInt("RESPONSE_CODE", RESULT_OK);
        owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return owned;
    }

    /** Details of the asked items: the store lists none. */
    public static Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        Bundle details = new Bundle();
        details.putInt("RESPONSE_CODE", RESULT_OK);
        details.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return details;
    }

    /** A purchase never starts: there is no store to pay. */
    public static Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle buy = new Bundle();
        buy.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
        return buy;
    }
}
