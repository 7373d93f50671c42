/*
 * Queues download work with WorkManager and tracks what is still in progress. Plan downloads run
 * PlanWorker, single workout downloads run WorkoutWorker, and library adds chain AddWorker before
 * WorkoutWorker. Every request needs a connected network and is tagged with its sku, so one sku
 * can be cancelled as a group. SKUs and workout ids share one pending set. Two LiveData observers
 * update that set as work ends and tell the listener. Progress arrives separately, as local
 * broadcasts from WorkoutWorker. The methods that observe work must run on the main thread,
 * because LiveData.observeForever requires it.
 */
package com.torrebex.android.downloadmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.torrebex.android.pear.util.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Manages the WorkManager and this is what we call in the app in order to add downloads
 * to the download queue.
 */
public class DownloadManager {

    /**
     * Holds SKUs and workout ids side by side. An entry is added when work is queued, or when an
     * add step reveals its workout id, and the observers remove it when the work ends.
     */
    private Set<String> pendingSkus = new HashSet<>();
    private final DownloadListener listener;
    /**
     * Keeps each observed LiveData by work id so stopObservingWork can detach the same observer
     * later.
     */
    private final Map<UUID, LiveData<WorkInfo>> observedWork = new HashMap<>();
    /**
     * The workout id of each workout request, and the workout request chained after each add
     * request, so a workout request that ends with no output (cancelled, or its add step failed)
     * still clears its id.
     */
    private final Map<UUID, String> workoutIds = new HashMap<>();
    private final Map<UUID, UUID> chainedWorkouts = new HashMap<>();

    /**
     * Registers progressReceiver for the "download_progress" broadcasts that
     * WorkoutWorker.publishProgress sends.
     */
    public DownloadManager(Context context, DownloadListener listener) {

        this.listener = listener;

        IntentFilter progressFilter = new IntentFilter();
        progressFilter.addAction("download_progress");
        LocalBroadcastManager.getInstance(context).registerReceiver(progressReceiver, progressFilter);
    }

    /**
     * Marks the workout id, not the sku, as pending, and a null or empty id queues nothing.
     */
    public void downloadWorkout(String sku, final String workoutId) {

        if (workoutId == null || workoutId.isEmpty())
            return;

        Logger.debug("DownloadManager", "downloadWorkout()  workoutId: " + workoutId + " in SKU: " + sku);

        pendingSkus.add(workoutId);

        // Part 1: Create Data object.
        Data data = new Data.Builder()
                .putString("sku", sku)
                .putString("workout_id", workoutId)
                .build();

        // Part 2: Create request.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // The sku tag lets cancelDownload(sku) cancel this request along with the sku's other
        // work.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkoutWorker.class)
                .addTag(sku)
                .setInputData(data)
                .setConstraints(constraints)
                .build();

        // Part 3: Queue the request with the WorkManager.
        workoutIds.put(request.getId(), workoutId);
        // The id mapping is stored before observing, so workoutObserver can still find the workout
        // id if the work ends without output.
        WorkManager.getInstance().enqueue(request);

        // Part 4: Observe the request.
        observeWork(request.getId(), workoutObserver);
    }

    /**
     * Marks the sku as pending and fetches its plan with PlanWorker, and skuObserver clears the
     * sku when the work ends.
     */
    public void downloadItem(String sku) {
        if (sku == null || sku.isEmpty())
            return;

        Logger.debug("DownloadManager", "downloadItem() SKU: " + sku);

        pendingSkus.add(sku);

        // Part 1: Create Data object.
        Data data = new Data.Builder()
                .putString("sku", sku)
                .build();

        // Part 2: Create request.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PlanWorker.class)
                .addTag(sku)
                .setConstraints(constraints)
                .setInputData(data)
                .build();

        // Part 3: Queue the request with the WorkManager.
        WorkManager.getInstance().enqueue(request);

        // Part 4: Observe the request.
        observeWork(request.getId(), skuObserver);
    }

    /**
     * The id may be either a sku or a workout id, since both kinds live in the same set.
     */
    public boolean isDownloading(String id) {
        return pendingSkus.contains(id);
    }

    /**
     * Chains AddWorker and WorkoutWorker. The workout request has no input of its own and receives
     * AddWorker's output ("sku", "workout_id") as input from WorkManager. If the add step fails or
     * is cancelled, WorkManager ends the chained request the same way, so that request reaches
     * workoutObserver without running.
     */
    public void addToLibrary(String sku) {
        Logger.debug("DownloadManager", "addToLibrary() SKU: " + sku);

        pendingSkus.add(sku);

        // Part 1: Create Data object.
        Data data = new Data.Builder()
                .putString("sku", sku)
                .build();

        // Part 2: Create request.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AddWorker.class)
                .addTag(sku)
                .setConstraints(constraints)
                .setInputData(data)
                .build();

        // This request carries no constraints or input data of its own, and it starts only after
        // the add step succeeds.
        OneTimeWorkRequest workoutRequest = new OneTimeWorkRequest.Builder(WorkoutWorker.class)
                .addTag(sku)
                .build();

        // Part 3: Queue the request with the WorkManager.
        chainedWorkouts.put(request.getId(), workoutRequest.getId());
        // Until AddWorker finishes, the workout id is unknown, so the chained request is linked
        // here and skuObserver later stores that id under the chained request.
        WorkManager.getInstance().beginWith(request)
            .then(workoutRequest)
            .enqueue();

        // Part 4: Observe the request.
        observeWork(request.getId(), skuObserver);

        // Both requests are observed at once, but the workout id enters the pending set only when
        // skuObserver sees the add step succeed.
        observeWork(workoutRequest.getId(), workoutObserver);
    }

