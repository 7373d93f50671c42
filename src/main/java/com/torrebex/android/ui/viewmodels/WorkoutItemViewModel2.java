/*
 * Backs a detail screen for a workout, a library plan or a store catalog item, and chooses which
 * single action button the screen shows. It holds up to three sources (a workout, a library
 * Program and a catalog PlanCatalog). resolveProduct swaps in the library copy from PlanManager
 * whenever one exists. refreshState then runs one of three state ladders, fires change
 * notifications, and the visibility getters read the resulting buttonState. onResume registers
 * PlanManager listeners and creates the watch-transfer controller, and onPause tears both down, so
 * gear methods expect to run between the two. Store callbacks record purchases, start downloads
 * and supply a localized price for the buy button.
 */
package com.torrebex.android.ui.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;

import com.android.volley.VolleyError;
import com.torrebex.android.managers.AppDataManager;
import com.torrebex.android.managers.AuthService;
import com.torrebex.android.managers.EventListener;
import com.torrebex.android.managers.ExtrasListener;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.managers.ScheduleManager;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.ExerciseGroup;
import com.torrebex.android.model.ImageSizes;
import com.torrebex.android.model.PlanCatalog;
import com.torrebex.android.model.Program;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.sensors.SensorDeviceManager;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.widgets.dialogs.AlertBoxDialog;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;
import com.torrebex.android.ui.widgets.dialogs.WorkoutTransferDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import member.android.trxshop.R;

import org.json.JSONObject;

/**
 * Most getters read the sources in a fixed priority, usually workout, then product, then bundle. A
 * non-null workout therefore masks the other two for titles, descriptions and media URLs.
 */
