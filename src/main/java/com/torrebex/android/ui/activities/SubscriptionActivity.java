/*
 * Offers monthly and yearly subscription plans and completes a purchase through the payment helper
 * obtained from StoreManager. onCreate picks the trial or regular layout from StoreManager and
 * labels the plan buttons with prices from the helper. A plan button records selectedPeriod and
 * starts the helper's connect with this activity as listener. onResult logs the purchase and asks
 * StoreManager to buy the plan; on success a dialog is posted to the main thread, and closing it
 * finishes the activity. onStatus shows a failure dialog while the activity is alive.
 */
package com.torrebex.android.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.torrebex.android.managers.AuthService;
import com.torrebex.android.managers.EventListener;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import java.util.Date;

import member.android.trxshop.R;

public class SubscriptionActivity extends PEARBaseActivity implements EventListener {
    /**
     * The initializer runs when the activity is constructed, before onCreate; the same helper
     * supplies prices and receives activity results.
     */
    private AuthService authService = StoreManager.getInstance().getPaymentHelper();
    /**
     * Set in onCreate when the trial layout is used, and it selects the trial success message.
     */
    boolean isTrial = false;
    /**
     * Kept between the button click and onResult, which uses it for analytics and purchasePlan; it
     * is null until a plan button is clicked.
     */
    private StoreManager.SubscriptionPeriod selectedPeriod;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the helper without filtering by request code.
        this.authService.handleActivityResult(requestCode, resultCode, data);
    }

    public void onClickButtonClose(View v) {
        finish();
    }

    public void onClickButtonSubscriptionMonth(View v) {
        selectedPeriod = StoreManager.SubscriptionPeriod.Monthly;
        this.authService.connect(this, selectedPeriod, this);
    }

    public void onClickButtonSubscriptionYear(View v) {
        selectedPeriod = StoreManager.SubscriptionPeriod.Yearly;
        this.authService.connect(this, selectedPeriod, this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLogTag(SubscriptionActivity.class.getSimpleName());

        // This makes the background transparent
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (StoreManager.getInstance().buildActionFilter()) {
            this.isTrial = true;
            setContentView(R.layout.trial_activity);
        } else {
            setContentView(R.layout.subscription_activity);
        }

        Button monthButton = findViewById(R.id.subscription_month_button);
        // A null price, or a button missing from the chosen layout, leaves the button's text as it
        // is in the layout.
        String price = authService.getToken(StoreManager.SubscriptionPeriod.Monthly);
        if (price != null && monthButton != null) {
            String priceText = String.format(getString(R.string.subscription_format_month_price), price);
            monthButton.setText(priceText);
        }
        Button yearButton = findViewById(R.id.subscription_year_button);
        price = authService.getToken(StoreManager.SubscriptionPeriod.Yearly);
        if (price != null && yearButton != null) {
            String priceText = String.format(getString(R.string.subscription_format_year_price), price);
            yearButton.setText(priceText);
        }

    }

    @Override
    public void onMessage(String message, String type) {


    }

    @Override
    public void onResult(String orderID, String signature, String sku, Double price, String currency) {
        // Logged before purchasePlan runs, so it is recorded whatever that step returns. The
        // period label is "Month" for monthly and "Year" otherwise.
        Analytics.logPurchase(orderID, sku, price, currency, "Galaxy", this.selectedPeriod == StoreManager.SubscriptionPeriod.Monthly ? "Month" : "Year");

        StoreManager.getInstance().purchasePlan(this.selectedPeriod, new StoreManager.PurchaseCallback() {
            @Override
            public void onComplete(boolean success, Date expirationDate, String identity) {
                if (success) {
                    // The dialog is posted to the main looper because the callback's thread is not
                    // assumed; a failed purchasePlan shows nothing here.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            int titleResId = R.string.subscription_purchase_succeeded_title;
                            // The trial message takes precedence; otherwise the message follows
                            // the chosen period.
                            int informationResId = isTrial ? R.string.subscription_purchase_succeeded_trial :
                                                    selectedPeriod == StoreManager.SubscriptionPeriod.Monthly ? R.string.subscription_purchase_succeeded_monthly :
                                                    R.string.subscription_purchase_succeeded_yearly;

                            InfoDialog dialog = new InfoDialog(SubscriptionActivity.this, titleResId, informationResId, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });

                            dialog.show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onStatus(int status, String message) {

        if (!isFinishing() && !isDestroyed()) {
            // Only show the dialog while the activity is still alive
            InfoDialog dialog = new InfoDialog(this, R.string.purchase_failed_title, status, message);
            dialog.show();
        }
    }
}
