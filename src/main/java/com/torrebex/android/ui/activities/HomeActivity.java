/*
 * Main screen of the app: a drawer layout whose content is a navigation fragment and whose drawer
 * is a menu fragment, driven by HomeViewModel. onCreate restores an interrupted workout session,
 * then shows at most one of a terms dialog, release notes, a welcome video or in-app messages. It
 * also installs a navigator that turns view-model requests into activity launches. Listener
 * lifetimes are paired: account listeners from onStart to onStop, the drawer listener from
 * onResume to onPause, and the in-app listener from onCreate to onDestroy.
 */
package com.torrebex.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.VolleyError;
import com.torrebex.android.AppConstants;
import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.ExtrasListener;
import com.torrebex.android.managers.InAppMessageManager;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.managers.WorkoutHistoryManager;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.Connections;
import com.torrebex.android.model.PlanCatalog;
import com.torrebex.android.model.TrainerList;
import com.torrebex.android.model.UserCodeImages;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.partner.PartnerManager;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.sensors.SensorDeviceManager;
import com.torrebex.android.sensors.bluetooth.BluetoothController;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.ui.fragments.HomeMenuFragment;
import com.torrebex.android.ui.fragments.HomeNavigationFragment;
import com.torrebex.android.ui.viewmodels.HomeViewModel;
import com.torrebex.android.ui.widgets.dialogs.HelpDialog;
import com.torrebex.android.ui.widgets.dialogs.ImageCarouselDialog;
import com.torrebex.android.ui.widgets.dialogs.ReleaseNotesDialog;
import com.torrebex.android.ui.widgets.dialogs.TermsUpdateDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import member.android.trxshop.R;

import org.json.JSONObject;

public class HomeActivity extends PEARBaseActivity<HomeViewModel> {

    /**
     * Null when the layout has no drawer_layout; most uses check for that.
     */
    private DrawerLayout drawerLayout;
    private HomeNavigationFragment navigationFragment;
    /**
     * Horizontal shift last applied to the content view. Each slide animation starts from this
     * value, so consecutive frames join up.
     */
    private float lastDrawerOffset = 0;

    /**
     * Looked up in onCreate. refreshMenu and the drawer listener skip their work while it is null.
     */
    HomeMenuFragment menuFragment;

