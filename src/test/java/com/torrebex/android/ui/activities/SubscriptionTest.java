/*
 * Opens the membership screen from Home's drawer and taps the monthly purchase button. The store
 * answers the purchase as unpaid, so the test expects the purchase-failed dialog and no
 * subscription on the store manager.
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torrebex.android.TestHost;
import com.torrebex.android.managers.StoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import member.android.trxshop.R;

/** The membership screen from Home's drawer; the store (billing stand-in) answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Test
    public void aMonthlyPurchaseTheStoreLeavesUnpaidGrantsNoSubscription() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));
        TestHost.tapDrawerEntry(home, R.string.home_menu_subscription);
        // The drawer tap starts the activity through the application, so its intent is read from
        // the application's shadow.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class, next).setup().get();
        assertTrue(TestHost.visibleTexts(screen.getWindow().getDecorView()).contains("Monthly"));

        screen.findViewById(R.id.subscription_month_button).performClick();
        // Idled so the purchase answer and the dialog it shows are processed before the dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(app.getString(R.string.purchase_failed_title)));
        assertFalse(StoreManager.getInstance().hasSubscription());
    }
}
