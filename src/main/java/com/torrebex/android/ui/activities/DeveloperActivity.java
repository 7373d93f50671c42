/*
 * Developer-only screen of test tools. It lists API servers fetched over HTTP, and after a
 * confirmation dialog it stores the chosen server URL in local settings and relaunches the app. It
 * also toggles a local settings flag, shows display metrics, posts test notifications that open
 * app URIs, and rewrites the store's subscription with chosen codes and expiry dates. serverList
 * holds the last fetched array, and each radio button's tag indexes into it, so the check listener
 * can map a button back to its server entry. Subscription changes go through startSubscription,
 * whose callback redraws the info panel.
 */
package com.torrebex.android.ui.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.torrebex.android.managers.CalendarManager;
import com.torrebex.android.managers.LaunchManager;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.model.Program;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.ui.widgets.dialogs.AlertBoxDialog;
import com.torrebex.android.ui.widgets.dialogs.FulfillDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import member.android.trxshop.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeveloperActivity extends PEARBaseActivity
{
    /**
     * Created in onCreate, and stopped and cleared in onDestroy. refreshServerList adds its
     * request here, so it must run after onCreate sets this field.
     */
    private RequestQueue requestQueue;
    /**
     * Last array received from the server list request, and null until that response arrives.
     * Button tags are positions in this array.
     */
    private JSONArray serverList;

    /**
     * Builds a fixed-text notification. Only when url is non-empty does tapping it fire an
     * ACTION_VIEW intent for that URI; otherwise the notification has no tap action.
     */
    private Notification buildNotification(String url) {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle("App notification")
                .setContentText("You got notified!");
        if (url != null && !url.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return builder.build();
    }

    /**
     * Used after a server change. The LaunchManager singleton is torn down before the restart
     * because the process, and its singletons, outlive the cleared task.
     */
    private void relaunchApp() {
        LaunchManager.getInstance().tearDown();
        restartApp();
    }

    /**
     * Starts the app again from its launcher in a fresh task and closes this screen.
     */
    private void restartApp() {
        Intent intent = new Intent(this, LauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void refreshServerList() {
        // Setting key that updateCurrentEndpoint writes with the chosen URL. It is null until a
        // server has been chosen, and then no button starts checked.
        final String current_server = LocalSettingsManager.getInstance().getString("TestAPIServer");
        final RadioGroup serverRadioGroup = findViewById(R.id.server_radio_group);
        // The listener is attached before any buttons exist, so adding the pre-checked button also
        // fires it, with no id yet (the group assigns ids after), which matches no view.
        serverRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // Each button carries its list position as its tag.
                    View checked = group.findViewById(checkedId);
                    if (checked == null) {
                        return;
                    }
                    // The tag is the boxed index stored in onResponse. It is unboxed here to pick
                    // the entry that is passed to the confirmation dialog.
                    updateCurrentEndpoint(serverList.getJSONObject((Integer) checked.getTag()));
                } catch (JSONException e) {
                    Logger.error(logTag, "refreshServerList: " + e.getMessage());
                }
            }
        });
        final DeveloperActivity activity = this;
        // Volley delivers both callbacks on the main thread, so they can add views to the group
        // directly.
        JsonArrayRequest serversRequest = new JsonArrayRequest(Request.Method.GET, "https://prod.services.example/api-svcs/gcp?partner=partner",
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            serverList = response;
                            if (serverList != null) {
                                // An entry missing "name" or "url" is logged and skipped, but
                                // index still advances, so every tag stays equal to its entry's
                                // position in serverList.
                                for (int index = 0; index < serverList.length(); ++index) {
                                    try {
                                        JSONObject server = serverList.getJSONObject(index);
                                        String server_name = server.getString("name");
                                        String server_url = server.getString("url");
                                        RadioButton serverButton = new RadioButton(activity);
                                        serverButton.setText(server_name + "\n" + server_url);
                                        serverButton.setTag(index);
                                        if (current_server != null) {
                                            // Only a button whose URL equals the stored one is
                                            // checked. Since the group keeps a single checked
                                            // button, a later matching entry would take the check
                                            // from an earlier one.
                                            serverButton.setChecked(current_server.equals(server_url));
                                        }
                                        serverRadioGroup.addView(serverButton);
                                    } catch (JSONException e) {
                                        Logger.error(logTag, "refreshServerList: " + e.getMessage());
                                    }
                                }
                            }
                        } catch (Error error) {
                            Logger.error(logTag, "refreshServerList: " + error.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(logTag, "refreshServerList: " + error.getMessage());
                    }
                });
        requestQueue.add(serversRequest);
    }

    /**
     * Shows the default display's DisplayMetrics.toString(), then a second block read from the
     * resources' display metrics plus the dimens_version dimension resource.
     */
    private void showScreenMetrics() {
        TextView tv = findViewById(R.id.screen_metrics);
        DisplayMetrics m = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(m);
        String metrics = m.toString();

        final float dpDensity = getResources().getDisplayMetrics().density;
        final float dpi = getResources().getDisplayMetrics().densityDpi;
        final float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // Despite the dp prefix, these hold raw pixel counts and dpi values. Storing ints in
        // floats makes them print with a trailing .0, so a width of 1080 appears as 1080.0.
        final float dpHeight = getResources().getDisplayMetrics().heightPixels;
        final float dpWidth = getResources().getDisplayMetrics().widthPixels;
        final float dpXdpi = getResources().getDisplayMetrics().xdpi;
        final float dpYdpi = getResources().getDisplayMetrics().ydpi;
        metrics += "\n\nNewDisplayMetrics{\n";
        metrics += "\tdimenFileBase=" + getResources().getDimension(R.dimen.dimens_version) + "\n";
        metrics += "\tdensity=" + dpDensity + ",\n";
        metrics += "\tdensityDpi=" + dpi + ",\n";
        metrics += "\theightPixels=" + dpHeight + ",\n";
        metrics += "\twidthPixels=" + dpWidth + ",\n";
        metrics += "\tscaledDensity=" + scaledDensity + ",\n";
        metrics += "\txdpi=" + dpXdpi + ",\n";
        metrics += "\tydpi=" + dpYdpi + "\n";
        metrics += "}";
        tv.setText(metrics);
    }

    /**
     * Reads the store's state and switches buttons: with a subscription only the expire button
     * shows, and without one only the trial and start buttons show. For example, no subscription
     * with code "abc" gives "Subscription expired : abc" plus a newline, followed by the date line
     * when a date exists.
     */
    private void refreshSubscriptionInfo() {
        boolean hasSubscription = StoreManager.getInstance().hasSubscription();
        Date expirationDate = StoreManager.getInstance().getSubscriptionDate();
        String code = StoreManager.getInstance().getSubscriptionCode();
        String info = "Subscription " + (hasSubscription?"":"expired ") + ": " + code + "\n";
        if (expirationDate != null) {
            Date now = new Date();
            // A date equal to now counts as expired, since after() is strict.
            if (expirationDate.after(now)) {
                info += "Expires: ";
            } else {
                info += "Expired: ";
            }
            info += expirationDate.toString();
        }
        findViewById(R.id.developer_expire_subscription_button).setVisibility(hasSubscription?View.VISIBLE:View.GONE);
        findViewById(R.id.developer_start_trial_button).setVisibility(hasSubscription?View.GONE:View.VISIBLE);
        findViewById(R.id.developer_start_subscription_button).setVisibility(hasSubscription?View.GONE:View.VISIBLE);
        TextView tv = findViewById(R.id.developer_subscription_info);
        tv.setText(info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLogTag("DeveloperActivity");
        Logger.debug(logTag, "onCreate");
        setContentView(R.layout.developer_activity);
        // Must come before refreshServerList, which queues its request on this queue.
        requestQueue = Volley.newRequestQueue(this);

        RadioButton forceGoogleButton = findViewById(R.id.developer_force_google);
        // The flag is the presence of the key; its stored value is never read.
        forceGoogleButton.setChecked(LocalSettingsManager.getInstance().getString("developer_force_google_pay") != null);
        forceGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LocalSettingsManager.getInstance().getString("developer_force_google_pay") == null) {
                    LocalSettingsManager.getInstance().setString("developer_force_google_pay", "force_google_enabled");
                } else {
                    // A click on an already checked RadioButton leaves it checked, so this branch
                    // unchecks it by hand and removes the key. That makes the button work as an
                    // on/off toggle.
                    forceGoogleButton.setChecked(false);
                    LocalSettingsManager.getInstance().remove("developer_force_google_pay");
                }
            }
        });

        showScreenMetrics();

        refreshServerList();

        refreshSubscriptionInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatch threads, and the field is cleared so the closed activity no
        // longer holds the queue.
        requestQueue.stop();
        requestQueue = null;
    }

    // Forces a crash
    public void forceCrash(View view) {
        // 4/0 is integer division by zero. It throws ArithmeticException before Logger.error runs,
        // so nothing is logged and the exception goes uncaught.
        Logger.error("TEST", " " + (4/0));
    }

    public void onClickButtonPushChannel(View view) {
        Notification notification = buildNotification("sportsapp://test?channel=samplechannel");
        if (notification != null) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // All three push buttons use id 0, so each new test notification replaces the one
            // shown before it.
            notificationManager.notify(0, notification);
        }
    }

    public void onClickButtonPushSKU(View view) {
        Notification notification = buildNotification("sportsapp://test?sku=CFN4cd9139227ce4f64b33758ed8672f7dd");
        if (notification != null) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(0, notification);
        }
    }

    public void onClickButtonPushSchedule(View view) {
        Notification notification = buildNotification("sportsapp://app?view=schedule&week=2017-02-06");
        if (notification != null) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(0, notification);
        }
    }

    public void onClickDeleteDeviceCalendar(View view) {
        CalendarManager.getInstance().deleteDeviceCalendar();
    }

    public void onClickButtonExpireSubscription(View view) {
        // Re-applies the current code with an expiry one day before now, after which the panel
        // reports "Expired:". Calendar.add crosses month ends, so on the first of a month the
        // expiry lands on the previous month's last day.
        String code = StoreManager.getInstance().getSubscriptionCode();
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        startSubscription(code, calendar.getTime());
    }

    public void onClickButtonStartTrialSubscription(View view) {
        Logger.error(logTag, "DEVELOPER MENU BUTTON SUBSCRIPTION RENEW");
        Analytics.log("DEVELOPER MENU BUTTON SUBSCRIPTION RENEW");

        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        // Calendar.add on MONTH keeps the day of month where it can and clamps it otherwise. A
        // trial started on the 31st therefore expires on the last day of a shorter next month.
        calendar.add(Calendar.MONTH, 1);

        startSubscription("trial_1m-basic-v1", calendar.getTime());
    }

    public void onClickButtonStartSamsungSubscription(View view) {
        // Code comes from a string resource and gets the same one-month expiry as the trial.
        String code = getString(R.string.samsung_subscription_code_1mo_recurring);
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        calendar.add(Calendar.MONTH, 1);
        startSubscription(code, calendar.getTime());
    }

    /**
     * Asks for confirmation before switching servers: on yes the URL is saved and the app
     * relaunched, and on no nothing changes. A server without "url" throws before the dialog
     * exists, so only a log line results.
     */
    private void updateCurrentEndpoint(final JSONObject server) {
        try {
            final String url = server.getString("url");
            final AlertBoxDialog dialog = new AlertBoxDialog(this, R.string.confirm_logout_message);
            dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // relaunchApp starts the launcher and finishes this activity but returns at
                    // once. The setString below therefore still runs before the launched activity
                    // is created on the main thread.
                    relaunchApp();
                    LocalSettingsManager.getInstance().setString("TestAPIServer", url);
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(R.string.no, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (JSONException e) {
            Logger.error(logTag, "updateCurrentEndpoint: " + e.getMessage());
        }

    }

    /**
     * The callback ignores succeeded and refreshes the panel whatever the outcome, so the panel
     * shows whatever the store now reports.
     */
    private void startSubscription(String code, Date date) {
        StoreManager.getInstance().loadSubscription(date, code, new StoreManager.PurchaseCallback() {
            @Override
            public void onComplete(boolean succeeded, Date subscriptionDate, String code) {
                refreshSubscriptionInfo();
            }
        });
    }

    public void onClickButtonFulfillScreen(View view) {
        // The dialog opens only when the list has entries; with an empty list the click does
        // nothing.
        final List<Program> actionsList = PlanManager.getInstance().buildActionFilter();
        if (!actionsList.isEmpty()) {
            FulfillDialog fulfillDialog = new FulfillDialog(this, actionsList);
            fulfillDialog.show();
        }
    }
}
