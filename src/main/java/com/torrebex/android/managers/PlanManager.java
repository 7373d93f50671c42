/*
 * Keeps an in-memory map of the signed-in user's plans keyed by SKU, filled from LibraryProvider
 * storage and from server library responses, and drives plan and workout downloads through a
 * DownloadManager whose callbacks refresh that map and notify listeners with Bundles keyed by
 * ListenerExtra names. A single instance is registered through setInstance and read through
 * getInstance. onLaunch loads the stored plans, onLogout empties the map and cancels downloads,
 * and onDestroy also clears the instance. Library syncing and fulfilment merge server plans into
 * the map, save the ones not yet known and start their downloads. Removal, update and schedule
 * methods change stored JSON, cached prompt media and the map together, and several of them lock
 * on the map while doing so.
 */
package com.torrebex.android.managers;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.torrebex.android.downloadmanager.DownloadManager;
import com.torrebex.android.model.Program;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.storage.LibraryProvider;
import com.torrebex.android.storage.PromptProvider;
import com.torrebex.android.prompt.JsonFileHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends PearManager with itself as the type argument; onLaunch, onLogout, onDestroy and
 * setInstance below override that base's lifecycle hooks.
 */
public class PlanManager extends PearManager<PlanManager> {

    // region `DownloadState` enum definition

    public enum DownloadState {
        /**
         * None means neither downloading nor stored. Pending means the download manager reports
         * the SKU or workout as in progress. Downloaded means the data is found in the cached plan
         * or in storage, depending on which state method asks.
         */
        None("none"),
        Pending("pending"),
        Downloaded("downloaded");

        private String value;

        DownloadState(String value) {
            this.value = value;
        }
    }

    // end-region

    // region `ListenerUpdate` enum definition

    public enum ListenerUpdate {
        /**
         * Kinds of change sent to listeners. Status is sent when a download is requested or a
         * SKU's stored state changes. Progress carries a workout id and a percentage. Plans is
         * sent when a plan is added, removed or rescheduled.
         */
        LISTENER_UPDATE_DOWNLOAD_STATUS,
        LISTENER_UPDATE_DOWNLOAD_PROGRESS,
        LISTENER_UPDATE_PLANS
    }

    // end-region

    // region `ListenerExtra` enum definition

    public enum ListenerExtra {
        /**
         * Bundle keys for listener payloads. toString returns the lowercase key, so receivers must
         * read extras with the same toString() value used here when putting them.
         */
        LISTENER_EXTRA_SKU("sku"),
        LISTENER_EXTRA_WORKOUT_ID("workout_id"),
        LISTENER_EXTRA_PROGRESS("progress");

        private final String value;

