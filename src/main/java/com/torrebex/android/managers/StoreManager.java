package com.torrebex.android.managers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.torrebex.android.billing.GooglePlayPurchases;
import com.torrebex.android.model.Membership;
import com.torrebex.android.model.Program;
import com.torrebex.android.partners.samsung.SamsungPurchaseHelper;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.prompt.JsonFileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the signed-in user's membership record, the purchase helpers and the list of one-off
 * purchase codes, and keeps the membership in step with both the server and the app store.
 */
public class StoreManager extends PearManager<StoreManager> {

    private Membership subscriptionStore;
    private GooglePlayPurchases paymentHelper;
    private SamsungPurchaseHelper samsungHelper;
    private List<String> purchasedCodes;
    private boolean subscriptionChecked;

    private static volatile StoreManager instance;

    /**
     * Each trainer update asks the server for the subscription list again, which in turn re-checks
     * the store through refreshSubscriptions.
     */
    private ExtrasListener trainerUpdateListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle extras) {
            Logger.debug("StoreManager", "We have updated our trainer data, make sure our subscription data matches.");
            requestSubscriptionList();
        }
    };

    /**
     * The store check runs in two callbacks; the subscription callback acts only on its first
     * result, tracked by subscriptionChecked, which is reset here on every refresh.
     */
    private void refreshSubscriptions() {
        subscriptionChecked = false;

        AuthService.SyncCallback subscriptionCallback = new AuthService.SyncCallback() {
            @Override
            public void onSubscriptionStatus(boolean data, Date date, SubscriptionPeriod period, Error error) {
                // A repeated result for the same refresh is logged and dropped, so one refresh can
                // renew a subscription at most once.
                if (subscriptionChecked) {
                    Logger.warn("StoreManager", "Subscription request completed: multiple times");
                    return;
                }

                subscriptionChecked = true;
                Logger.info("StoreManager", String.format("Subscription request completed: purchased %s, expirations %s",
                        data ? "YES" : "NO",
                        date == null ? "" : date.toString()));

                // A store result of no purchase never clears or shortens the membership held on
                // the server.
                if (!data) {
                    return;
                }

                Date existingSubscription = getSubscriptionDate();
                String code = getPaymentHelper().getAuthHeader(period);

                String oldCode = subscriptionStore != null ? subscriptionStore.getCode() : null;

                // Renewal happens only when the store date is later than what we hold: with no
                // stored date it must be in the future, otherwise it must be after the stored
                // expiry. A store date equal to or before the stored one falls through every
                // branch and does nothing.
                if (existingSubscription == null && date == null) {
                    // nothing on server [or expired], nothing from store => nothing to do
                    Logger.warn("StoreManager", "nothing on server [or expired], nothing from store => nothing to do");
                } else if (existingSubscription != null && date == null) {
                    // server has valid subscription, nothing from store => do nothing
                    Logger.warn("StoreManager", "server has valid subscription, nothing from store => do nothing");
                } else if (existingSubscription == null && date != null) {

                    if (date.after(new Date())) {
                        Logger.warn("StoreManager", "renewing subscription from app store - normal auto-renew or new subscription");
                        renewSubscription(code, date);
                    } else {
                        Logger.warn("StoreManager", "NOT renewing; date in the past");
                    }

                } else if (existingSubscription != null && date != null && date.after(existingSubscription)) {
                    Logger.warn("StoreManager", "renewing subscription from app store - normal auto-renew");
                    renewSubscription(code, date);
                }
            }
        };

        AuthService.StringListCallback premiumCallback = new AuthService.StringListCallback() {
            @Override
            public void onResult(List<String> skus, Error error) {

                Logger.info("StoreManager", String.format(Locale.ENGLISH, "Premium purchase request completed %d purchases", skus == null ? 0 : skus.size()));

                // A null or empty result keeps the previous list, so a failed or empty fetch never
                // wipes purchases already saved to disk.
                if (skus != null && !skus.isEmpty()) {
                    purchasedCodes = skus;
                    JsonFileHelper.writeJson(getPremiumFile(), purchasedCodes);
                }
            }
        };

        // The saved list is loaded from disk only once and then kept in memory; if nothing can be
        // read it starts as an empty list.
        if (purchasedCodes == null) {
            purchasedCodes = JsonFileHelper.readJsonStringList(getPremiumFile());
            if (purchasedCodes == null) {
                purchasedCodes = new ArrayList<String>();
            }
        }

        // With neither purchase helper present, for example after onDestroy, the store is not
        // asked at all.
        AuthService auth = getPaymentHelper();
        if (auth != null) {
            auth.fetchRecords(subscriptionCallback, premiumCallback);
        }

        // Failures here only skip the analytics property and never stop the refresh.
        try {
            Analytics.setProperty("Subscription code", getSubscriptionCode());
        } catch (Exception e) {
            Logger.warn("StoreManager", "could not get subscription code");
        }
    }

    /**
     * A membership record is created only when a non-empty user key exists; otherwise it stays
     * null until updateFromServer creates one.
     */
    public StoreManager(Context context) {
        super(context);

        String user = AccountManager.getInstance().getUserKey();
        if (user != null && user.length() > 0) {
            subscriptionStore = new Membership(context, user);
        }

        LocalSettingsManager.getInstance().getString("developer_force_google_pay");
        paymentHelper = new GooglePlayPurchases(context);
    }

    /**
     * Purchases are saved per user in a folder under the private "membership" directory. With no
     * user key the file sits directly in that directory and so is shared.
     */
    private File getPremiumFile() {
        String user = AccountManager.getInstance().getUserKey();
        File adir = getContext().getDir("membership", Context.MODE_PRIVATE);
        if (user != null) {
            adir = new File(adir, user);
        }
        if (!adir.exists()) {
            adir.mkdirs();
        }
        return new File(adir, "premium.json");
    }

    private void requestSubscriptionList() {

        PEARAPIManager.getInstance().getSubscriptions(new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                updateFromServer(response);
            }
        }, new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                String s = error != null ? error.getMessage() : "unknown error";
                // The raw response body, when there is one, replaces the plain error message in
                // the log.
                if (error != null && error.networkResponse != null) {
                    s = new String(error.networkResponse.data);
                }
                Logger.warn("StoreManager", "Subscription list request failed: " + s);
            }
        });
    }


    @Override
    protected void onLaunch() {
        super.onLaunch();
        requestSubscriptionList();

        // The listener is removed again in onLogout.
        AccountManager.getInstance().registerListener(trainerUpdateListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_TRAINER_UPDATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (paymentHelper != null) {
            paymentHelper.dispose();
            paymentHelper = null;
        }
        if (samsungHelper != null) {
            samsungHelper.dispose();
            samsungHelper = null;
        }

        subscriptionStore = null;

    }

    @Override
    protected void onLogout() {
        super.onLogout();
        AccountManager.getInstance().unregisterListener(trainerUpdateListener);
    }

    /**
     * Throws until setInstance has been called for this manager.
     */
    public static StoreManager getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("Must Initialize Manager before using getInstance()");
    }

    @Override
    protected void setInstance(StoreManager mgr) {
        instance = mgr;
    }

    /**
     * True only when the current membership code contains "_0m".
     */
    public boolean buildActionFilter()
    {
        if (subscriptionStore != null) {
            String code = subscriptionStore.getCode();
            if (code != null && code.contains("_0m")) {
                return true;
            }
        }
        return false;
    }


    /**
     * The Samsung helper, when set, takes priority over Google Play. May return null, and callers
     * that dereference the result straight away will then throw.
     */
    public AuthService getPaymentHelper() {

        if (samsungHelper != null) {
            return samsungHelper;
        } else if (paymentHelper != null) {
            return  paymentHelper;
        }
        return null;

    }

    public String getSubscriptionCode() {
        return subscriptionStore == null ? null : subscriptionStore.getCode();
    }

    public Date getSubscriptionDate() {
        return  subscriptionStore == null ? null : subscriptionStore.getExpiresOn();
    }

    /**
     * The code checks below apply only to an active membership, and an expired trial or promo
     * reports false. Codes starting with "trial_3m" also count as isTrial.
     */
    public boolean isTrialThreeMonth() {
        if (hasSubscription()) {
            String code = subscriptionStore.getCode();

            if (code != null && code.startsWith("trial_3m")) {
                return true;
            }
        }
        return false;
    }


    public boolean isPromo() {
        if (hasSubscription()) {
            String code = subscriptionStore.getCode();

            if (code != null && code.startsWith("promo")) {
                return true;
            }
        }
        return false;
    }
    public boolean isTrial() {
        if (hasSubscription()) {
            String code = subscriptionStore.getCode();

            if (code != null && code.startsWith("trial")) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSubscription() {
        return subscriptionStore == null ? false : subscriptionStore.isActive();
    }

    public enum SubscriptionPeriod {
        Monthly,
        Yearly
    }

    public interface PurchaseCallback {
        void onComplete(boolean success, Date date, String subscription);
    }

    public void startPurchase(Activity activity) {
        getPaymentHelper().signOut(activity);
    }

    /**
     * The code and date are stored locally and listeners are notified before the server call, so
     * on failure the local record still holds them.
     */
    public void loadSubscription(final Date date, final String code, final PurchaseCallback callback) {

        PEARAPIManager.SuccessCallback success = new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                saveSubscription(code, date);
                // The server's first subscription code, when present, is passed to the callback in
                // place of the requested one.
                String sub = code;
                try {
                    JSONArray arr = response.getJSONArray("subscriptions");
                    if (arr.length() > 0)
                    {
                        JSONObject obj = arr.getJSONObject(0);
                        sub = obj.getString("code");
                    }

                    // getJSONArray throws if "plans" is missing, so the null check never fires. A
                    // missing key skips the analytics property, but the callback still reports
                    // success.
                    JSONArray arr2 = response.getJSONArray("plans");
                    if (arr2 != null) {

                        for (int i = 0; i < arr2.length(); i++) {

                            JSONObject plan = arr2.getJSONObject(i);
                            Map<String, Object> map = JsonFileHelper.parseJsonMap(plan.toString());

                            Program program = new Program(map);
                            PlanManager.getInstance().updatePlan(program);
                        }
                    }
                    Analytics.setProperty("Subscription code", sub);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.warn("StoreManager", "could not get code from server response");
                }
                if (callback != null)
                    callback.onComplete(true, date, sub);
            }
        };

        PEARAPIManager.ErrorCallback error = new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                // On any server error the callback gets false with a null date and code.
                if (callback != null)
                    callback.onComplete(false, null, null);
            }
        };


        PEARAPIManager.getInstance().subscribe(code, date, success, error);
    }

    private void saveSubscription(String code, Date date) {

        if (subscriptionStore != null) {
            subscriptionStore.setMembership(code, date);
        }

        dispatchEvent(AccountManager.AccountEvent.ACCOUNT_LISTENER_UPDATE_SUBSCRIPTION);
    }

    /**
     * The expiry is counted from the current time, not from the existing expiry. For example,
     * Monthly bought on Jan 31 gives Feb 28 or 29, because Calendar clamps the day.
     */
    public void purchasePlan(SubscriptionPeriod period, final PurchaseCallback callback) {

        Date newDate = new Date();
        newDate = addPeriod(newDate, period);

        final String code = getPaymentHelper().getAuthHeader(period);
        loadSubscription(newDate, code, callback);
    }

    /**
     * The same code can be added more than once; nothing removes duplicates. The whole list is
     * written back to disk on every add.
     */
    public void addPurchase(String sku) {
        if (sku != null) {
            if (purchasedCodes == null) {
                purchasedCodes = new ArrayList<>();
            }
            purchasedCodes.add(sku);
            JsonFileHelper.writeJson(getPremiumFile(), purchasedCodes);
        }
    }

    public boolean hasPurchase(String sku) {
        if (purchasedCodes != null) {
            return purchasedCodes.contains(sku);
        }
        return false;
    }


    private Date addPeriod(Date date, SubscriptionPeriod period) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        switch (period) {
            case Monthly:
                calendar.add(Calendar.MONTH, 1);
                break;
            case Yearly:
                calendar.add(Calendar.YEAR, 1);
                break;
        }

        return calendar.getTime();
    }

    /**
     * saveSubscription also runs again inside loadSubscription, so listeners receive the update
     * event twice.
     */
    private void renewSubscription(String code, Date date) {
        Analytics.logEvent("Renew Subscription", "Subscription code", code);
        Analytics.setProperty("Subscription Renewal Last Date ", new Date());
        saveSubscription(code, date);
        loadSubscription(date, code, null);
    }

    /**
     * Saves the server's membership first, so refreshSubscriptions compares store results against
     * the newest server expiry.
     */
    private void updateFromServer(JSONObject response) {

        if (subscriptionStore == null) {
            subscriptionStore = new Membership(this.getContext(), AccountManager.getInstance().getUserKey());
        }
        subscriptionStore.saveMembership(response);
        refreshSubscriptions();

        dispatchEvent(AccountManager.AccountEvent.ACCOUNT_LISTENER_UPDATE_SUBSCRIPTION);
    }
}