    /** Cancels the SKU's queued plan and workout downloads. */
    public void cancelDownload(String sku) {
        // Only the sku is removed here. Workout ids queued under this sku are cleared by
        // workoutObserver when their work reports CANCELLED.
        pendingSkus.remove(sku);
        WorkManager.getInstance().cancelAllWorkByTag(sku);
    }

    /**
     * Cancels all of the app's WorkManager work, not just requests queued here, and the pending
     * set is left for the observers to clear.
     */
    public void cancelAllWork() {
        WorkManager.getInstance().cancelAllWork();
    }

    /**
     * The observer stays attached until stopObservingWork is called with the same id.
     */
    private void observeWork(UUID id, Observer<WorkInfo> observer) {
        LiveData<WorkInfo> liveData = WorkManager.getInstance().getWorkInfoByIdLiveData(id);
        observedWork.put(id, liveData);
        liveData.observeForever(observer);
    }

    /**
     * Does nothing for an id that is not being observed, or was already removed.
     */
    private void stopObservingWork(UUID id, Observer<WorkInfo> observer) {
        LiveData<WorkInfo> liveData = observedWork.remove(id);
        if (liveData != null) {
            liveData.removeObserver(observer);
        }
    }

    public interface DownloadListener {
        void onSkuStatusChanged(String sku);

        void onDownloadProgress(String sku, double progress);
    }

    /**
     * Handles both PlanWorker and AddWorker requests. PlanWorker output carries only the sku,
     * while AddWorker output may also carry the workout id.
     */
    private final Observer<WorkInfo> skuObserver = new Observer<WorkInfo>() {
        @Override
        public void onChanged(WorkInfo workInfo) {
            if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {

                String sku = workInfo.getOutputData().getString("sku");
                final String workoutId = workInfo.getOutputData().getString("workout_id");

                // The workout id becomes pending, so isDownloading reports it while the chained
                // WorkoutWorker runs, and it is mapped under the chained request for
                // workoutObserver's fallback.
                if (workoutId != null) {
                    pendingSkus.add(workoutId);
                    UUID chained = chainedWorkouts.remove(workInfo.getId());
                    if (chained != null) {
                        workoutIds.put(chained, workoutId);
                    }
                }

                if (sku != null) {
                    pendingSkus.remove(sku);

                    if (listener != null) {
                        listener.onSkuStatusChanged(sku);
                    }
                }

                // Detaching on each terminal state stops this forever-observer from keeping a
                // finished LiveData alive.
                stopObservingWork(workInfo.getId(), skuObserver);
            } else if (workInfo.getState() == WorkInfo.State.FAILED || workInfo.getState() == WorkInfo.State.CANCELLED) {
                // The listener is told only on success, and a failure just clears the sku when its
                // output carries one.
                String sku = workInfo.getOutputData().getString("sku");

                if (sku != null) {
                    pendingSkus.remove(sku);
                }
                // The chained workout request ends too, so its link is no longer needed.
                chainedWorkouts.remove(workInfo.getId());

                stopObservingWork(workInfo.getId(), skuObserver);
            }
        }
    };

    /**
     * Handles WorkoutWorker requests from both downloadWorkout and the addToLibrary chain.
     */
    private final Observer<WorkInfo> workoutObserver = new Observer<WorkInfo>() {
        @Override
        public void onChanged(WorkInfo workInfo) {
            if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {

                String sku = workInfo.getOutputData().getString("sku");
                String workoutId = workInfo.getOutputData().getString("workout_id");
                // Once the work succeeds, its output names the workout, so the queued-id fallback
                // is dropped.
                workoutIds.remove(workInfo.getId());

                // The listener is told only when the output names both the sku and the workout.
                if (sku != null && workoutId != null) {

                    pendingSkus.remove(workoutId);

                    if (listener != null) {
                        listener.onSkuStatusChanged(sku);
                    }
                }

                stopObservingWork(workInfo.getId(), workoutObserver);

                Logger.debug("DownloadManager", "SUCCESS");

            } else if (workInfo.getState() == WorkInfo.State.FAILED || workInfo.getState() == WorkInfo.State.CANCELLED) {

                String sku = workInfo.getOutputData().getString("sku");
                String workoutId = workInfo.getOutputData().getString("workout_id");
                String requested = workoutIds.remove(workInfo.getId());

                // Failed output from the worker carries both ids; work that ends without running
                // has no output, and its id is the one it was queued for.
                if (workoutId == null) {
                    workoutId = requested;
                }
                if (workoutId != null) {
                    pendingSkus.remove(workoutId);
                }

                stopObservingWork(workInfo.getId(), workoutObserver);

                Logger.error("DownloadManager", "FAILED");

                // report error
                if (listener != null) {
                    // Here sku is null when the work ended without running, because no output
                    // exists then.
                    listener.onSkuStatusChanged(sku);
                }
            }
        }
    };

    /**
     * Reads the progress value, which is 0 when absent, and passes the workout id where the
     * listener expects a sku. WorkoutWorker sends values from 0 to 1, for example 0.75 halfway
     * through the video zip.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            double progress = intent.getDoubleExtra("download_progress_value", 0);
            String workoutId = intent.getStringExtra("workout_id");

            if (listener != null) {
                listener.onDownloadProgress(workoutId, progress);
            }
        }
    };
}