public class WorkoutItemViewModel2 extends BaseViewModel
        implements EventListener, GearTransferController.GearTransferListener {

    /**
     * Catalog data, either passed to the second constructor or built from the store response in
     * fetchBundleDetails. resolveProduct sets it back to null once the item is found in the
     * library.
     */
    private PlanCatalog bundle = null;
    /**
     * Next scheduled workout of a plan that has a schedule; null for unscheduled plans or when no
     * plan is resolved. It is recomputed on every resolveProduct.
     */
    private Workout2 currentPlanWorkout = null;
    private Workout2 workout = null;
    private Program product = null;

    /**
     * Exactly one value is current at a time, and each get*Visibility below returns VISIBLE only
     * for its own value. No getter exists for CONNECTING, so while in that state every visibility
     * getter here returns GONE.
     */
    private enum ButtonState {
        DOWNLOAD, DOWNLOADING, GET, BUY, SUBSCRIBE, FREE_TRIAL, START_WORKOUT, START_PLAN,
        GOTO_TODAYSWORKOUT, GOTO_CALENDAR, CONNECTING, CLOSE
    }
    /**
     * Starts as DOWNLOAD until the first refreshState, which runs in onResume or after the catalog
     * fetch returns.
     */
    private ButtonState buttonState = ButtonState.DOWNLOAD;

    /**
     * requestPurchase forwards PlanManager's fulfillment result to this. A null callback is
     * allowed.
     */
    public interface PurchaseCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Taken once at construction and may be null; updateStateForBundle and onActivityResult check
     * for that, while purchase does not.
     */
    private AuthService storeHelper = StoreManager.getInstance().getPaymentHelper();
    /**
     * Store-formatted price delivered through onMessage. Once set, it replaces the locally
     * formatted price in getPurchaseButtonText.
     */
    private String localPriceText = null;
    /**
     * When true, the bundle ladder starts at CLOSE, and a plan workout that still needs purchase
     * also starts at CLOSE.
     */
    private boolean isClosed = false;
    /**
     * Written by onProgress with the transfer percentage as well as by setTabPosition.
     */
    private int tabPosition = 0;
    private LocalSettingsManager.WorkoutType activityType;
    private GearTransferController gearTransferController;
    /**
     * Title-to-URL map built on the first getWorkoutParams call and returned unchanged afterwards.
     */
    private Map<String, String> workoutParams = null;
    public  boolean isReady = false;

    /**
     * resolveProduct runs first so the library copy, if present, decides whether a store lookup is
     * still needed. The activity type is only loaded when isProductPurchased is true, so otherwise
     * the three activity checks below return false until setActivityType is called.
     */
    public WorkoutItemViewModel2(Context context, Program product, Workout2 workout) {
        super(context);
        this.workout = workout;
        this.product = product;
        resolveProduct();
        fetchBundleDetails();
        if (isProductPurchased()) {
            loadActivityType();
        }
    }

    /**
     * Sets no product or workout and starts no fetch. The button state is first computed when
     * onResume calls refreshState.
     */
    public WorkoutItemViewModel2(Context context, PlanCatalog bundle, boolean isClosed) {
        super(context);
        this.isClosed = isClosed;
        this.bundle = bundle;
    }





    /**
     * activityType stays null unless loadActivityType or setActivityType has run, in which case
     * all three of these checks return false.
     */
    public boolean isRunningActivity() {
        return activityType == LocalSettingsManager.WorkoutType.RUNNING;
    }

    public boolean isIndoorActivity() {
        return activityType == LocalSettingsManager.WorkoutType.INDOOR;
    }

    public boolean isCyclingActivity() {
        return activityType == LocalSettingsManager.WorkoutType.CYCLING;
    }



    /**
     * The first matching rule wins: closed or fully owned, then an owned sku, then a trial, then a
     * subscription, then price. Example: with no purchase, no trial and no subscription, a price
     * of 4.99 gives BUY. A price of 0.0 gives SUBSCRIBE when canSubscribe is true and GET
     * otherwise. With an active subscription, a non-included item priced 0.0 still gives GET.
     */
    private void updateStateForBundle() {
        if (bundle == null) {
            return;
        }

        if (isClosed || allBundleItemsPurchased()) {
            buttonState = ButtonState.CLOSE;
        } else if (StoreManager.getInstance().hasPurchase(bundle.getString("sku"))) {
            buttonState = ButtonState.GET;
        } else if (StoreManager.getInstance().isTrial()) {
            buttonState = ButtonState.FREE_TRIAL;
        } else if (hasActiveSubscription()) {
            if (bundle.isIncludedInSubscription()) {
                buttonState = ButtonState.GET;
            } else {
                if (0.0 == bundle.getDouble("price")) {
                    buttonState = ButtonState.GET;
                } else {
                    buttonState = ButtonState.BUY;
                }
            }
        } else {
            if (0.0 != bundle.getDouble("price")) {
                buttonState = ButtonState.BUY;
            } else {
                if (bundle.canSubscribe()) {
                    buttonState = ButtonState.SUBSCRIBE;
                } else {
                    buttonState = ButtonState.GET;
                }
            }
        }


        // Only asks the store for a localized price while none is known and BUY is shown. The
        // answer arrives asynchronously in onMessage, so refreshes that happen before it arrives
        // send the request again.
        if (localPriceText == null && buttonState == ButtonState.BUY && storeHelper != null) {
            // Request the local price for this sku
            storeHelper.sync(getSku(), this);
        }
    }

    /**
     * Only runs for a product that still needs purchase. The response map becomes the bundle and
     * the state is refreshed, leaving both product and bundle set, and product-first getters keep
     * preferring product.
     */
    private void fetchBundleDetails() {
        if (product != null && product.needsPurchase()) {
            String sku = product.getString("sku");
            PEARAPIManager.getInstance().fetchProductDetails(sku, new PEARAPIManager.JsonObjectListener() {
                @Override
                public void onResponse(JSONObject response) {
                    // The response is round-tripped through its string form into a map, because
                    // PlanCatalog is built from a map.
                    Map map = JsonFileHelper.parseJsonMap(response.toString());
                    bundle = new PlanCatalog(map);
                    refreshState();
                }
            }, new PEARAPIManager.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    ((PEARBaseActivity)getContext()).showMessage(R.string.error, R.string.alert_store_access);
                }
            });
        }
    }







    /**
     * Returns true only for a real bundle whose every sub-item matches a library plan by sku,
     * where that plan no longer needs purchase. A sub-item with no matching plan counts as not
     * purchased. A bundle with an empty sub-item list returns true, because the loop never runs.
     * Example: items A and B where only A's plan is free of purchase gives false at B.
     */
    private boolean allBundleItemsPurchased() {
        if (bundle == null) {
            return false;
        }
        if (!bundle.isBundle()) {
            return false;
        }

        boolean allPurchased = true;
        ArrayList<PlanCatalog> items = bundle.getPlans();
        ArrayList<Program> plans = PlanManager.getInstance().getAllPlans();

        for (PlanCatalog sub : items) {
            boolean purchasedOrNotRequired = false;
            for (Program r : plans) {
                // Missing skus default to an empty string, so a sub-item and a plan that both lack
                // a sku match each other.
                if (sub.getStringOr("sku", "").equals(r.getStringOr("sku", ""))) {
                    // If the sub-bundle isn't for sale then the user meets the requirement to have bought it
                    if (!r.needsPurchase()) {
                        purchasedOrNotRequired = true;
                    }
                    // Stops at the first sku match even when that plan still needs purchase, so
                    // later plans with the same sku are never consulted.
                    break;
                }
            }

            if (!purchasedOrNotRequired) {
                allPurchased = false;
                break;
            }
        }
        return allPurchased;
    }






    // Getters

    public String getAudioUrl() {
        // Returns null when no source is set or the chosen source has no URL, and
        // getAudioVisibility then hides the audio control.
        String url = null;
        if (workout != null) {
            url = workout.getString("audio_url");
        } else if (product != null) {
            url = product.getString("audio_url");
        } else if (bundle != null) {
            url = bundle.getString("audio_url");
        }
        return url;
    }


    private boolean hasActiveSubscription() {
        return StoreManager.getInstance().hasSubscription();
    }

    /**
     * True only when a product exists and reports isCustom. isGearTransferAvailable uses it to
     * allow transfer.
     */
    private boolean isProductFree() {
        if (product == null) {
            return false;
        }

        return product.isCustom();
    }






    // Listeners

    // Called on plan and download status updates
    private final ExtrasListener updateListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle extras) {
            resolveProduct();
            refreshState();
        }
    };

    /**
     * Unregistration errors are swallowed. The controller is paused and dropped, so the
     * null-checked gear queries return false until the next onResume.
     */
    private void releaseListeners() {
        try { PlanManager.getInstance().unregisterListener(updateListener); } catch (Exception e) { }
        gearTransferController.onPause();
        gearTransferController = null;
    }

    /**
     * The same listener is registered under two update kinds, and a fresh transfer controller is
     * created on every resume.
     */
    private void registerListeners() {
        PlanManager.getInstance().registerListener(updateListener, PlanManager.ListenerUpdate.LISTENER_UPDATE_PLANS);
        PlanManager.getInstance().registerListener(updateListener, PlanManager.ListenerUpdate.LISTENER_UPDATE_DOWNLOAD_STATUS);
        gearTransferController = new GearTransferController(getContext(), this);
    }





    // Helpers

    private void updateStateForProduct() {
        PlanManager.DownloadState downloadState = PlanManager.getInstance().getDownloadState(product.getString("sku"));

        if (product.isBundle() || product.isWorkoutProduct()) {
            buttonState = ButtonState.START_WORKOUT;
        }
        else if (product.needsPurchase()) {
            // CONNECTING stays in place while the catalog fetch has not yet set bundle, because
            // updateStateForBundle returns at once without it.
            buttonState = ButtonState.CONNECTING;
            updateStateForBundle();
        } else if (downloadState == PlanManager.DownloadState.Pending) {
            buttonState = ButtonState.DOWNLOADING;
        } else {
            if (product.isAlaCarte() ) {
                if (downloadState == PlanManager.DownloadState.Pending) {
                    buttonState = ButtonState.DOWNLOADING;
                }
                else if (downloadState == PlanManager.DownloadState.Downloaded) {
                    buttonState = ButtonState.START_WORKOUT;
                }
                else {
                    buttonState = ButtonState.DOWNLOAD;
                }
            }
            else {
                // For plans, the state reflects the download of the next scheduled workout rather
                // than the plan as a whole.
                if (currentPlanWorkout != null) {
                    PlanManager.DownloadState workoutDownloadState = PlanManager.getInstance()
                            .getDownloadStateFor(product.getString("sku"), currentPlanWorkout.getString("plan_workout_id"));

                    if (PlanManager.DownloadState.Downloaded == workoutDownloadState) {
                        buttonState = ButtonState.GOTO_TODAYSWORKOUT;
                    } else if (PlanManager.DownloadState.Pending == workoutDownloadState) {
                        buttonState = ButtonState.DOWNLOADING;
                    } else {
                        buttonState = ButtonState.DOWNLOAD;
                    }
                } else {
                    if (product.hasSchedule()) {
                        buttonState = ButtonState.GOTO_CALENDAR;
                    } else {
                        buttonState = ButtonState.START_PLAN;
                    }
                }
            }
        }
    }

    /**
     * Leaves buttonState untouched unless both workout and product are set.
     */
    private void updateStateForPlanWorkout() {
        if (workout == null) {
            return;
        }
        if (product == null) {
            return;
        }


        if (product.needsPurchase()) {
            // updateStateForBundle may override this right away, once bundle data is available.
            buttonState = isClosed ? ButtonState.CLOSE : ButtonState.CONNECTING;
            updateStateForBundle();
        } else {
            // Looks up the download by plan_workout_id under the resolved sku, so getSku must
            // already reflect the library product.
            PlanManager.DownloadState state = PlanManager.getInstance().getDownloadStateFor(getSku(), workout.getString("plan_workout_id"));

            if (state == PlanManager.DownloadState.Pending) {
                buttonState = ButtonState.DOWNLOADING;
            } else if (state == PlanManager.DownloadState.Downloaded) {
                buttonState = ButtonState.START_WORKOUT;
            } else {
                buttonState = ButtonState.DOWNLOAD;
            }
        }
    }

    /**
     * Derives a sku from the first available source. When PlanManager holds that plan, the library
     * Program replaces product and the catalog bundle is discarded. When no plan is found, all
     * fields are left unchanged.
     */
    private void resolveProduct() {
        String sku = null;
        if (product != null) {
            sku = product.getString("sku");
        } else if (bundle != null) {
            sku = bundle.getString("sku");
        } else if (workout != null) {
            sku = workout.getString("sku");
        }

        Program plan = PlanManager.getInstance().getPlan(sku);

        if (plan != null) {
            product = plan;
            bundle = null;
            currentPlanWorkout = product.hasSchedule() ? ScheduleManager.getInstance().getNextWorkout(sku) : null;

            // For a-la-carte plans the first workout becomes the shown workout, and the
            // PlanManager copy is preferred when it exists.
            if (product.isAlaCarte() && product.workouts.size() > 0 ) {
                workout = product.workouts.get(0);
                Workout2 resolvedWorkout = PlanManager.getInstance().getWorkout(workout.getString("plan_workout_id"));
                if (resolvedWorkout != null) {
                    workout = resolvedWorkout;
                }
            }
        }
    }


    /**
     * Picks a ladder by the same workout, product, bundle priority. Entering START_WORKOUT starts
     * a sensor scan, and the fixed list of property ids is then notified so bound views re-read
     * the getters.
     */
    private void refreshState() {
        if (workout != null) {
            updateStateForPlanWorkout();
        } else if (product != null) {
            updateStateForProduct();
        } else if (bundle != null) {
            updateStateForBundle();
        }

        if (ButtonState.START_WORKOUT == buttonState ) {
            SensorDeviceManager.getInstance().startScan();
        }

        // Get params if we don't have them yet
        getWorkoutParams();

        notifyPropertyChanged(107);
        notifyPropertyChanged(109);
        notifyPropertyChanged(142);

        notifyPropertyChanged(37);


        notifyPropertyChanged(334);
        notifyPropertyChanged(328);
        notifyPropertyChanged(329);

        notifyPropertyChanged(145);
        notifyPropertyChanged(144);
    }

    /**
     * Returns true only when a product is set and it reports isBundle.
     */
    public boolean isProductPurchased() {
        if (product == null)
            return false;
        return product.isBundle();
    }

    public boolean isWorkoutFlagged() {
        if (workout != null) {
            return workout.isExercise();
        }

        return false;
    }

    /**
     * Returns null rather than an empty list when no catalog bundle is held.
     */
    public ArrayList<PlanCatalog> getBundleItems() {
        if (bundle != null) {
            return bundle.getPlans();
        } else {
            return null;
        }
    }

    public Spanned getDescriptionHtml() {
        Spanned value = null;

        if (workout != null) {
            value = Html.fromHtml(workout.getString("description_html"));
        } else if (product != null) {
            value = Html.fromHtml(product.getString("description_html"));
        } else if (bundle != null) {
            value = Html.fromHtml(bundle.getString("description_html"));
        }
        return value;
    }


    public int getTabPosition() {
        return tabPosition;
    }

    /**
     * Returns an empty string only when no source is set. Otherwise it returns whatever the
     * source's getString gives.
     */
    public String getShortDescription() {
        String value = "";

        if (workout != null) {
            value = workout.getString("description_short");
        } else if (product != null) {
            value = product.getString("description_short");
        } else if (bundle != null) {
            value = bundle.getString("description_short");
        }

        return value;
    }

    public int getAudioVisibility() {
        return getAudioUrl() != null ? View.VISIBLE : View.GONE;
    }




    /**
     * Requires a workout. With workout null, this throws a NullPointerException.
     */
    public List<ExerciseGroup> getWorkoutScheduleItems() {

        return  workout.getTimelineGroups();


    }

    public int getVideoVisibility() {
        return getVideoUrl() != null ? View.VISIBLE : View.GONE;
    }



    /**
     * Takes the coach id from product, then bundle. It falls back to the default description when
     * there is no id, no such coach, or no tagline attribute.
     */
    public String getCoachTagline() {
        String coachId = null;
        if (product != null) {
            coachId = product.getString("coach_id");
        } else if (bundle != null) {
            coachId = bundle.getString("coach_id");
        }

        if (coachId != null) {
            BaseModel coach = AppDataManager.getInstance().getCoach(coachId);
            if (coach != null) {
                if (coach.hasAttribute("tagline")) {
                    return coach.getString("tagline");
                }
            }
        }
        return getContext().getString(R.string.default_coach_description);
    }

    public int getBuyVisibility() {
        return ButtonState.BUY == buttonState ? View.VISIBLE : View.GONE;
    }

    public String getVideoUrl() {
        String url = null;
        if (workout != null) {
            url = workout.getString("video_url");
        } else if (product != null) {
            url = product.getString("video_url");
        } else if (bundle != null) {
            url = bundle.getString("video_url");
        }
        return url;
    }


    public boolean isPlanProduct() {
        if (product == null)
            return false;
        return product.isWorkoutProduct();
    }

    /**
     * Currently the same test as isPlanProduct.
     */
    public boolean isProductEligible() {
        return isPlanProduct();
    }


    /**
     * Returns a boxed Boolean that is true when PlanManager already holds a plan for the current
     * sku.
     */
    public Boolean isInDownloadQueue() {
        return PlanManager.getInstance().hasPlan(getSku());
    }

    /**
     * Workout products and bundles are excluded first. Any other product qualifies only when it
     * reports isWorkoutBuilder.
     */
    public boolean canDownloadProduct() {
        if (product == null) {
            return false;
        }
        if (product.isWorkoutProduct() || product.isBundle()) {
            return false;
        }
        return product.isWorkoutBuilder();
    }

    /**
     * The local variable shadows the field, which is why the catalog branch reads this.bundle. The
     * "type" match ignores case.
     */
    public boolean isBundle() {
        boolean bundle = false;
        if (product != null) {
            bundle = "BUNDLE".equalsIgnoreCase(product.getString("type"));
        } else if (this.bundle != null) {
            bundle = "BUNDLE".equalsIgnoreCase(this.bundle.getString("type"));
        }

        return bundle;
    }

    public int getFreeTrialVisibility() {
        return ButtonState.FREE_TRIAL == buttonState ? View.VISIBLE : View.GONE;
    }

    public int getGetVisibility() {
        return ButtonState.GET == buttonState ? View.VISIBLE : View.GONE;
    }

    public int getCalendarVisibility() {
        return ButtonState.GOTO_CALENDAR == buttonState ? View.VISIBLE : View.GONE;
    }

    public int getTodaysWorkoutVisibility() {
        return ButtonState.GOTO_TODAYSWORKOUT == buttonState ? View.VISIBLE : View.GONE;
    }

    public int getDownloadVisibility() {
        return ButtonState.DOWNLOAD == buttonState ? View.VISIBLE : View.GONE;
    }

    public int getDownloadingVisibility() {
        return ButtonState.DOWNLOADING == buttonState ? View.VISIBLE : View.GONE;
    }



    public int getStartWorkoutVisibility() {
        return ButtonState.START_WORKOUT == buttonState ? View.VISIBLE : View.GONE;
    }

    public int getStartPlanVisibility() {
        return ButtonState.START_PLAN == buttonState ? View.VISIBLE : View.GONE;
    }

    public int getSubscribeVisibility() {
        return ButtonState.SUBSCRIBE == buttonState ? View.VISIBLE : View.GONE;
    }

    public int getCloseVisibility() {
        return ButtonState.CLOSE == buttonState ? View.VISIBLE : View.GONE;
    }


    /**
     * Plan products and products for which isProductPurchased is true get a fixed drawable from
     * this app's package, addressed by resource URI. Other products and catalog bundles use their
     * tile-size image URL.
     */
    public String getTileImageUrl() {
        String url = null;
        if (product != null) {
            if (isPlanProduct()) {
                url = "android.resource://" + getContext().getPackageName() + "/2131230842";
            }
            else if (isProductPurchased()) {
                url = "android.resource://" + getContext().getPackageName() + "/2131230846";
            } else {
                url = product.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_TILE);
            }
        } else if (bundle != null) {
            url = bundle.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_TILE);
        }
        return url;
    }

    public String getWorkoutId() {
        String workoutId = null;
        if (workout != null) {
            workoutId = workout.getString("id");
        }
        return workoutId;
    }


    /**
     * Starts from the default name. With a coach id, it uses the coach's name when the coach is
     * found, otherwise the product's author. Without a coach id, the default name stays.
     */
    public String getCoachName() {
        String coachName = getContext().getString(R.string.default_coach_name);
        String coachId = null;
        if (product != null) {
            coachId = product.getString("coach_id");
        } else if (bundle != null) {
            coachId = bundle.getString("coach_id");
        }

        if (coachId != null) {
            BaseModel coach = AppDataManager.getInstance().getCoach(coachId);
            if (coach != null) {
                coachName = coach.getString("name");
            } else if (product != null) {
                coachName = product.getString("author");
            }
        }

        return coachName;
    }

    public String getCoachedByText() {
        // isBundle is true only when product or bundle is set, so this branch never dereferences
        // both as null.
        if (isBundle()) {
            return product != null ? product.getString("description_short") : bundle.getString("description_short");
        }
        return getContext().getString(R.string.coached_by, getCoachName());
    }

    /**
     * A localized store price wins. Otherwise the raw price is formatted with an English locale
     * and two decimals, for example 4.5 becomes "$4.50", and 0.0 when no source is set.
     */
    public String getPurchaseButtonText() {
        if (localPriceText != null) {
            return getContext().getString(R.string.buy_workout, localPriceText);
        }
        double price = 0.0;
        if (product != null) {
            price = product.getPrice();
        } else if (bundle != null) {
            price = bundle.getDouble("price");
        }
        return getContext().getString(R.string.buy_workout, String.format(Locale.ENGLISH, "$%1$.2f", Double.valueOf(price)));
    }

    /**
     * Priority: the shown workout, then the next scheduled workout, then the product's first
     * workout, otherwise null.
     */
    public String getPlanWorkoutId() {
        if (workout != null) {
            return workout.getString("plan_workout_id");
        }

        if (currentPlanWorkout != null) {
            return currentPlanWorkout.getString("plan_workout_id");
        }

        if (product != null) {
            ArrayList<Workout2> workouts = product.workouts;
            if (workouts != null && !workouts.isEmpty()) {
                return product.workouts.get(0).getString("plan_workout_id");
            }
        }

        return null;
    }

    /**
     * The priority differs from most getters: product comes first, then bundle, workout and the
     * next scheduled workout.
     */
    public String getSku() {
        String sku = null;

        if (product != null) {
            sku = product.getString("sku");
        } else if (bundle != null) {
            sku = bundle.getString("sku");
        } else if (workout != null) {
            sku = workout.getString("sku");
        } else if (currentPlanWorkout != null) {
            sku = currentPlanWorkout.getString("sku");
        }

        return sku;
    }

    /**
     * Maps each video block title to its URL. A URL already present is skipped, and a repeated
     * title overwrites its earlier URL. Example: (A,u1), (B,u1), (A,u2) gives {A:u2}, since B is
     * skipped and A is replaced.
     */
    public Map<String, String> getWorkoutParams() {
        if (workoutParams != null) {
            return workoutParams;
        }
        workoutParams = new HashMap<String, String>();

        List<Workout2.VideoBlock> blocks = null;
        if (workout != null) {
            blocks = workout.getVideoBlocks();
        } else if (product != null) {
            // Without a shown workout, only a-la-carte products supply blocks, taken from the
            // library workout found by getPlanWorkoutId.
            if (product.isAlaCarte()) {
                Workout2 w = PlanManager.getInstance().getWorkout(getPlanWorkoutId());
                if (w != null) blocks = w.getVideoBlocks();
            }
        }

        if (blocks != null) {
            for (Workout2.VideoBlock block : blocks) {
                // Ignore any duplicates
                if (!workoutParams.containsValue(block.url)) {
                    workoutParams.put(block.title, block.url);
                }
            }
        }
        return workoutParams;
    }





    /**
     * Returns null when there is no coach id, no such coach, or no avatar_url attribute.
     */
    public String getCoachAvatarUrl() {
        String url = null;
        String coachId = null;
        if (product != null) {
            coachId = product.getString("coach_id");
        } else if (bundle != null) {
            coachId = bundle.getString("coach_id");
        }

        if (coachId != null) {
            BaseModel coach = AppDataManager.getInstance().getCoach(coachId);
            if (coach != null) {
                if (coach.hasAttribute("avatar_url")) {
                    return coach.getString("avatar_url");
                }
            }
        }
        return url;
    }

    /**
     * Returns an empty string only when no source is set.
     */
    public String getTitle() {
        String title = "";
        if (workout != null) {
            title = workout.getString("title");
        } else if (product != null) {
            title = product.getString("title");
        } else if (bundle != null) {
            title = bundle.getString("title");
        }
        return title;
    }

    /**
     * Requires the context to be an Activity. A result of 7 records the purchase and queues the
     * plan download unless it is already in the library. A result of 9 returns true with no
     * further action, any other result returns false, and a null sku returns true without calling
     * the store.
     */
    public boolean purchase() {
        String sku = getSku();
        if (sku != null) {
            int result = storeHelper.connectWithToken((Activity) getContext(), sku, this);
            if (result == 7) {
                StoreManager.getInstance().addPurchase(sku);
                if (!PlanManager.getInstance().hasPlan(sku)) {
                    PlanManager.getInstance().downloadPlan(sku);
                }
            } else if (result != 9) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks PlanManager to add the current sku to the library. On success, the product is
     * re-resolved before queuing downloads, so the sku and workout ids come from the library copy,
     * and the state is refreshed before the caller hears back.
     */
    public void requestPurchase(PurchaseCallback callback) {
        final String sku = getSku();

        PlanManager.getInstance().fulfillLibrary(sku, new PlanManager.SuccessCallback() {
            @Override
            public void onSuccess() {
                // now in the library: the item's download starts and the screen shows its state
                resolveProduct();
                clearDownloads();
                refreshState();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new PlanManager.FailureCallback() {
            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }


    // Events


    @Override
    public void onUnslotted() {
        notifyPropertyChanged(322);
        notifyPropertyChanged(324);
        notifyPropertyChanged(222);
    }

    @Override
    public void onWorkoutTransferred() {
        // Update plan -> workout download status
        if (PlanManager.getInstance().hasPlan(getSku())) {
            BaseModel currentWorkout = ScheduleManager.getInstance().getNextWorkout(getSku());
            if (currentWorkout != null) {
                PlanManager.getInstance().downloadPlanWorkout(getSku(), currentWorkout.getString("plan_workout_id"));
            }
        }
    }

    @Override
    public void onSlottedWorkoutsQueried() {
        notifyPropertyChanged(322);
        notifyPropertyChanged(324);
        notifyPropertyChanged(364);
    }



    /**
     * Stores the transfer percentage in tabPosition before notifying.
     */
    @Override
    public void onProgress(int percentage) {
        setTabPosition(percentage);

        notifyPropertyChanged(322);
        notifyPropertyChanged(364);
        notifyPropertyChanged(324);
    }

    @Override
    public void onComplete() {
        notifyPropertyChanged(322);
        notifyPropertyChanged(324);
        notifyPropertyChanged(222);
    }

    /**
     * Hands purchase-flow results back to the store helper, when one exists.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (storeHelper != null)
            storeHelper.handleActivityResult(requestCode, responseCode, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerListeners();
        resolveProduct();
        refreshState();
    }

    /**
     * Tears down what onResume set up, so resume and pause calls must stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        releaseListeners();
    }

    /**
     * Reads back the value stored by setActivityType and defaults to RUNNING when none is stored.
     * Enum valueOf throws IllegalArgumentException for a stored string that names no WorkoutType
     * constant.
     */
    private void loadActivityType() {
        String activityTypeString = LocalSettingsManager.getInstance().getString("freeFormatWorkoutSelectedActivity");

        if (activityTypeString == null) {
            activityType = LocalSettingsManager.WorkoutType.RUNNING;
        } else {
            activityType = LocalSettingsManager.WorkoutType.valueOf(activityTypeString);
        }
    }

    /**
     * The checks run in order: no controller or no gear gives false, isProductPurchased or a
     * flagged workout gives false, and a free or plan product gives true. Otherwise a missing
     * product or one still needing purchase gives false, and anything left gives true.
     */
    public boolean isGearTransferAvailable() {
        if (gearTransferController == null || !gearTransferController.hasGear()) {
            return false;
        }

        if (isProductPurchased() || isWorkoutFlagged()) {
            return false;
        }

        if (isProductFree() || isPlanProduct()) {
            return true;
        }

        if (product == null || product.needsPurchase()) {
            return false;
        }

        return true;
    }

    /**
     * Returns false before onResume or after onPause, since the controller only exists in between.
     */
    public boolean isGearTransferPending() {
        if (gearTransferController == null) {
            return false;
        }

        return gearTransferController.isDuplicate(getSku(), getPlanWorkoutId());
    }

    public boolean isGearWorkoutSynced() {
        if (gearTransferController == null) {
            return false;
        }

        return gearTransferController.canTransfer(getSku(), getPlanWorkoutId());
    }

    /**
     * Uses the controller without a null check, so callers must be between onResume and onPause.
     */
    public void stopTransfer() {
        gearTransferController.cancelTransfer();
    }

    /**
     * Queues downloads: the shown workout under its own sku, otherwise the next scheduled workout,
     * and then the whole plan whenever a sku is known.
     */
    public void clearDownloads() {
        if (workout != null) {
            PlanManager.getInstance().downloadPlanWorkout(workout.getString("sku"), workout.getString("plan_workout_id"));
        } else if (currentPlanWorkout != null) {
            PlanManager.getInstance().downloadPlanWorkout(getSku(), currentPlanWorkout.getString("plan_workout_id"));
        }

        String sku = getSku();
        if (sku != null) {
            PlanManager.getInstance().downloadPlan(sku);
        }
    }

    /**
     * Also needs the controller created in onResume.
     */
    public void startGearTransfer(String title) {
        gearTransferController.transferUnslotted(getSku(), title);
    }


    @Override
    public void onResult(String itemId, String transactionId, String subscriptionId, Double price, String receipt) {
        Analytics.logPurchase(itemId, subscriptionId, price, receipt, "store", "premium");
        // Update for purchase
        StoreManager.getInstance().addPurchase(itemId);

        // Start downloading workout/plan
        PlanManager.getInstance().downloadPlan(itemId);
    }



    @Override
    public void onStatus(int state, String message) {
        new InfoDialog(getContext(), R.string.purchase_failed_title, state, message).show();
    }

    @Override
    public void onMessage(String itemId, String message) {
        if (itemId.equalsIgnoreCase(getSku())) {
            localPriceText = message;
            notifyPropertyChanged(267);
        }
    }

    @Override
    public void onError(GearTransferController.TransferErrorType errorType) {

        switch (errorType) {
            case TRANSFER_ERROR_TYPE_DUPLICATE:
                ((PEARBaseActivity)getContext()).showMessage(R.string.gear_generic_error_title, R.string.gear_duplicate_workout_message);
                break;
            case TRANSFER_ERROR_TYPE_FAIL:
                ((PEARBaseActivity)getContext()).showMessage(R.string.gear_generic_error_title, R.string.gear_no_connection_message);
                break;
            case TRANSFER_ERROR_TYPE_NOT_OPEN: {
                ((PEARBaseActivity)getContext()).showMessage(R.string.gear_alert_title, R.string.gear_open_app);
            }
            break;
            case TRANSFER_ERROR_TYPE_ACTIVE_TRANSFER: {
                ((PEARBaseActivity)getContext()).showMessage(R.string.gear_generic_error_title, R.string.gear_active_transfer_message);
            }
            break;
            case TRANSFER_ERROR_TYPE_DISCONNECTED: {
                final AlertBoxDialog dialog = new AlertBoxDialog(getContext(), R.string.gear_install_app);
                dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton(R.string.gear_store_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String appId = "YOUR_GEAR_APP_ID";
                        Activity activity = (PEARBaseActivity) getContext();
                        Intent playIntent = new Intent();
                        playIntent.setData(Uri.parse("gearmanager://Details?appID=" + appId));
                        // NEW_TASK, CLEAR_TOP and INCLUDE_STOPPED_PACKAGES let the intent start
                        // the external store page from this screen's context and reach an app that
                        // is currently stopped.
                        playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        activity.startActivity(playIntent);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            break;
            case TRANSFER_ERROR_TYPE_REPLACE: {
                final WorkoutTransferDialog dialog = new WorkoutTransferDialog(getContext());
                // Slot titles are keyed 1 to 3. SparseArray.get returns null for a missing key, so
                // that slot button gets a null label.
                final SparseArray<String> titles = gearTransferController.getSlotTitles();
                dialog.setSlotButton(WorkoutTransferDialog.WorkoutSlot.WORKOUT_SLOT_1, titles.get(1), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gearTransferController.transferWorkout(GearTransferController.WorkoutSlot.WORKOUT_SLOT_1, getSku(), getPlanWorkoutId());
                        dialog.dismiss();
                    }
                });
                dialog.setSlotButton(WorkoutTransferDialog.WorkoutSlot.WORKOUT_SLOT_2, titles.get(2), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gearTransferController.transferWorkout(GearTransferController.WorkoutSlot.WORKOUT_SLOT_2, getSku(), getPlanWorkoutId());
                        dialog.dismiss();
                    }
                });
                dialog.setSlotButton(WorkoutTransferDialog.WorkoutSlot.WORKOUT_SLOT_3, titles.get(3), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gearTransferController.transferWorkout(GearTransferController.WorkoutSlot.WORKOUT_SLOT_3, getSku(), getPlanWorkoutId());
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            break;
            case TRANSFER_ERROR_TYPE_UPDATE: {
                final AlertBoxDialog dialog = new AlertBoxDialog(getContext(), R.string.gear_update_watch_message);
                dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setNeutralButton(R.string.gear_replace_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Replacing from the update dialog always targets slot 1.
                        gearTransferController.transferWorkout(GearTransferController.WorkoutSlot.WORKOUT_SLOT_1, getSku(), getPlanWorkoutId());
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String appId = "YOUR_GEAR_APP_ID";
                        Activity activity = (PEARBaseActivity) getContext();
                        Intent playIntent = new Intent();
                        playIntent.setData(Uri.parse("gearmanager://Details?appID=" + appId));
                        playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        activity.startActivity(playIntent);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            break;
        }
    }


    /**
     * Sends no change notification, unlike setActivityType.
     */
    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /**
     * The type must be non-null, because toString is called on it when persisting. The three
     * activity checks are notified before the value is saved, so loadActivityType sees it next
     * time.
     */
    public void setActivityType(LocalSettingsManager.WorkoutType type) {
        this.activityType = type;
        notifyPropertyChanged(138);
        notifyPropertyChanged(136);
        notifyPropertyChanged(137);

        LocalSettingsManager.getInstance().setString("freeFormatWorkoutSelectedActivity", activityType.toString());
    }
}
