/*
 * Wraps an IabHelper to buy Google Play subscriptions and one-off products for the current
 * account, and to look them up. The constructor starts asynchronous setup. On success,
 * loadInventory finds a monthly or yearly subscription whose payload matches the account's user
 * key, reports it through the stored SyncCallback, records owned SKUs, sets setupDone and starts
 * querySkuDetails to cache both subscription prices. Callbacks registered before setupDone are
 * stored for loadInventory, and later ones are answered at once from cached state. connect and
 * connectWithToken launch purchase flows whose outcome reaches the caller's EventListener through
 * the listener classes, which read pendingSku and may write resultCode.
 */
package com.torrebex.android.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.AuthService;
import com.torrebex.android.managers.EventListener;
import com.torrebex.android.managers.StoreManager.SubscriptionPeriod;
import com.torrebex.android.pear.util.IabHelper;
import com.torrebex.android.pear.util.IabResult;
import com.torrebex.android.pear.util.Inventory;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.Purchase;
import com.torrebex.android.pear.util.SkuDetails;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import member.android.trxshop.R;

public class GooglePlayPurchases implements AuthService {
    /**
     * Set to null when setup fails or dispose runs; methods that start billing calls return early,
     * or return 6, when it is null.
     */
    IabHelper iabHelper;
    /**
     * Set to 9 by the connect methods and to 7 by the purchase listeners on a failure response of
     * 7; the connect methods return it.
     */
    protected int resultCode;

    /**
     * Normalized SKU of the most recent purchase launch; the inventory listeners look up its
     * SkuDetails and handleActivityResult returns it.
     */
    String pendingSku;

    /**
     * Held weakly, so this object alone does not keep the Context reachable; the SKU and header
     * getters dereference it on every call.
     */
    private WeakReference<Context> contextRef;
    /**
     * Stored only while setup is pending; loadInventory delivers to them once.
     */
    AuthService.SyncCallback purchaseCallback;
    StringListCallback inventoryCallback;

    private String yearlyPrice = null;
    private String monthlyPrice = null;

    /**
     * Copy of the owned SKUs from the last successful inventory query; stays null until one
     * succeeds with a non-null list.
     */
    private List<String> ownedSkus;

    /**
     * Last purchase passed to deliverPurchase; replayed to callbacks registered after setup.
     */
    private Purchase currentPurchase;

    /**
     * Set at the end of the first inventory query whether it succeeded or not; decides whether new
     * callbacks are answered at once or stored.
     */
    private boolean setupDone;

