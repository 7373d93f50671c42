/*
 * Checks the store right after the managers are created: no subscription is reported, a plan whose
 * expires_on lies in the past still needs a purchase, and a monthly subscription purchase started
 * through the payment helper ends in one failure status. setUp starts the work manager and then
 * the managers on the application context, and drains the main looper so the billing callbacks
 * have run before either test reads the store.
 */
package com.torrebex.android.managers;

import com.torrebex.android.TestHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.torrebex.android.model.Program;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import member.android.trxshop.R;

/** The store as the app starts it: Play billing is set up, but nothing is owned or bought. */
@RunWith(RobolectricTestRunner.class)
public class StoreManagerTest {

    @Before
    public void setUp() {
        TestHost.startWorkManager(RuntimeEnvironment.getApplication());
        PearManager.createManagers(RuntimeEnvironment.getApplication());
        // billing setup and the inventory query answer on the main thread
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storeAnswersUnpaidAndThePremiumGateHolds() {
        StoreManager store = StoreManager.getInstance();
        assertFalse(store.hasSubscription());

        // A plan map holding only a sku and an expires_on stamp in the past; Program is built from
        // it and must still report that a purchase is needed.
        Map<String, Object> plan = new HashMap<>();
        plan.put("sku", "CFN000123-00");
        plan.put("expires_on", "2001-01-01T00:00:00.000Z");
        assertTrue(new Program(plan).needsPurchase());
    }

    @Test
    public void aSubscriptionPurchaseDoesNotComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Collects every status the listener gets; a result is recorded as 0, so a purchase that
        // did complete would break the size or value checks below.
        final List<Integer> statuses = new ArrayList<>();
        StoreManager.getInstance().getPaymentHelper().connect(activity, StoreManager.SubscriptionPeriod.Monthly, new EventListener() {
            @Override
            public void onStatus(int status, String direction) {
                statuses.add(status);
            }

            @Override
            public void onMessage(String elementId, String value) {
            }

            @Override
            public void onResult(String recordId, String itemId, String id, Double value, String units) {
                statuses.add(0);
            }
        });
        // Drains the main looper so the connect attempt's callbacks arrive before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one callback is expected, and the status it carries is compared as an int
        // against the purchase_failed string resource id.
        assertEquals(1, statuses.size());
        assertEquals(R.string.purchase_failed, (int) statuses.get(0));
        assertFalse(StoreManager.getInstance().hasSubscription());
    }
}