        ListenerExtra(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    // end-region

    // region SuccessCallback

    public interface SuccessCallback {
        void onSuccess();
    }

    // end-region

    // region FailureCallback

    public interface FailureCallback {
        void onFailure();
    }

    // end-region

    protected volatile static PlanManager instance;
    /**
     * Plan and workout JSON, icons, file paths and file imports all go through this store, keyed
     * by user key, SKU or plan_workout_id.
     */
    private final LibraryProvider dataStore;
    /**
     * Cache of prompt audio and block videos looked up by URL. The same deleteWorkoutPrompt and
     * hasWorkoutPrompt calls serve audio and video alike.
     */
    private final PromptProvider mediaCache;
    /**
     * Final and set in the constructor, so it is non-null in every method once construction
     * completes.
     */
    private final DownloadManager downloadManager;

    /**
     * Plans keyed by their sku attribute. Most reads and writes synchronize on this map. Java
     * monitors are reentrant, so a method already holding the lock can call others that lock it
     * again.
     */
    private final HashMap<String, Program> plansBySku = new HashMap<>();

    public PlanManager(Context context) {
        super(context);
        dataStore = new LibraryProvider(context);
        mediaCache = new PromptProvider(context);
        // Download results reach the map only through this listener. Each status callback
        // refreshes a plan from storage, and each progress callback is forwarded to listeners.
        downloadManager = new DownloadManager(
            context, new DownloadManager.DownloadListener() {
                @Override
                public void onSkuStatusChanged(String sku) {
                    // Rereads the plan from storage for the current user, because the download
                    // manager has just changed what is stored for this SKU.
                    String userKey = AccountManager.getInstance().getUserKey();
                    Map planMap = dataStore.loadPlan(userKey, sku);
                    if (planMap != null) {
                        Program plan = new Program(planMap);
                        synchronized (plansBySku) {
                            // Only a SKU missing from the map before this put counts as new. An
                            // existing entry is replaced silently and gets only the status update
                            // below.
                            boolean fireNewPlan = plansBySku.containsKey(sku) == false;
                            plansBySku.put(sku, plan);
                            if (fireNewPlan) {
                                Logger.verbose(
                                    logTag,
                                    "We got a new plan, lets add!"
                                );
                                Bundle newBundle = new Bundle();
                                newBundle.putSerializable(
                                    ListenerExtra.LISTENER_EXTRA_SKU.toString(),
                                    sku
                                );
                                notifyListeners(
                                    ListenerUpdate.LISTENER_UPDATE_PLANS,
                                    newBundle
                                );
                            }
                        }
                    }
                    // Sent whether or not a stored plan was found, so listeners see the status
                    // change even when loadPlan returned null.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(
                        ListenerExtra.LISTENER_EXTRA_SKU.toString(), sku
                    );
                    postToListeners(
                        ListenerUpdate.LISTENER_UPDATE_DOWNLOAD_STATUS,
                        bundle
                    );
                }

                @Override
                public void onDownloadProgress(String planWorkoutId, double progress) {
                    synchronized (plansBySku) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                            ListenerExtra.LISTENER_EXTRA_WORKOUT_ID.toString(),
                            planWorkoutId
                        );
                        // Progress is scaled by 100 and sent as a whole number. The cast
                        // truncates, so 0.456 becomes 45 and 0.999 becomes 99.
                        bundle.putSerializable(
                            ListenerExtra.LISTENER_EXTRA_PROGRESS.toString(),
                            (int) (progress * 100)
                        );
                        notifyListeners(
                            ListenerUpdate.LISTENER_UPDATE_DOWNLOAD_PROGRESS,
                            bundle
                        );
                    }
                }
            }
        );
    }

    private void loadPlans(String userKey) {
        // Without a user key nothing is loaded and the map is left as it was.
        if (userKey == null || userKey.isEmpty()) return;
        synchronized (plansBySku) {
            // Entries are added over the existing map without clearing it. A stored plan therefore
            // replaces any cached one with the same SKU, while other cached SKUs stay.
            ArrayList<Map> plans = dataStore.loadPlans(userKey);
            if (plans == null || plans.isEmpty()) return;
            for (Map planMap : plans) {
                Program plan = new Program(planMap);
                plansBySku.put(plan.getString("sku"), plan);
            }
        }
    }

    /**
     * This throws until setInstance has run, and again after onDestroy clears the instance.
     */
    public static PlanManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                "Must Initialize Manager before using getInstance()"
            );
        }
        return instance;
    }

    @Override
    protected void onLaunch() {
        super.onLaunch();
        // The current user's stored plans fill the map at launch rather than waiting for the first
        // getAllPlans call.
        String userKey = AccountManager.getInstance().getUserKey();
        loadPlans(userKey);
    }

    @Override
    protected void onLogout() {
        super.onLogout();
        synchronized (plansBySku) {
            // With the map empty, the next getAllPlans reloads from storage for whichever user is
            // signed in then.
            plansBySku.clear();
        }
        if (downloadManager != null) {
            downloadManager.cancelAllWork();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadManager != null) {
            downloadManager.cancelAllWork();
        }
        instance = null;
    }

    @Override
    protected void setInstance(PlanManager instance) {
        PlanManager.instance = instance;
    }

    // region Plan

    public Program getPlan(String sku) {
        synchronized (plansBySku) {
            Program plan = plansBySku.get(sku);
            // Callers get a new Program built from the cached one's attributes, not the map's own
            // object. Returns null when the SKU is unknown.
            return (plan != null) ? new Program(plan.getAttributes()) : null;
        }
    }

    public ArrayList<Program> getAllPlans() {
        String userKey = AccountManager.getInstance().getUserKey();
        synchronized (plansBySku) {
            // An empty map triggers a lazy load from storage. If storage has nothing, or there is
            // no user key, the result is an empty list.
            if (plansBySku.isEmpty()) {
                loadPlans(userKey);
            }
            // Unlike getPlan, the list holds the map's own Program objects, so changes to them
            // change the cache. The order follows HashMap iteration, which is unspecified.
            return new ArrayList<>(plansBySku.values());
        }
    }

    public ArrayList<Program> getDefaultPlans() {
        ArrayList<Program> defaultPlans = new ArrayList<>();
        ArrayList<Program> allPlans = getAllPlans();
        for (Program plan : allPlans) {
            String planType = plan.getString("type");
            // Type matching ignores case, so "default" also counts. Plans without a type are
            // skipped because equalsIgnoreCase(null) is false.
            if ("DEFAULT".equalsIgnoreCase(planType)) {
                defaultPlans.add(plan);
            }
        }
        return defaultPlans;
    }

    public ArrayList<Program> getAlaCartePlans() {
        ArrayList<Program> actionPlans = new ArrayList<>();
        ArrayList<Program> allPlans = getAllPlans();
        for (Program plan : allPlans) {
            String planType = plan.getString("type");
            // Both à la carte and workout-builder plans go into this list.
            if ("ALACARTE".equalsIgnoreCase(planType) ||
                "WORKOUTBUILDER".equalsIgnoreCase(planType)
            ) {
                DownloadState downloadState = getDownloadStateFor(
                    plan.getString("sku"), null
                );
                // Downloaded plans are inserted at the front and the others appended. Downloaded
                // ones therefore come first, in reverse of the order they were met. Seeing A
                // downloaded, B not and C downloaded gives [C, A, B].
                if (downloadState == DownloadState.Downloaded) {
                    actionPlans.add(0, plan);
                } else {
                    actionPlans.add(plan);
                }
            }
        }
        return actionPlans;
    }

    public ArrayList<Program> buildActionFilter() {
        ArrayList<Program> filterPlans = new ArrayList<>();
        ArrayList<Program> allPlans = getAllPlans();
        for (Program plan : allPlans) {
            // Kept plans have no expires_on attribute and are neither bundles nor workout
            // products.
            if (plan.hasAttribute("expires_on") == false &&
                plan.isBundle() == false &&
                plan.isWorkoutProduct() == false
            ) {
                filterPlans.add(plan);
            }
        }
        return filterPlans;
    }

    // end-region

    // region Download Methods

    public DownloadState getDownloadState(String sku) {
        // An active download wins over stored data, so a plan being fetched again reports Pending.
        if (downloadManager != null && downloadManager.isDownloading(sku)) {
            return DownloadState.Pending;
        }
        Program plan = getPlan(sku);
        // Downloaded here means the cached plan lists at least one workout. Unlike
        // getDownloadStateFor, it does not load any workout from storage.
        if (plan != null && plan.workouts.size() > 0) {
            return DownloadState.Downloaded;
        }
        return DownloadState.None;
    }

    public DownloadState getDownloadStateFor(
            String sku, String planWorkoutId
    ) {
        // Without a workout id, the plan's own id from getPlanWorkoutId is used. If the plan is
        // not cached, the id stays null.
        if (planWorkoutId == null) {
            Program plan = getPlan(sku);
            if (plan != null) {
                planWorkoutId = plan.getPlanWorkoutId();
            }
        }
        // Pending if either the whole SKU or that single workout is downloading.
        if (downloadManager != null &&
            (downloadManager.isDownloading(sku) ||
            downloadManager.isDownloading(planWorkoutId))) {
            return DownloadState.Pending;
        }
        // Downloaded only when the workout's JSON loads from storage. The media cache is not
        // consulted, so isWorkoutCached may still be false.
        Workout2 workout = getWorkout(planWorkoutId);
        if (workout != null) {
            return DownloadState.Downloaded;
        }
        return DownloadState.None;
    }

    public void setFavorite(
        final String sku,
        final boolean favorite,
        final SuccessCallback successCallback,
        final FailureCallback failureCallback
    ) {
        // A null SKU fails at once without any request.
        if (sku == null) {
            if (failureCallback != null) {
                failureCallback.onFailure();
            }
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("favorite", favorite);
            PEARAPIManager.getInstance().updateLibraryPlan(
                sku,
                json,
                new PEARAPIManager.SuccessCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        synchronized (plansBySku) {
                            // The change is applied to the cached plan object and its stored JSON.
                            // If the SKU is not cached, the server result is still reported as
                            // success.
                            Program plan = plansBySku.get(sku);
                            if (plan != null) {
                                plan.setFavorite(favorite);
                                dataStore.saveJson(
                                    LibraryProvider.JsonType.JSON_TYPE_PLAN,
                                    AccountManager.getInstance().getUserKey(),
                                    plan.getAttributes(),
                                    sku
                                );
                            }
                        }
                        if (successCallback != null) {
                            successCallback.onSuccess();
                        }
                    }
                },
                new PEARAPIManager.ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        Logger.error(logTag, "Error setting favorite");
                        if (failureCallback != null) {
                            failureCallback.onFailure();
                        }
                    }
                }
            );
        } catch (Exception ex) {
            // Exceptions thrown while building the body or issuing the request end in the failure
            // callback. Errors from the server arrive through onError instead.
            Logger.error(logTag, "Could not set favorite - bad data");
            ex.printStackTrace();
            if (failureCallback != null) {
                failureCallback.onFailure();
            }
        }
    }

    public void downloadPlan(String sku) {
        Logger.info(logTag, "Downloading plan: " + sku);
        synchronized (plansBySku) {
            // A download starts only for a cached plan that is not already Downloaded. A Pending
            // plan passes this check, and its SKU is handed to the download manager again.
            if (plansBySku.get(sku) != null &&
                getDownloadState(sku) != DownloadState.Downloaded &&
                downloadManager != null
            ) {
                downloadManager.downloadItem(sku);
                Bundle bundle = new Bundle();
                bundle.putSerializable(
                    ListenerExtra.LISTENER_EXTRA_SKU.toString(), sku
                );
                postToListeners(
                    ListenerUpdate.LISTENER_UPDATE_DOWNLOAD_STATUS,
                    bundle
                );
            }
        }
    }

    public void downloadPlanWorkout(
        String sku, String planWorkoutId
    ) {
        synchronized (plansBySku) {
            Program plan = plansBySku.get(sku);
            // An unknown SKU cancels any download for it instead of starting one.
            if (plan == null) {
                cancelDownload(sku);
                return;
            }
            // The plan download is requested first when the cached plan lists no workouts yet or
            // is still downloading. downloadPlan takes the same lock again, which reentrancy
            // allows.
            if (getDownloadState(sku) != DownloadState.Downloaded) {
                downloadPlan(sku);
            }
            // Without a workout id, the first listed workout is chosen. If the plan lists none,
            // the id stays null.
            if (planWorkoutId == null &&
                plan.workouts != null &&
                plan.workouts.size() > 0
            ) {
                planWorkoutId = plan.workouts.get(0)
                    .getString("plan_workout_id");
            }
            // The workout download starts unless that workout is already stored. A Pending workout
            // is requested again here as well.
            if (getDownloadStateFor(sku, planWorkoutId) !=
                DownloadState.Downloaded &&
                downloadManager != null
            ) {
                downloadManager.downloadWorkout(sku, planWorkoutId);
                Bundle bundle = new Bundle();
                bundle.putSerializable(
                    ListenerExtra.LISTENER_EXTRA_SKU.toString(), sku
                );
                postToListeners(
                    ListenerUpdate.LISTENER_UPDATE_DOWNLOAD_STATUS,
                    bundle
                );
            }
        }
    }

    public void cancelDownload(String sku) {
        // Goes straight to the download manager, and no listener update is sent.
        downloadManager.cancelDownload(sku);
    }

    // end-region

    // region Remove Plans/Workouts

    public void removePlanFromLibrary(String sku) {
        // First the schedule is dropped, then local files and the map entry are removed, then the
        // server delete is sent. Listeners are notified right away, without waiting for the
        // server.
        ScheduleManager.getInstance().removePlanSchedule(sku);
        removePlanData(sku);
        // Both outcomes only reach logMessage, so the local removal stands whatever the server
        // answers.
        PEARAPIManager.getInstance().deleteLibraryPlan(sku, new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject jsonObj) {
                logMessage(
                    "removeSKUFromLibrary delete plan success: " +
                    jsonObj.toString()
                );
            }
        }, new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                logMessage("removeSKUFromLibrary delete plan success");
            }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable(
            ListenerExtra.LISTENER_EXTRA_SKU.toString(), sku
        );
        notifyListeners(ListenerUpdate.LISTENER_UPDATE_PLANS, bundle);
    }

    public void deletePlan(String sku) {
        // Unlike removePlanData, this removes only workout media, workout JSON and icons. The
        // plan's own stored JSON and its map entry remain.
        Program plan = plansBySku.get(sku);
        if (plan != null) {
            ArrayList<Workout2> workouts = plan.workouts;
            if (workouts != null) {
                for (Workout2 workout : workouts) {
                    // Each workout is reloaded from storage by its plan_workout_id, and the stored
                    // blocks decide which cached audio and video are deleted.
                    Map workoutMap = dataStore.loadWorkout(
                        workout.getString("plan_workout_id")
                    );
                    if (workoutMap != null) {
                        ArrayList<Map> blocks = (ArrayList<Map>)workoutMap.get("blocks");
                        if (blocks != null) {
                            for (Map block : blocks) {
                                deleteAudiosFromMediaCache(block);
                                deleteWorkoutExercisesVideosFromMediaCache(block);
                            }
                        }
                        // The icon and workout file are named from the stored workout map, so a
                        // workout missing from storage keeps its icon and file here.
                        dataStore.deleteIcon((String)workoutMap.get("icon_url"));
                        dataStore.deleteWorkout((String)workoutMap.get("plan_workout_id"));
                    }
                }
            }
            dataStore.deleteIcon(plan.getString("icon_url"));
        }
    }

    private void removePlanData(String sku) {
        String userKey = AccountManager.getInstance().getUserKey();
        // Without a user key nothing is removed, not even the map entry.
        if (userKey == null) return;

        Map planMap = dataStore.loadPlan(userKey, sku);
        if (planMap != null) {
            ArrayList<Map> workouts = (ArrayList<Map>) planMap.get("workouts");
            if (workouts != null) {
                // Each workout reference in the stored plan names the workout to load and the icon
                // and file to delete.
                for (Map workoutRefMap : workouts) {
                    Workout2 workout = getWorkout(
                        (String) workoutRefMap.get("plan_workout_id")
                    );
                    if (workout != null) {
                        ArrayList<Map> blocks = (ArrayList<Map>)workout.getObject("blocks");
                        if (blocks != null) {
                            for (Map block : blocks) {
                                deleteAudiosFromMediaCache(block);
                                deleteWorkoutExercisesVideosFromMediaCache(block);
                            }
                        }
                    }
                    // Unlike deletePlan, these deletions run even when the workout JSON could not
                    // be loaded, using the names carried by the reference.
                    dataStore.deleteIcon((String)workoutRefMap.get("icon_url"));
                    dataStore.deleteWorkout((String)workoutRefMap.get("plan_workout_id"));
                }
            }
            dataStore.deleteIcon((String)planMap.get("icon_url"));
            dataStore.deletePlan(userKey, sku);
        }
        // The map entry is dropped even when storage had no plan for this SKU.
        plansBySku.remove(sku);
    }

    private void deleteAudiosFromMediaCache(Map block) {
        // Walks block.prompts[].audios[].url and deletes each cached file. Entries without a url
        // are skipped, as are prompts without audios.
        ArrayList<Map> prompts = (ArrayList<Map>)block.get("prompts");
        if (prompts != null) {
            for (Map prompt : prompts) {
                ArrayList<Map> promptAudios = (ArrayList<Map>)prompt.get("audios");
                if (promptAudios != null) {
                    for (int i = 0; i < promptAudios.size(); i++) {
                        String audioUrl = (String) promptAudios.get(i).get("url");
                        if (audioUrl != null) {
                            mediaCache.deleteWorkoutPrompt(audioUrl);
                        }
                    }
                }
            }
        }
    }

    private void deleteWorkoutExercisesVideosFromMediaCache(Map block) {
        // The block video and the exercise video are both removed through the same prompt-cache
        // call used for audio. A missing key is skipped.
        String workoutVideoUrl = (String)block.get("video_url");
        if (workoutVideoUrl != null) {
            mediaCache.deleteWorkoutPrompt(workoutVideoUrl);
        }
        String exerciseVideoUrl = (String)block.get("exercise_video_url");
        if (exerciseVideoUrl != null) {
            mediaCache.deleteWorkoutPrompt(exerciseVideoUrl);
        }
    }

    // end-region

    // region Library management

    public void fulfillLibrary(
            final String sku,
            final SuccessCallback successCallback,
            final FailureCallback failureCallback
    ) {
        PEARAPIManager.getInstance().fulfillLibrary(
            sku,
            new PEARAPIManager.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    // The merge finishes before AccountManager hears that the SKU is fulfilled and
                    // before the caller's success callback runs.
                    mergeLibrary(json);
                    AccountManager.getInstance().onSkuFulfilled(sku);
                    if (successCallback != null) {
                        successCallback.onSuccess();
                    }
                }
            },
            new PEARAPIManager.ErrorCallback() {
                @Override
                public void onError(VolleyError error) {
                    Logger.error(logTag, "Could not fulfill library");
                    if (failureCallback != null) {
                        failureCallback.onFailure();
                    }
                }
            }
        );
    }

    public void syncLibrary(
            final SuccessCallback successCallback,
            final FailureCallback failureCallback
    ) {
        PEARAPIManager.getInstance().getLibrary(
            new PEARAPIManager.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    Logger.debug(logTag, "syncLibrary() PEARAPIManager.SuccessCallback onSuccess");
                    // ScheduleManager reloads only after the merge has updated the map and
                    // storage.
                    mergeLibrary(json);
                    ScheduleManager.getInstance().reload();
                    if (successCallback != null) {
                        successCallback.onSuccess();
                    }
                }
            },
            new PEARAPIManager.ErrorCallback() {
                @Override
                public void onError(VolleyError error) {
                    Logger.error(logTag, "Could not sync library");
                    if (failureCallback != null) {
                        failureCallback.onFailure();
                    }
                }
            }
        );
    }

    private void mergeLibrary(JSONObject library) {
        try {
            // getJSONArray throws JSONException when data is missing or not an array, and the
            // catch below then skips the whole merge. A JSON error on any later item also stops
            // the remaining items.
            JSONArray plans = library.getJSONArray("data");
            if (plans != null) {
                for (int i = 0; i < plans.length(); i++) {
                    JSONObject plan = plans.getJSONObject(i);
                    String sku = plan.getString("sku");
                    synchronized (plansBySku) {
                        Program existingPlan = plansBySku.get(sku);
                        // A plan is handled when it is not cached or its state is None. Cached
                        // plans that are Downloaded or Pending are left as they are, so server
                        // changes to them are not merged here.
                        if (existingPlan == null ||
                            (getDownloadState(sku) != DownloadState.Downloaded &&
                             getDownloadState(sku) != DownloadState.Pending)
                        ) {
                            Logger.info(
                                logTag,
                                "Found a plan missing in library, will download"
                            );
                            // Only unknown plans are parsed from the server JSON, added to the map
                            // and saved for the current user. Known plans keep their cached data
                            // and are only sent to download.
                            if (existingPlan == null) {
                                synchronized (plansBySku) {
                                    Map planMap = JsonFileHelper.parseJsonMap(plan.toString());
                                    Program missingPlan = new Program(planMap);
                                    plansBySku.put(sku, missingPlan);
                                    dataStore.saveJson(
                                        LibraryProvider.JsonType.JSON_TYPE_PLAN,
                                        AccountManager.getInstance().getUserKey(),
                                        missingPlan.getAttributes(),
                                        sku
                                    );
                                }
                            }
                            // downloadPlan sees the entry just put. For a plan that lists no
                            // workouts, it starts the SKU download.
                            downloadPlan(sku);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // end-region

    // region Plan/Workout shared methods

    public String getWorkoutPath(String planWorkoutId) {
        return dataStore.getWorkoutPath(planWorkoutId);
    }

    public boolean hasPlan(String sku) {
        // False for a null SKU. Otherwise it checks the map without loading from storage, so it
        // can be false before plans are loaded.
        return sku != null && plansBySku.get(sku) != null;
    }

    public Workout2 getWorkout(String planWorkoutId) {
        // Read from storage on every call. The result is a new Workout2, or null when nothing is
        // stored for the id.
        Map workoutMap = dataStore.loadWorkout(planWorkoutId);
        Workout2 workout = null;
        if (workoutMap != null) {
            workout = new Workout2(workoutMap);
        }
        return workout;
    }

    public boolean isWorkoutCached(Workout2 workout) {
        // A null workout counts as not cached, while a workout with no blocks counts as cached.
        if (workout == null) return false;
        // Every block needs its prompt audios and exercise video cached.
        ArrayList<Map> blocks = (ArrayList<Map>)workout.getObject("blocks");
        if (blocks != null) {
            for (Map block : blocks) {
                if (areAudiosCached(block) == false ||
                    isExerciseVideoCached(block) == false) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean areAudiosCached(Map block) {
        // Returns false at the first prompt audio URL missing from the cache. Null URLs are
        // ignored, and a block without prompts passes.
        boolean result = true;
        String url;
        ArrayList<Map> prompts = (ArrayList<Map>)block.get("prompts");
        if (prompts != null) {
            for (Map prompt : prompts) {
                ArrayList<Map> promptAudios = (ArrayList<Map>)prompt.get("audios");
                if (promptAudios != null) {
                    for (int i = 0; i < promptAudios.size(); i++) {
                        url = (String) promptAudios.get(i).get("url");
                        if (url != null && mediaCache.hasWorkoutPrompt(url) == false) {
                            result = false;
                            break;
                        }
                    }
                }
                // The inner break leaves only the audio loop, so this check also stops the prompt
                // loop.
                if (result == false) break;
            }
        }
        return result;
    }

    private boolean isExerciseVideoCached(Map block) {
        // Only exercise_video_url is checked, so a block's video_url does not affect the result. A
        // block with no exercise video passes.
        boolean result = true;
        String url = (String) block.get("exercise_video_url");
        if (url != null && mediaCache.hasWorkoutPrompt(url) == false) {
            result = false;
        }
        return result;
    }
    
    void updatePlan(Program updatedPlan) {
        String sku = updatedPlan.getString("sku");
        // Fills the map from storage when it is empty, so the lookup below can find a stored plan.
        // If the SKU is still not found, nothing happens.
        ArrayList<Program> allPlans = getAllPlans();
        Program currentPlan = plansBySku.get(sku);

        if (currentPlan != null) {
            int oldVersion = currentPlan.getInt("version");
            int newVersion = updatedPlan.getInt("version");
            int oldPlanRevision = currentPlan.getInt("revision");
            int newPlanRevision = updatedPlan.getInt("revision");

            // A higher plan version or revision forces a refresh. For example, a current plan at
            // version 3 revision 1 against an update at version 3 revision 2 gives true.
            boolean shouldUpdatePlan =
                newVersion > oldVersion || newPlanRevision > oldPlanRevision;
            if (!shouldUpdatePlan) {
                ArrayList<Workout2> currentPlanWorkouts = currentPlan.workouts;
                ArrayList<Workout2> updatedPlanWorkouts = updatedPlan.workouts;
                if (currentPlanWorkouts != null && updatedPlanWorkouts != null) {
                    // Otherwise workouts are compared by position, up to the shorter list. The
                    // first one with a higher version or revision forces a refresh, and extra
                    // workouts in either list are ignored.
                    int min = Math.min(
                        currentPlanWorkouts.size(), updatedPlanWorkouts.size()
                    );
                    for (int i = 0; i < min; i++) {
                        Workout2 oldWorkout = (Workout2) currentPlan.workouts.get(i);
                        Workout2 newWorkout = (Workout2) updatedPlan.workouts.get(i);

                        int oldWorkoutVersion = oldWorkout.getInt("version");
                        int newWorkoutVersion = newWorkout.getInt("version");
                        int oldWorkoutRevision = oldWorkout.getInt("revision");
                        int newWorkoutRevision = newWorkout.getInt("revision");

                        shouldUpdatePlan = newWorkoutVersion > oldWorkoutVersion ||
                                newWorkoutRevision > oldWorkoutRevision;
                        if (shouldUpdatePlan) {
                            break;
                        }
                    }
                }
            }

            if (shouldUpdatePlan) {
                // Stored data is removed first. Because removePlanData also drops the map entry,
                // the download is started on the download manager directly.
                removePlanData(sku);
                if (downloadManager != null) {
                    downloadManager.downloadItem(sku);
                }
            } else {
                // Without a refresh, only expires_on is taken over. It is set when the old plan
                // had none and the new one has a value, or when the old value differs from the new
                // one ignoring case, including a new null. Old "a" with new null stores null,
                // while old null with new null changes nothing.
                String newExpiresOnDate = updatedPlan.getString("expires_on");
                String oldExpiresOnDate = currentPlan.getString("expires_on");
                boolean neverHadExpiresOn = (oldExpiresOnDate == null &&
                    newExpiresOnDate != null);
                boolean hasNewExpiresOnDate = !neverHadExpiresOn &&
                    oldExpiresOnDate != null &&
                    !oldExpiresOnDate.equalsIgnoreCase(newExpiresOnDate);
                if (neverHadExpiresOn || hasNewExpiresOnDate) {
                    currentPlan.setString("expires_on", newExpiresOnDate);
                    // currentPlan is already the map's object, so the put keeps the same entry and
                    // the save writes the new value to storage.
                    plansBySku.put(sku, currentPlan);
                    dataStore.saveJson(
                        LibraryProvider.JsonType.JSON_TYPE_PLAN,
                        AccountManager.getInstance().getUserKey(),
                        currentPlan.getAttributes(),
                        sku
                    );
                }
            }
        }
    }

    // end-region

    // region Schedule
    
    void setPlanSchedule(Date startDate, ArrayList<Integer> daysOfWeek, String planSKU) {

        synchronized (plansBySku) {
            // getPlan returns a new Program, so the schedule is set on that object and the put
            // replaces the cached entry with it before saving.
            Program plan = getPlan(planSKU);
            if (plan != null) {
                plan.setSchedule(startDate, daysOfWeek);
                plansBySku.put(plan.getString("sku"), plan);
                dataStore.saveJson(
                    LibraryProvider.JsonType.JSON_TYPE_PLAN,
                    AccountManager.getInstance().getUserKey(),
                    plan.getAttributes(),
                    planSKU
                );
            }
            // downloadPlan runs and listeners are notified even for an unknown SKU. downloadPlan
            // itself does nothing for an uncached SKU.
            downloadPlan(planSKU);
            Bundle bundle = new Bundle();
            bundle.putSerializable(
                ListenerExtra.LISTENER_EXTRA_SKU.toString(), planSKU
            );
            notifyListeners(
                ListenerUpdate.LISTENER_UPDATE_PLANS,
                bundle
            );
        }
    }

    void clearPlanSchedule(String planSKU) {
        synchronized (plansBySku) {
            Program plan = getPlan(planSKU);
            if (plan != null) {
                // Both schedule values are cleared with typed nulls. The plan is then saved, sent
                // to download and announced, as in setPlanSchedule.
                plan.setSchedule((Date)null, (ArrayList<Integer>) null);
                plansBySku.put(plan.getString("sku"), plan);
                dataStore.saveJson(
                    LibraryProvider.JsonType.JSON_TYPE_PLAN,
                    AccountManager.getInstance().getUserKey(),
                    plan.getAttributes(),
                    planSKU
                );
            }
            downloadPlan(planSKU);
            Bundle bundle = new Bundle();
            bundle.putSerializable(
                ListenerExtra.LISTENER_EXTRA_SKU.toString(), planSKU
            );
            notifyListeners(
                ListenerUpdate.LISTENER_UPDATE_PLANS,
                bundle
            );
        }
    }

    // end-region

    List<String> getWorkoutFileUrls(String planWorkoutId, String sku) {

        // A set drops duplicate URIs, so the returned list holds each one once, in no fixed order.
        Set<String> files = new HashSet<String>();

        //get workout
        Workout2 workoutToSend = getWorkout(planWorkoutId);
        if (workoutToSend == null) {
            Logger.verbose(logTag, "workoutToSend is null");
            // Null, not an empty list, tells the caller the workout is not stored.
            return null;
        }

        String workoutPath = getWorkoutPath(workoutToSend.getString("plan_workout_id"));
        String plnPath = dataStore.getPlanPath( AccountManager.getInstance().getUserKey(), sku);
        // importFile turns each stored path into the URI that is returned. If either the workout
        // file or the plan file cannot be imported, the whole result is null.
        String workoutUri = dataStore.importFile(workoutPath);
        String pln_workoutUri = dataStore.importFile(plnPath);
        if (workoutUri == null || pln_workoutUri == null) {
            return null;
        }

        files.add(workoutUri);
        files.add(pln_workoutUri);

        // Add the cached prompt audio files.
        List<String> promptAudioUrls = workoutToSend.getAudioUrls();
        for (String url : promptAudioUrls) {
            String audioPath = mediaCache.getWorkoutPromptPath(url);
            // Audio missing from the cache, or audio that fails to import, is left out without
            // failing the result.
            if (audioPath != null && audioPath.length() > 0) {
                audioPath = dataStore.importFile(audioPath);
                if (audioPath != null) {
                    files.add(audioPath);
                }
            }
        }

        return new ArrayList<>(files);
    }

    /**
     * The body is empty, so the messages passed by removePlanFromLibrary are discarded.
     */
    private void logMessage(String msg) {}

}
