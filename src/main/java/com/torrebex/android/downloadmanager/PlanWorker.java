/*
 * Runs as WorkManager background work that fetches the library item for the input "sku" and saves
 * the whole response as plan JSON under the current user key. A successful fetch ends with the sku
 * as output. An API error ends as failure with no output data. DownloadManager.downloadItem queues
 * this worker, and its skuObserver clears the pending sku when the work succeeds.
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
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.storage.LibraryProvider;
import com.torrebex.android.storage.LibraryProvider.JsonType;
import com.torrebex.android.prompt.JsonFileHelper;

import org.json.JSONObject;

public class PlanWorker extends ListenableWorker {

    private final LibraryProvider storage;
    private final String userId;

    public PlanWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);

        storage = new LibraryProvider(context);
        userId = AccountManager.getInstance().getUserKey();
    }

    @Override
    @NonNull
    public ListenableFuture<Result> startWork() {

        SettableFuture<Result> future = SettableFuture.create();

        final String sku = getInputData().getString("sku");

        // call api
        PEARAPIManager.getInstance().getLibraryItem(sku, new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                // save file
                storage.saveJson(JsonType.JSON_TYPE_PLAN, userId, JsonFileHelper.parseJsonMap(response.toString()), sku);

                // Output carries only the sku, so skuObserver finds no workout id and just clears
                // the sku and tells the listener.
                Data data = new Data.Builder()
                        .putString("sku", sku)
                        .build();

                future.set(Result.success(data));
            }
        }, new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                // Without output data, skuObserver reads a null sku for this failure.
                future.set(Result.failure());
            }
        });

        return future;
    }
}