    /**
     * Registered only in onCreate, and only when no terms, release-notes or welcome step took
     * precedence; it is removed in onDestroy.
     */
    ExtrasListener inAppListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle b) {
            Logger.verbose(logTag, "received in-app message");
            // Skips the dialog once the activity is finishing.
            if (!isFinishing()) {
                InAppMessageManager.getInstance().showDialog(HomeActivity.this);
            } else {
                Logger.error(logTag, "Not showing InApp: activity being closed");
            }
        }
    };

    /**
     * Registered in onStart and removed in onStop. onResume reloads the avatar itself, which
     * covers updates that arrive while the screen is stopped.
     */
    ExtrasListener avatarListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle b) {
            if (drawerLayout != null) {
                ImageView avatar = drawerLayout.findViewById(R.id.user_avatar_button);
                ImageLoader.loadImageWithOptions(avatar, viewModel.getAccountId(), ContextCompat.getDrawable(HomeActivity.this, R.drawable.common_ph_profile_picture), ContextCompat.getDrawable(HomeActivity.this, R.drawable.common_ph_profile_picture), true, true);
            }
        }
    };

    /**
     * Also paired with onStart and onStop. It redraws the membership subtitle when the
     * subscription changes.
     */
    ExtrasListener subscriptionListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle b) {
            refreshMenu();
        }
    };

    /**
     * Sets drawerLayout, which every later drawer use depends on. Only the name is filled in here;
     * the avatar is loaded in onResume.
     */
    private void setupDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            TextView userFriendlyName = drawerLayout.findViewById(R.id.user_friendly_name);
            userFriendlyName.setText(viewModel.getAccountName());
        }
    }

    private void refreshMenu() {
        if (menuFragment != null) {
            menuFragment.updateMembershipSubtitle();
        }
    }

    /**
     * Handles a session id left in settings; null and empty both mean there is none. Missing logs
     * cause the id to be deleted and cleared, and a first-beat workout that is not complete is
     * added to history and cleared. Otherwise the results screen opens with the id, and the
     * setting is left untouched here.
     */
    private void restoreLastSession() {
        String lastSessionID = LocalSettingsManager.getInstance().getString("LastSessionID");
        if (lastSessionID != null && lastSessionID.length() > 0) {
            Workout3 workout = WorkoutHistoryManager.getInstance().getWorkout(lastSessionID);
            if (workout == null) {
                Logger.error(logTag, "Found stored session but logs are missing");
                WorkoutHistoryManager.getInstance().deleteWorkout(lastSessionID);
                // Storing "" rather than removing the key keeps it present, but the length check
                // above treats it as empty next time.
                LocalSettingsManager.getInstance().setString("LastSessionID", "");
            } else if (workout.isFirstBeat() && !workout.isComplete()) {
                Logger.info(logTag, "Auto save old calibration workout");
                WorkoutHistoryManager.getInstance().addSession(lastSessionID);
                LocalSettingsManager.getInstance().setString("LastSessionID", "");
            } else {
                Logger.info(logTag, "Found old workout data, show results.");
                Bundle args = new Bundle();
                args.putSerializable("session", lastSessionID);
                navigateTo(WorkoutResultsActivity.class, args);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed, unfiltered, to PartnerManager.
        PartnerManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so returning to the app
        // shows this screen as it was left.
        moveTaskToBack(true);
    }

    public void onClickButtonClassSchedule(View view) {
        Bundle args = new Bundle();
        args.putSerializable("WebActivityURLKey", AppConstants.sSiteUrlSchedule);
        navigateTo(WebActivity.class, args);
    }

    public void onClickButtonEditProfile(View view) {
        Analytics.trackEvent("EditProfile");
        navigateTo(UserProfileSettingsActivity.class);
    }

    public void onClickButtonFindTrainer(View view) {
        Bundle args = new Bundle();
        args.putSerializable("WebActivityURLKey", "https://directory.trainers.example");
        args.putSerializable("WebActivityTitleKey", getString(R.string.home_menu_find_trainer));
        navigateTo(WebActivity.class, args);
    }

    public void onClickButtonHelp(View view) {
        Analytics.trackEvent("Help");
        new HelpDialog(this).show();
    }

    public void onClickButtonPartners(View view) {
        navigateTo(PartnerActivity.class);
    }

    public void onClickButtonSensors(View view) {
        Analytics.trackEvent("Sensors");
        if (! BluetoothController.isBluetoothEnabled(this)) {
            showMessage(R.string.bluetooth_is_off_title, R.string.bluetooth_is_off_message);
        } else {
            navigateTo(SensorsActivity.class);
        }
    }

    public void onClickButtonSettings(View view) {
        Analytics.trackEvent("Settings");
        navigateTo(SettingsActivity.class);
    }

    public void onClickButtonShopGear(View view) {
        ChannelActivity.launch(ChannelActivity.ChannelActivityType.CHANNEL_ACTIVITY_TYPE_HARDWARE, this);
        Analytics.trackEvent("Shop Gear");
    }

    public void onClickButtonSubscription(View view) {
        Analytics.trackEvent("Subscription");

        StoreManager storeManager = StoreManager.getInstance();

        // An active trainer takes precedence: the trainer screen opens only if the account also
        // has a trainer, and otherwise a message shows. Without an active trainer, a paid
        // subscription that is neither promo nor trial gets a message, and every other case
        // reaches the subscription screen.
        TrainerList trainerList = AccountManager.getInstance().getTrainer();
        if (trainerList != null && trainerList.hasActiveTrainer()) {
            if (AccountManager.getInstance().hasTrainer()) {
                navigateTo(TrainerActivity.class);
            } else {
                showMessage(R.string.variant_app_membership_name, R.string.subscription_active_trainer_message);
            }

        } else
        // go to subscriptions screens only if upgrade is possible
        if (storeManager.hasSubscription() && !storeManager.isPromo() && !storeManager.isTrial()) {
            showMessage(R.string.variant_app_membership_name, R.string.subscription_active_message);
        } else {
            navigateTo(SubscriptionActivity.class);
        }
    }

    public void onClickButtonTrainer(View view) {
        navigateTo(TrainerActivity.class);
    }

    public void onClickImageButtonMenu(View view) {
        // Toggles the start-side drawer. This method has no null check, so drawerLayout must have
        // been found by setupDrawer.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void onClickImageButtonSearch(View view) {
        Analytics.trackEvent("Search");
        navigateTo(SearchActivity.class);
        // startActivity only queues the launch, so these attributes are set before the search
        // screen is created.
        Analytics.setAttribute("Section", "Search");
        Analytics.setAttribute("SubSection", "Home");
        Analytics.setAttribute("Section Position", "-1");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setLogTag("HomeActivity");

        setContentView(R.layout.home_activity);

        // Created before the fragments are looked up and before setupDrawer, which reads the
        // account name from it.
        viewModel = new HomeViewModel(this);

        navigationFragment = (HomeNavigationFragment) getFragmentManager().findFragmentById(R.id.content_frame);
        menuFragment = (HomeMenuFragment) getFragmentManager().findFragmentById(R.id.left_drawer);
        setupDrawer();

        // Runs before the first-launch dialogs. When it opens the results screen, those dialogs
        // are still created here.
        restoreLastSession();

        refreshMenu();

        Analytics.trackHomeShown();

        // Only the first true condition runs, so when terms and release notes are both due, only
        // the terms dialog shows now. In-app messages are registered only in the last branch.
        if (TermsUpdateDialog.canDismiss()) {
            TermsUpdateDialog termsUpdateDialog = new TermsUpdateDialog(this);
            termsUpdateDialog.show();
        } else if (viewModel.shouldShowReleaseNotes()) {
            ReleaseNotesDialog releasenotes = new ReleaseNotesDialog(this);
            releasenotes.show();
        } else if (viewModel.consumeOnBoardingFinished()) {
            viewModel.showWelcomeVideo(this);
        } else {
            InAppMessageManager message_manager = InAppMessageManager.getInstance();
            message_manager.registerListener(inAppListener, InAppMessageManager.InAppMessageEvent.INAPP_MESSAGE_UPDATE);
            message_manager.buildActionFilter();
        }

        initViews();

        // Set last, after initViews; the view model calls these methods to leave the screen.
        viewModel.setNavigator(new HomeViewModel.HomeNavigator() {

            @Override
            public void openChannel(String channelId) {
                Logger.debug(logTag, "Clicked channel: " + channelId);
                Bundle b = new Bundle();
                b.putString(ChannelActivity.ChannelActivityType.getTypeExtraKey(), ChannelActivity.ChannelActivityType.CHANNEL_ACTIVITY_TYPE_CHANNEL.getTypeName());
                b.putString(ChannelActivity.ChannelActivityType.getChannelExtraKey(), channelId);
                b.putString("WorkoutReviewOriginKey", HomeActivity.class.getSimpleName());
                HomeActivity.this.navigateTo(ChannelActivity.class, b);
            }

            @Override
            public void openItem(final String planId, final String workoutId, final BaseModel item, final boolean promo) {
                // When all three are null there is nothing to open. Otherwise the ids are tried
                // first against PlanManager.
                if (planId == null && workoutId == null && item == null) {
                    Logger.info(logTag, "No item to show!");
                    return;
                }

                final BaseModel workout = (workoutId != null ?PlanManager.getInstance().getWorkout(workoutId):null);
                final BaseModel plan = (planId != null ?PlanManager.getInstance().getPlan(planId):null);

                final Bundle args = new Bundle();

                // Neither id was found locally. If item is absent or is a bundle, the plan is
                // fetched by planId and the screen opens from the response, with the return
                // preventing a second launch below. Otherwise item's own attributes are passed.
                if (workout == null && plan == null) {
                    boolean mustFetchPlan = item == null || new PlanCatalog(item.getAttributes()).isBundle();
                    if (mustFetchPlan) {
                        showProgressDialog(null, "");
                        // A progress dialog covers the fetch and both callbacks dismiss it. On
                        // error only a message shows.
                        PEARAPIManager.getInstance().getPlan(planId, new PEARAPIManager.SuccessCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                dismissProgressDialog();
                                Map planAttributes = JsonFileHelper.parseJsonMap(response.toString());
                                PlanCatalog catalogPlan = new PlanCatalog(planAttributes);
                                args.putSerializable("WorkoutReviewPlanStoreKey", catalogPlan.getAttributes());
                                // promo is passed only on this fetched path; the local and item
                                // paths leave it out.
                                args.putBoolean("WorkoutReviewPromoKey", promo);
                                args.putString("WorkoutReviewOriginKey", HomeActivity.class.getSimpleName());
                                HomeActivity.this.navigateTo(WorkoutReviewActivity.class, args);
                            }
                        }, new PEARAPIManager.ErrorCallback() {
                            @Override
                            public void onError(VolleyError error) {
                                dismissProgressDialog();
                                Logger.error(logTag, "Error getting plan." );
                                showMessage(R.string.error, R.string.alert_store_access);
                            }
                        });

                        return;
                    } else {
                        args.putSerializable("WorkoutReviewPlanStoreKey", item.getAttributes());
                    }
                } else {
                    // With local hits the review screen gets ids rather than attributes: the
                    // workout's plan_workout_id and the plan's sku, each null if that field is
                    // missing.
                    if (workout != null) {
                        args.putString("WorkoutReviewWorkoutIdKey", workout.getStringOr("plan_workout_id", null));
                    }
                    if (plan != null) {
                        args.putString("WorkoutReviewPlanSKUKey", plan.getStringOr("sku", null));
                    }
                }
                args.putString("WorkoutReviewOriginKey", HomeActivity.class.getSimpleName());
                HomeActivity.this.navigateTo(WorkoutReviewActivity.class, args);
            }

            @Override
            public void openList(Map<String, String> parameters, String title, String banner, String description) {
                Bundle args = new Bundle();

                // note: caller must store parameters in an object that implements
                // java.io.Serializable in order for the object to be put inside of
                // Bundle
                if (parameters instanceof HashMap) {
                    // Any other Map type is left out of the bundle, so the results screen then
                    // gets no parameters.
                    args.putSerializable("search_result_parameters_key", (HashMap<String, String>)parameters);
                }

                // Null strings are omitted rather than stored, so the target sees those keys as
                // absent.
                if (title != null) {
                    args.putString("search_result_title_key", title);
                }
                if (banner != null) {
                    args.putString("search_result_banner_key", banner);
                }
                if (description != null) {
                    args.putString("search_result_description_key", description);
                }
                HomeActivity.this.navigateTo(SearchResultActivity.class, args);
            }

            @Override
            public void navigateTo(Class<?> targetClass, Bundle args) {
                HomeActivity.this.navigateTo(targetClass, args);
            }

            @Override
            public void onCheckInRequested()
            {
                UserCodeImages images = AccountManager.getInstance().getGymData();
                // Needs both URIs; the carousel shows the QR code first, then the barcode.
                if (images != null && images.getBarcodeUri() != null && images.getQrCodeUri() != null)
                {
                    String[] uris = new String[]{images.getQrCodeUri(), images.getBarcodeUri()};
                    ImageCarouselDialog dialog = new ImageCarouselDialog(HomeActivity.this, uris);
                    dialog.show();

                    // Check-in analytics use only the first gym's club name. Nothing is tracked
                    // when there are no gyms or that club is null.
                    List<Connections.Gym> gyms = AccountManager.getInstance().getConnections().getGyms();
                    if (gyms != null && gyms.size() > 0) {
                        BaseModel club = gyms.get(0).getClub();
                        if (club != null) {
                            Analytics.trackCheckIn("Phone", club.getString("name"));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Called even when onCreate took a dialog branch and never registered the listener.
        InAppMessageManager.getInstance().unregisterListener(inAppListener);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.verbose(logTag, "on New intent");
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (drawerLayout != null) {
            // Removed here and added again in onResume, so the listener is attached only while the
            // screen is in front and is never added twice.
            drawerLayout.removeDrawerListener(drawerListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (drawerLayout != null) {
            ImageView avatar = drawerLayout.findViewById(R.id.user_avatar_button);
            // Reloaded on every resume, so avatar and name changes made elsewhere show up on
            // return.
            ImageLoader.loadImageCropped(avatar, viewModel.getAccountId(), ContextCompat.getDrawable(this, R.drawable.common_ph_profile_picture), ContextCompat.getDrawable(this, R.drawable.common_ph_profile_picture), true);
            TextView userFriendlyName = drawerLayout.findViewById(R.id.user_friendly_name);
            if (userFriendlyName != null) {
                userFriendlyName.setText(viewModel.getAccountName());
            }

            drawerLayout.addDrawerListener(drawerListener);
        }

        refreshMenu();

        viewModel.handleDeferredAction(this);

        // Stop any running sensor scan
        SensorDeviceManager.getInstance().stopScan();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so these listeners never fire while the screen is stopped.
        AccountManager.getInstance().registerListener(avatarListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_AVATAR_UPDATE);
        AccountManager.getInstance().registerListener(subscriptionListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_UPDATE_SUBSCRIPTION);
    }

    @Override
    protected void onStop() {
        super.onStop();

        AccountManager.getInstance().unregisterListener(avatarListener);
        AccountManager.getInstance().unregisterListener(subscriptionListener);
    }

    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // Moves the content by 1/1.2 of the drawer's travel across the content width. With a
            // width of 1080 and a slideOffset of 0.5, the shift is 540 / 1.2 = 450.
            float offset = (slideOffset * navigationFragment.getView().getWidth()) / 1.2f;
            TranslateAnimation set = new TranslateAnimation(lastDrawerOffset, offset, 0,  0);
            // Zero duration with fillAfter applies the shift at once and keeps it after the
            // animation ends. Only the drawing moves; the view's layout position is unchanged.
            set.setDuration(0);
            set.setFillAfter(true);
            navigationFragment.getView().startAnimation(set);
            // Remembered as the starting point of the next frame's animation.
            lastDrawerOffset = offset;
        }

        @Override
        public void onDrawerClosed(View drawerView) { }

        @Override
        public void onDrawerOpened(View drawerView) {
            if (menuFragment != null) {
                // refreshHealthConnect runs each time the drawer finishes opening.
                menuFragment.refreshHealthConnect();
            }
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    };
}
