/*
 * Runs as WorkManager background work that downloads one workout: its JSON, then its audio, then
 * any exercise video zip. It fetches the workout named by input "workout_id", tags the response
 * with the sku, and saves it as workout JSON under the user key. Audio comes either as one zip or,
 * when no zip url is set, as separate prompt files walked from blocks to prompts to audios. Zip
 * extraction reports progress as a local broadcast. The audio zip fills the first half of the
 * range when videos follow, otherwise the whole range, and the videos fill the second half. Every
 * outcome outputs both ids for DownloadManager's workoutObserver.
 */
package com.torrebex.android.downloadmanager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.android.volley.VolleyError;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.storage.LibraryProvider;
import com.torrebex.android.storage.LibraryProvider.JsonType;
import com.torrebex.android.storage.PromptProvider;
import com.torrebex.android.storage.StreamProcessor;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.Logger;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkoutWorker extends ListenableWorker {

    private final LibraryProvider storage;
    private final PromptProvider fileExtractor;
    /**
     * Only publishProgress uses this context, to reach LocalBroadcastManager.
     */
    private final WeakReference<Context> contextRef;
    private final String userId;

    /**
     * These three fields are set in startWork and read later by the progress callbacks and
     * publishProgress.
     */
    private String sku = null;
    private String workoutId = null;
    private boolean hasZippedVideos = false;

    public WorkoutWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);

        storage = new LibraryProvider(context);
        fileExtractor = new PromptProvider(context);
        contextRef = new WeakReference<>(context);

        userId = AccountManager.getInstance().getUserKey();
    }

    @Override
    @NonNull
    public ListenableFuture<Result> startWork() {

        SettableFuture<Result> future = SettableFuture.create();

        sku = getInputData().getString("sku");
        // The workout id comes from DownloadManager.downloadWorkout's input or, when chained, from
        // AddWorker's output.
        workoutId = getInputData().getString("workout_id");

        // call api
        PEARAPIManager.getInstance().getWorkout(workoutId, new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Starts true and turns false on a failed download or on an exception.
                boolean success = true;

                // Any exception below, such as a JSONException from a block without "prompts" or a
                // prompt without "audios", turns into failure. The workout JSON may already be
                // saved by then.
                try {
                    // add sku
                    response.put("sku", sku);

                    // save file
                    storage.saveJson(JsonType.JSON_TYPE_WORKOUT, userId, JsonFileHelper.parseJsonMap(response.toString()), workoutId);

                    // This is set before the audio download, because audio progress is halved only
                    // when a video zip follows.
                    hasZippedVideos = !response.isNull("zipped_exercise_videos_url");

                    // download zipped audios
                    if (!response.isNull("zipped_audios_url")) {
                        // The boolean from downloadTo replaces the initial true, so a failed audio
                        // zip marks the whole work failed.
                        success = PEARAPIManager.getInstance().downloadTo(response.getString("zipped_audios_url"), new StreamProcessor() {
                            @Override
                            public boolean process(InputStream stream, final int total, String fileName) {
                                return fileExtractor.saveAudioZip(stream, new PromptProvider.ProgressListener() {
                                    @Override
                                    public void onProgress(int progress) {
                                        // For example, 500 of a total of 1000 gives 0.5, which is
                                        // published as 0.25 when videos follow and as 0.5
                                        // otherwise.
                                        double percentage = (double)progress / total;
                                        publishProgress(hasZippedVideos ? percentage / 2 : percentage);
                                    }
                                }, PromptProvider.AudioZipType.AUDIO_ZIP_TYPE_WORKOUT, fileName);
                            }
                        });

                    } else if (!response.isNull("blocks")) {
                        // This fallback downloads each prompt audio on its own and publishes no
                        // progress. One failed file marks failure, but the loops still try the
                        // remaining files.
                        JSONArray blocks = response.getJSONArray("blocks");

                        for (int i = 0; i < blocks.length(); i++) {
                            JSONArray prompts = blocks.getJSONObject(i).getJSONArray("prompts");

                            for (int j = 0; j < prompts.length(); j++) {
                                JSONArray audios = prompts.getJSONObject(j).getJSONArray("audios");

                                for (int k = 0; k < audios.length(); k++) {
                                    String url = audios.getJSONObject(k).getString("url");

                                    if (!PEARAPIManager.getInstance().downloadTo(url, new StreamProcessor() {
                                        @Override
                                        public boolean process(InputStream stream, int size, String fileName) {
                                            return fileExtractor.saveWorkoutPrompt(stream, fileName);
                                        }
                                    })) {
                                        success = false;
                                    }
                                }
                            }
                        }
                    }

                    // download zipped videos
                    if (!response.isNull("zipped_exercise_videos_url")) {
                        // This step runs whether audio came zipped or file by file, and a failure
                        // here only clears success.
                        if (!PEARAPIManager.getInstance().downloadTo(response.getString("zipped_exercise_videos_url"), new StreamProcessor() {
                            @Override
                            public boolean process(InputStream stream, final int total, String fileName) {
                                return fileExtractor.saveAudioZip(stream, new PromptProvider.ProgressListener() {
                                    @Override
                                    public void onProgress(int progress) {
                                        // For example, 500 of a total of 1000 gives 0.5, published
                                        // as 0.75 in the second half of the range.
                                        double percentage = (double)progress / total;
                                        publishProgress(percentage / 2 + 0.5);
                                    }
                                }, PromptProvider.AudioZipType.AUDIO_ZIP_TYPE_WORKOUT, fileName);
                            }
                        })) {
                            success = false;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }

                // Success and failure build the same output, so only the Result type tells
                // workoutObserver which branch ran.
                if (success) {
                    Logger.debug("WorkoutWorker", "onWorkoutDownloadSuccess workoutId: " + workoutId);

                    Data data = new Data.Builder()
                            .putString("workout_id", workoutId)
                            .putString("sku", sku)
                            .build();

                    future.set(Result.success(data));
                }
                else {
                    Logger.debug("WorkoutWorker", "onWorkoutDownloadFailure workoutId: " + workoutId);

                    Data data = new Data.Builder()
                            .putString("workout_id", workoutId)
                            .putString("sku", sku)
                            .build();

                    future.set(Result.failure(data));
                }
            }
        }, new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {

                // This path covers the workout fetch itself failing, so nothing was saved or
                // downloaded.
                Logger.warning("WorkoutWorker", "onWorkoutDownloadFailure workoutId: " + workoutId);

                Data data = new Data.Builder()
                        .putString("workout_id", workoutId)
                        .putString("sku", sku)
                        .build();

                future.set(Result.failure(data));
            }
        });

        return future;
    }

    /**
     * Sends the "download_progress" action with the value and both ids, though DownloadManager's
     * receiver reads only the value and the workout id.
     */
    private void publishProgress(double progress) {
        Intent intent = new Intent("download_progress");
        intent.putExtra("download_progress_value", progress);
        intent.putExtra("sku", sku);
        intent.putExtra("workout_id", workoutId);

        LocalBroadcastManager.getInstance(contextRef.get())
                .sendBroadcast(intent);
    }
}
