/*
 * Wraps the in-app billing service for setup, owned-item and listing queries, and the purchase
 * flow, and reports each outcome as an IabResult through the listener interfaces. startSetup must
 * succeed first, because every other call goes through checkReady, which needs setupDone and not
 * disposed. The service calls run on the caller's thread, and only the listener call is posted to
 * the main looper; the one exception is a purchase that fails before the store screen opens, which
 * is reported at once. A purchase that does open the screen keeps its request code, type and
 * listener until handleActivityResult receives the matching answer. A purchase read from the
 * service is kept only if verify accepts its signature.
 */
package com.torrebex.android.pear.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's helper over the Play in-app billing service (version 3). Every owned purchase must
 * carry a signature that verifies with the app's public key, or it is not counted.
 */
public class IabHelper {

    public interface SetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface InventoryFinishedListener {
        void onInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase info);
    }

    public interface SkuDetailsListener {
        void onSkuDetailsFinished(IabResult result, Map<String, SkuDetails> skuDetails);
    }

    private static final int API_VERSION = 3;
    private static final String TAG = "IabHelper";

    private final Context context;
    private final String publicKey;
    /**
     * The handler is bound to the main looper, so setup, inventory and SKU listeners run on the UI
     * thread whichever thread made the call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debug = false;
    private boolean setupDone = false;
    private boolean disposed = false;

    /**
     * These three fields hold the one purchase in flight, and a second launch overwrites them.
     * purchaseRequestCode starts at 0, but handleActivityResult accepts a code only while
     * purchaseListener is set.
     */
    private int purchaseRequestCode;
    private String purchaseItemType;
    private PurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        // The application context is kept because it outlives any activity the caller passes in.
        this.context = context.getApplicationContext();
        this.publicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    private void log(String message) {
        if (debug) {
            Logger.debug(TAG, message);
        }
    }

    /**
     * Setup passes only when both in-app items and subscriptions are supported. The subs check
     * runs only after inapp returned 0, so the first nonzero code is the one reported and stored
     * in the result.
     */
    public void startSetup(final SetupFinishedListener listener) {
        int response = InAppBillingService.isBillingSupported(API_VERSION, context.getPackageName(), "inapp");
        if (response == 0) {
            response = InAppBillingService.isBillingSupported(API_VERSION, context.getPackageName(), "subs");
        }
        setupDone = response == 0;
        final IabResult result = new IabResult(response, setupDone ? "Setup successful." : "Billing is not available");
        log(result.toString());
        // The listener runs later on the main thread, even though the checks above have already
        // finished synchronously.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(result);
            }
        });
    }

    public void dispose() {
        // disposed is never cleared, so checkReady keeps failing after this call even if
        // startSetup runs again. Clearing purchaseListener also makes handleActivityResult ignore
        // a pending answer.
        disposed = true;
        setupDone = false;
        purchaseListener = null;
    }

    /** Whether data was signed with the app's key; false without a key. */
    boolean verify(String data, String signature) {
        // With no key or no signature, every purchase counts as unverified.
        if (publicKey == null || publicKey.isEmpty() || signature == null || signature.isEmpty()) {
            return false;
        }
        try {
            // The key is decoded from its Base64 X.509 form on every call. Any failure, such as a
            // malformed key or signature, lands in the catch and counts as unverified.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the UTF-8 bytes of the exact JSON string the service returned,
            // so the data must be passed unchanged.
            verifier.update(data.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.error(TAG, "Purchase signature could not be verified");
            return false;
        }
    }

    private IabResult queryPurchases(Inventory inventory, String itemType) throws Exception {
        Bundle owned = InAppBillingService.getPurchases(API_VERSION, context.getPackageName(), itemType, null);
        int response = owned.getInt("RESPONSE_CODE");
        if (response != 0) {
            return new IabResult(response, "Error refreshing inventory (querying owned items)");
        }
        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // The data and signature lists are paired by index. An item that fails verification is
        // only logged, and the result stays a success.
        for (int i = 0; i < data.size(); i++) {
            if (verify(data.get(i), signatures.get(i))) {
                inventory.addPurchase(new Purchase(data.get(i)));
            } else {
                log("Purchase signature verification failed: " + data.get(i));
            }
        }
        return new IabResult(0, "Inventory refresh successful.");
    }

    private IabResult querySkuDetails(String itemType, List<String> skus, Map<String, SkuDetails> into) throws Exception {
        // An empty SKU list returns success without calling the service.
        if (skus.isEmpty()) {
            return new IabResult(0, "No SKUs to query");
        }
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
        Bundle answer = InAppBillingService.getSkuDetails(API_VERSION, context.getPackageName(), itemType, query);
        int response = answer.getInt("RESPONSE_CODE");
        if (response != 0) {
            return new IabResult(response, "Error refreshing inventory (querying prices of items)");
        }
        // Details are keyed by productId, so a repeated id keeps the last entry.
        for (String json : answer.getStringArrayList("DETAILS_LIST")) {
            SkuDetails details = new SkuDetails(json);
            into.put(details.getProductId(), details);
        }
        return new IabResult(0, "SKU details successful.");
    }

    private IabResult checkReady() {
        // A null result means ready. Otherwise the result carries response 6.
        return setupDone && !disposed ? null : new IabResult(6, "IAB helper is not set up.");
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final InventoryFinishedListener listener) {
        IabResult result = checkReady();
        final Inventory inventory = new Inventory();
        try {
            // Items are queried before subscriptions. Once any step fails, the later queries are
            // skipped and that failure is reported, and a failing checkReady result skips all of
            // them.
            for (String itemType : new String[]{"inapp", "subs"}) {
                if (result == null || result.isSuccess()) {
                    result = queryPurchases(inventory, itemType);
                }
                if (querySkuDetails && result.isSuccess()) {
                    Map<String, SkuDetails> details = new HashMap<>();
                    // Listings are requested for every SKU owned so far, so the subs pass also
                    // names the in-app SKUs found in the first pass.
                    result = querySkuDetails(itemType, inventory.getAllOwnedSkus(), details);
                    for (SkuDetails d : details.values()) {
                        inventory.addSkuDetails(d);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a JSON parse error from Purchase or SkuDetails, becomes
            // -1002.
            result = new IabResult(-1002, "Error parsing JSON response while refreshing inventory.");
        }
        final IabResult finalResult = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener gets the inventory only on success, and null otherwise.
                listener.onInventoryFinished(finalResult, finalResult.isSuccess() ? inventory : null);
            }
        });
    }

    public void queryInventoryAsync(InventoryFinishedListener listener) {
        queryInventoryAsync(true, listener);
    }

    public void querySkuDetailsAsync(String itemType, ArrayList<String> skus, final SkuDetailsListener listener) {
        final Map<String, SkuDetails> details = new HashMap<>();
        IabResult result = checkReady();
        try {
            // On failure the listener still gets a map, possibly empty or partly filled.
            if (result == null) {
                result = querySkuDetails(itemType, skus, details);
            }
        } catch (Exception e) {
            result = new IabResult(-1002, "Error parsing SKU details.");
        }
        final IabResult finalResult = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsFinished(finalResult, details);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) {
        launchFlow(activity, sku, "inapp", requestCode, listener, payload);
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) {
        launchFlow(activity, sku, "subs", requestCode, listener, payload);
    }

    private void launchFlow(Activity activity, String sku, String itemType, int requestCode, PurchaseFinishedListener listener, String payload) {
        IabResult result = checkReady();
        if (result == null) {
            Bundle buy = InAppBillingService.getBuyIntent(API_VERSION, context.getPackageName(), sku, itemType, payload);
            int response = buy.getInt("RESPONSE_CODE");
            PendingIntent pending = buy.getParcelable("BUY_INTENT");
            // The flow proceeds only with response 0 and a buy intent. Otherwise the service's
            // code is reported, with the listener left unset.
            if (response == 0 && pending != null) {
                try {
                    // These fields are stored before the store screen starts, so that
                    // handleActivityResult can match its answer by request code.
                    purchaseRequestCode = requestCode;
                    purchaseItemType = itemType;
                    purchaseListener = listener;
                    activity.startIntentSenderForResult(pending.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                    return;
                } catch (Exception e) {
                    // If starting the screen throws, the pending listener is dropped and the
                    // failure is reported as -1004.
                    purchaseListener = null;
                    response = -1004;
                }
            }
            result = new IabResult(response, "Unable to buy item");
        }
        log("Purchase of " + sku + " failed: " + result);
        // The listener is called directly on this thread, not through the handler.
        listener.onPurchaseFinished(result, null);
    }

    /** Takes the purchase screen's answer; false when it was not for this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        // The listener is cleared before it is called, so each purchase answer is reported only
        // once.
        PurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;

        String purchaseData = data != null ? data.getStringExtra("INAPP_PURCHASE_DATA") : null;
        String signature = data != null ? data.getStringExtra("INAPP_DATA_SIGNATURE") : null;
        // The checks run in a set order: a non-OK result counts as a cancel, even when data is
        // present; then come the missing data and signature checks; only then is the JSON parsed.
        if (resultCode != Activity.RESULT_OK) {
            listener.onPurchaseFinished(new IabResult(1, "User canceled."), null);
        } else if (purchaseData == null || !verify(purchaseData, signature)) {
            listener.onPurchaseFinished(new IabResult(-1003, "Signature verification failed for " + purchaseItemType), null);
        } else {
            try {
                listener.onPurchaseFinished(new IabResult(0, "Success"), new Purchase(purchaseData));
            } catch (Exception e) {
                listener.onPurchaseFinished(new IabResult(-1002, "Failed to parse purchase data."), null);
            }
        }
        // The method returns true once the answer matched, even when it reported a failure.
        return true;
    }
}