    public GooglePlayPurchases(Context context) {
        contextRef = new WeakReference<Context>(context);
        Intent serviceIntent = new Intent(
                "com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");

        // The key given to the helper is four string resources joined in this order by
        // buildPublicKey.
        iabHelper = new IabHelper(context, buildPublicKey(context));
        iabHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        iabHelper.startSetup(new IabHelper.SetupFinishedListener() {
            @Override
            public void onSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Logger.debug("GooglePlayPurchases",
                            "In-app Billing setup failed: " + result);
                    // With the helper dropped, the connect methods return 6 and the query methods
                    // do nothing.
                    iabHelper = null;
                } else {
                    // Hooray, IAB is fully set up. Now, let's get an inventory
                    // of stuff we own.
                    Logger.debug("GooglePlayPurchases",
                            "In-app Billing is set up OK");
                    loadInventory();
                }

            }
        });
    }

    private void loadInventory() {
        if (iabHelper == null) {
            return;
        }

        iabHelper.queryInventoryAsync(false, new IabHelper.InventoryFinishedListener() {
            @Override
            public void onInventoryFinished(IabResult result, Inventory inventory) {
                // Stays null on success, so the inventory callback then gets a null error.
                Error result2 = null;
                if (result.isSuccess()) {
                    // Each period is checked under the primary SKU first, then under the alternate
                    // SKU.
                    Purchase monthPurchase = inventory
                            .getPurchase(getSku(SubscriptionPeriod.Monthly));
                    if (monthPurchase == null) {
                        monthPurchase = inventory
                                .getPurchase(getAlternateSku(SubscriptionPeriod.Monthly));
                    }
                    Purchase yearPurchase = inventory
                            .getPurchase(getSku(SubscriptionPeriod.Yearly));
                    if (yearPurchase == null) {
                        yearPurchase = inventory
                                .getPurchase(getAlternateSku(SubscriptionPeriod.Yearly));
                    }

                    String userKey = AccountManager.getInstance()
                            .getUserKey();

                    // A purchase counts only if its payload equals the current user key, ignoring
                    // case. Monthly wins when both match, and when neither matches deliverPurchase
                    // gets null, so the callback still hears a status with no end date.
                    if ((monthPurchase != null)
                            && (monthPurchase.getPayload().equalsIgnoreCase(userKey))) {
                        Logger.info("GooglePlayPurchases", monthPurchase.toString());
                        deliverPurchase(monthPurchase, purchaseCallback);
                    } else if ((yearPurchase != null)
                            && (yearPurchase.getPayload().equalsIgnoreCase(userKey))) {
                        Logger.info("GooglePlayPurchases", yearPurchase.toString());
                        deliverPurchase(yearPurchase, purchaseCallback);
                    } else {
                        deliverPurchase(null, purchaseCallback);
                    }

                    List<String> skuList = inventory.getAllOwnedSkus();
                    if (skuList != null) {
                        ownedSkus = new ArrayList<String>(skuList);
                    }
                } else {
                    result2 = new Error(result.getMessage());
                }

                // Also runs after a failed query, then with the previous ownedSkus, possibly null,
                // and the error.
                if (inventoryCallback != null) {
                    inventoryCallback.onResult(ownedSkus, result2);
                }
                // Marked done even after a failed query, so later setPurchaseCallback calls replay
                // currentPurchase, which may be null.
                setupDone = true;
                querySkuDetails();
            }
        });
    }

    /**
     * Reads the sku_1 resource for the period; loadInventory and deliverPurchase accept it
     * alongside the sku_2 SKU from getSku.
     */
    private String getAlternateSku(SubscriptionPeriod period) {
        int id = period == SubscriptionPeriod.Monthly ? R.string.google_iap_monthly_subscription_sku_1
                : R.string.google_iap_yearly_subscription_sku_1;

        return contextRef.get().getResources().getString(id);
    }

    /**
     * After dispose the connect methods return 6 and the queries stop; nothing here sets the
     * helper up again.
     */
    public void dispose() {
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }

    }

    /**
     * Primary SKU used for new subscription purchases and price lookups, read from resources on
     * each call.
     */
    public String getSku(SubscriptionPeriod period) {

        int id = period == SubscriptionPeriod.Monthly ? R.string.google_iap_monthly_subscription_sku_2
                : R.string.google_iap_yearly_subscription_sku_2;

        return contextRef.get().getResources().getString(id);
    }

    @Override
    public String getAuthHeader(SubscriptionPeriod period) {
        if (period == SubscriptionPeriod.Monthly) {
            return contextRef.get().getString(
                    R.string.google_subscription_code_1mo_recurring);
        } else {
            return contextRef.get().getString(
                    R.string.google_subscription_code_1yr_recurring);
        }
    }

    /**
     * With no purchase, the callback gets no trial, a null end date and Monthly. Otherwise the
     * purchase day is moved into the current period to estimate the next renewal. Example for a
     * monthly SKU: bought on the 15th, today the 20th; the date becomes this month's 15th, which
     * is before now, so one month is added and the end date is next month's 15th.
     */
    private void deliverPurchase(Purchase purchase, SyncCallback callback) {
        Date endDate = null;
        SubscriptionPeriod period = SubscriptionPeriod.Monthly;
        boolean freeTrial = false;

        if (purchase != null) {
            currentPurchase = purchase;
            // freeTrial is true only when the purchase state is 0.
            freeTrial = purchase.getState() == 0;
            Calendar purchableCal = Calendar.getInstance();
            purchableCal.setTimeInMillis(purchase.getPurchaseTime());

            Calendar now = Calendar.getInstance();

            // Moves the purchase day into the current period to get the next renewal date
            String sku = purchase.getSku();
            // A SKU matching neither yearly SKU is treated as monthly.
            if (sku.equalsIgnoreCase((getSku(SubscriptionPeriod.Yearly)))
                    || sku.equalsIgnoreCase(getAlternateSku(SubscriptionPeriod.Yearly))) {
                period = SubscriptionPeriod.Yearly;
                // Keeps the purchase month and day and swaps in the current year, moving on one
                // year if that date has already passed.
                purchableCal.set(Calendar.YEAR, now.get(Calendar.YEAR));
                if (purchableCal.before(now)) {
                    purchableCal.add(Calendar.YEAR, 1);
                }
            } else {
                purchableCal.set(Calendar.YEAR, now.get(Calendar.YEAR));
                // Calendar is lenient by default, so a purchase day past the end of the current
                // month rolls into the next month.
                purchableCal.set(Calendar.MONTH, now.get(Calendar.MONTH));
                if (purchableCal.before(now)) {
                    purchableCal.add(Calendar.MONTH, 1);
                }
            }
            endDate = purchableCal.getTime();
        }

        if (callback != null) {
            callback.onSubscriptionStatus(freeTrial, endDate, period, null);
        }
    }

    /**
     * Lowercases and turns hyphens into underscores, so "Pro-Monthly" becomes "pro_monthly"; null
     * stays null.
     */
    private String normalizeSku(String sku) {
        return sku != null ? sku.toLowerCase().replace('-', '_') : null;
    }

    private String buildPublicKey(Context context) {
        return context.getString(R.string.CONVERSION_LABEL)
                + context.getString(R.string.PAIRED_BLE_OEM_KEY)
                + context.getString(R.string.FONTS_MAP)
                + context.getString(R.string.SCHEME_BUNDLE_EXTRA);
    }

    @Override
    public void fetchRecords(AuthService.SyncCallback purchaseCallback,
            StringListCallback inventoryCallback) {
        setPurchaseCallback(purchaseCallback);
        setInventoryCallback(inventoryCallback);
    }

    public void setPurchaseCallback(AuthService.SyncCallback callback) {
        // After setup the callback is answered from currentPurchase and is not stored.
        if (setupDone) {
            deliverPurchase(currentPurchase, callback);
        } else {
            this.purchaseCallback = callback;
        }
    }

    public void setInventoryCallback(StringListCallback callback) {
        // After setup the callback gets the cached ownedSkus with no error, even if the first
        // query had failed.
        if (setupDone) {
            if (callback != null) {
                callback.onResult(ownedSkus, null);
            }
        } else {
            this.inventoryCallback = callback;
        }
    }

    @Override
    public int connectWithToken(Activity activity, String token,
            EventListener listener) {
        Logger.verbose("GooglePlayPurchases", "buying " + token);
        // The normalized SKU is both launched and kept in pendingSku for the inventory listener
        // and handleActivityResult.
        token = pendingSku = normalizeSku(token);
        // With no SKU or helper, the method returns 6 without launching. Otherwise it returns
        // resultCode as it stands after launchPurchaseFlow returns: 9 unless the listener has
        // already stored 7.
        resultCode = 9;
        if ((token != null) && (iabHelper != null)) {
            String payLoad = AccountManager.getInstance().getUserKey();
            iabHelper.launchPurchaseFlow(activity, token, 111,
                    new InAppPurchaseListener(this, listener), payLoad);
        } else {
            return 6;
        }
        return resultCode;
    }

    @Override
    public int connect(Activity activity, SubscriptionPeriod period,
            EventListener listener) {
        // Same steps as connectWithToken, but for the period's primary SKU through the
        // subscription purchase flow.
        pendingSku = getSku(period);
        Logger.verbose("GooglePlayPurchases", "buying " + pendingSku);
        String sku = pendingSku = normalizeSku(pendingSku);
        resultCode = 9;
        if ((sku != null) && (iabHelper != null)) {
            String payLoad = AccountManager.getInstance().getUserKey();
            iabHelper.launchSubscriptionPurchaseFlow(activity, sku, 111,
                    new SubscriptionPurchaseListener(this, listener), payLoad);
        } else {
            return 6;
        }
        return resultCode;
    }

    @Override
    public void signOut(Activity activity) {

    }

    /**
     * Returns 9 as soon as the price query starts, or 6 without a helper; getToken sees the prices
     * only after the listener stores them.
     */
    public int querySkuDetails() {
        if (iabHelper == null) {
            return 6;
        }
        ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(getSku(SubscriptionPeriod.Monthly));
        skuList.add(getSku(SubscriptionPeriod.Yearly));

		iabHelper.querySkuDetailsAsync("subs", skuList,
		        new IabHelper.SkuDetailsListener() {

		            @Override
		            public void onSkuDetailsFinished(IabResult iabResult, Map<String, SkuDetails> skuDetails) {
		                // On failure, or for a SKU missing from the map, the previously cached
		                // price stays.
		                if (iabResult.isSuccess()) {
		                    SkuDetails monthDetails = skuDetails.get(getSku(SubscriptionPeriod.Monthly));
		                    if (monthDetails != null) {
		                        monthlyPrice = monthDetails.getPrice();
		                    }
		                    SkuDetails yearDetails = skuDetails.get(getSku(SubscriptionPeriod.Yearly));
		                    if (yearDetails != null) {
		                        yearlyPrice = yearDetails.getPrice();
		                    }
		                }
		            }
		        });
        return 9;
    }

    @Override
    public String handleActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Before setup finishes, or without a helper, the result is not handed to the helper and
        // null is returned.
        if ((iabHelper != null) && setupDone) {
            boolean handled = iabHelper.handleActivityResult(requestCode, resultCode, data);
            // Returns pendingSku only when the helper claimed the result and it was RESULT_OK; the
            // purchase outcome still arrives through the purchase listener.
            if ((resultCode == Activity.RESULT_OK) && handled) {
                return pendingSku;
            }
        }
        return null;
    }

    @Override
    public String getToken(SubscriptionPeriod period) {
        if (SubscriptionPeriod.Monthly == period) {
            return monthlyPrice;
        }
        if (SubscriptionPeriod.Yearly == period) {
            return yearlyPrice;
        }
        return null;
    }

    @Override
    public void sync(String productId, EventListener listener) {
        if (productId == null || iabHelper == null)
            return;
        ArrayList<String> skuList = new ArrayList<String>();
        final String normalizedSku = productId.toLowerCase().replace('-', '_');
        skuList.add(normalizedSku);

		iabHelper.querySkuDetailsAsync("inapp", skuList,
		        new IabHelper.SkuDetailsListener() {
		            @Override
		            public void onSkuDetailsFinished(IabResult iabResult, Map<String, SkuDetails> skuDetails) {
		                if (iabResult.isSuccess()) {
		                    SkuDetails productDetail = skuDetails.get(normalizedSku);
		                    if (productDetail != null) {
		                        String productPrice = productDetail.getPrice();
		                        if (productPrice != null) {
		                            listener.onMessage(productId, productPrice);
		                        }
		                    }
		                }
		            }
		        });
    }
}
