/*
 * Runs as WorkManager background work that adds the item named by the input "sku" through the
 * purchase API. It reads the first entry of the response's "data" array as a plan, saves that
 * plan's attributes as plan JSON under the current user key, and reports the sku and the plan's
 * workout id as output. In DownloadManager.addToLibrary this work is chained before a
 * WorkoutWorker. WorkManager hands this output to that worker as input, so the workout id found
 * here picks the workout it downloads. An API error instead ends the work as failed, with only the
 * sku as output.
 */
package com.torrebex.android.downloadmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.android.volley.VolleyError;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.model.Program;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.storage.LibraryProvider;
import com.torrebex.android.storage.LibraryProvider.JsonType;
import com.torrebex.android.prompt.JsonFileHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddWorker extends ListenableWorker {

    private final LibraryProvider storage;
    private final String userId;

    public AddWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);

        storage = new LibraryProvider(context);
        // The user key is read once, when the worker is built, and every file this worker saves is
        // stored under it.
        userId = AccountManager.getInstance().getUserKey();
    }

    @Override
    @NonNull
    public ListenableFuture<Result> startWork() {

        SettableFuture<Result> future = SettableFuture.create();

        final String sku = getInputData().getString("sku");

        // call api
        PEARAPIManager.getInstance().purchase(sku, new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                String planWorkoutId = null;

                try {
                    JSONArray jsonArray = response.getJSONArray("data");

                    // Only the first element of "data" is used, and any further elements are
                    // ignored.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject object = jsonArray.getJSONObject(0);
                        Program plan = new Program(JsonFileHelper.parseJsonMap(object.toString()));
                        // This id becomes the "workout_id" output, so it is the workout the
                        // chained WorkoutWorker fetches.
                        planWorkoutId = plan.getPlanWorkoutId();

                        // save file
                        storage.saveJson(JsonType.JSON_TYPE_PLAN, userId, plan.getAttributes(), sku);
                    }
                    else {
                        Logger.error("AddWorker", "Could not add SKU: " + sku);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("AddWorker", "Could not add SKU: " + sku);
                }

                // This point is reached after an empty array or a caught exception too, so the
                // work still succeeds, with planWorkoutId still null.
                Data data = new Data.Builder()
                        .putString("sku", sku)
                        .putString("workout_id", planWorkoutId)
                        .build();

                future.set(Result.success(data));
            }
        }, new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {

                // The failure output holds only the sku, which is enough for DownloadManager's
                // skuObserver to drop the sku from its pending set.
                Logger.warning("AddWorker", "onWorkoutDownloadFailure plan: " + sku);

                Data data = new Data.Builder()
                        .putString("sku", sku)
                        .build();

                future.set(Result.failure(data));
            }
        });

        return future;
    }
}
