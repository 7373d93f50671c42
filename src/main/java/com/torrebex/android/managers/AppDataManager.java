/*
 * Keeps the app's cached lists of coaches, dashboard items, channels, hardware records and clubs.
 * The constructor loads each list from a JSON file in the private "app_data" directory, and a
 * refresh method replaces it when the server returns newer data. The refresh methods skip the
 * request only when a list is already cached and the given md5 matches its stored data_md5,
 * ignoring case. A successful fetch writes the whole response back to the same file and dispatches
 * an AppDataEvent. Coach lists also start a background task that saves system prompt archives
 * through the PromptProvider. One instance is published through setInstance and read through
 * getInstance until onDestroy clears it.
 */
package com.torrebex.android.managers;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.VolleyError;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.Channel;
import com.torrebex.android.model.ClubModel;
import com.torrebex.android.model.CoachModel;
import com.torrebex.android.model.DashboardItem;
import com.torrebex.android.model.MapRecord;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.storage.PromptProvider;
import com.torrebex.android.storage.StreamProcessor;
import com.torrebex.android.prompt.JsonFileHelper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppDataManager extends PearManager<AppDataManager> {

    /**
     * Wraps a whole server payload. The full map stays as attributes, so data_md5 and the raw data
     * can be compared and written back to disk. The "data" entry is turned into typed items: it
     * may be a list of item maps, or a map whose "sections" entry holds that list; any other shape
     * yields an empty item list.
     */
    private class DataList<T extends BaseModel> extends BaseModel {
        private String getDataMd5() {
            return getString("data_md5");
        }

        private final List<T> items = new ArrayList<>();

        private List<T> getItems() {
            return items;
        }

        private DataList(Map attributes, Class<T> elementClass) {
            super(attributes);
            if (attributes.containsKey("data")) {
                Object data = attributes.get("data");
                List list = null;
                if (data instanceof Map) {
                    Map dataMap = (Map) data;
                    if (dataMap.containsKey("sections")) {
                        list = (List) dataMap.get("sections");
                    }
                } else if (data instanceof List) {
                    list = (List) data;
                }
                if (list != null) {
                    // Each element is built through the element class's public constructor that
                    // takes a Map. An element whose construction throws is printed and skipped, so
                    // items can be shorter than the source list.
                    for (Map lineItemMap : (List<Map>) list) {
                        try {
                            Constructor<?> ctor = elementClass.getConstructor(Map.class);
                            ctor.setAccessible(true);
                            BaseModel model = (BaseModel) ctor.newInstance(lineItemMap);
                            items.add((T) model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    // Does nothing.
    private void setSyncing(boolean doSync) {
    }

    /**
     * Shared by every PromptDownloadTask and reset to zero at the start of each run, so the
     * returned value counts only the latest run.
     */
    private static long downloadCount;
    /**
     * Fetches each URL in order on a thread-pool executor and saves every stream handed to the
     * processor as a system audio zip under that stream's name. isDownloading is set before the
     * work starts and cleared when it finishes or is cancelled; callers read it so they don't
     * launch a second batch.
     */
    private class PromptDownloadTask extends AsyncTask<String, Void, Long> {
        @Override
        protected Long doInBackground(String... urls) {
            downloadCount = 0;
            Logger.info(logTag, "Number of coaches to download: " + urls.length);
            for(String url: urls) {
                // A null or empty URL ends the loop, so URLs after it in the same batch are not
                // requested in this run.
                if (url == null || url.isEmpty()) {
                    Logger.info(logTag, "Trying to download coach prompt without URL");
                    break;
                }
                try {
                    Logger.info(logTag, "Downloading coach prompts: " + url);
                    PEARAPIManager.getInstance().downloadTo(url, new StreamProcessor() {
                        @Override
                        public boolean process(InputStream is, int ctr, String name) {
                            // Counts streams given to the processor rather than URLs, so the
                            // result reports how many archives were saved.
                            downloadCount++;
                            promptStore.saveAudioZip(is, null, PromptProvider.AudioZipType.AUDIO_ZIP_TYPE_SYSTEM, name);
                            return true;
                        }
                    });
                } catch (Exception e) {
                    // A failed request is only logged, and the loop goes on to the next URL.
                    Logger.error(logTag, "Could not request coach prompt download");
                }
                // Cancellation is checked only between URLs, so the current download completes
                // first. isDownloading is cleared here because AsyncTask does not call
                // onPostExecute for a cancelled task.
                if (isCancelled()) {
                    Logger.info(logTag, "Coach download cancelled");
                    isDownloading = false;
                    break;
                }
            }
            return downloadCount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isDownloading = true;
        }

        @Override
        protected void onPostExecute(Long result) {
            Logger.info(logTag, result + " coach prompts has been downloaded");
            isDownloading = false;
        }
    }

    /**
     * Each list stays null until its file loads in the constructor or its first fetch succeeds,
     * and the getters return null in that state rather than an empty list.
     */
    private DataList<Channel> channels;
    private DataList<MapRecord> hardware;
    private DataList<DashboardItem> dashboard;
    private DataList<CoachModel> coaches;
    /**
     * Set only while a PromptDownloadTask is between onPreExecute and completion or cancellation;
     * both coach paths check it before starting a task.
     */
    private boolean isDownloading = false;
    // Null until set through setClubId, or until a club list loads (refreshClubs)
    private String clubId;
    private DataList<ClubModel> clubs;

    private PromptProvider promptStore = null;

    /**
     * A missing cache file leaves its list null, so the first refresh for that list fetches
     * whatever md5 it is given. An unreadable file is logged and also leaves the list null.
     */
    public AppDataManager(Context context) {
        super(context);

        promptStore = new PromptProvider(context);

        File f = getDataFile("coach_list_file.json");
        if (f.exists()) {
            Map map = JsonFileHelper.readJsonMap(f);
            if (map != null) {
                synchronized (this) {
                    coaches = new DataList<>(map, CoachModel.class);
                }
            } else {
                Logger.error(logTag, "Error reading/parsing coach file");
            }
        }

        f = getDataFile("dashboard_file.json");
        if (f.exists()) {
            Map map = JsonFileHelper.readJsonMap(f);
            if (map != null) {
                synchronized (this) {
                    dashboard = new DataList<>(map, DashboardItem.class);
                }
            } else {
                Logger.error(logTag, "Error reading/parsing dashboard file");
            }
        }

        f = getDataFile("channel_file.json");
        if (f.exists()) {
            Map map = JsonFileHelper.readJsonMap(f);
            if (map != null) {
                synchronized (this) {
                    channels = new DataList<>(map, Channel.class);
                }
            } else {
                Logger.error(logTag, "Error reading/parsing channel file");
            }
        }

        f = getDataFile("hardware_list.json");
        if (f.exists()) {
            Map map = JsonFileHelper.readJsonMap(f);
            if (map != null) {
                synchronized (this) {
                    hardware = new DataList<>(map, MapRecord.class);
                }
            } else {
                Logger.error(logTag, "Error reading/parsing hardware file");
            }
        }

        f = getDataFile("club_file.json");
        if (f.exists()) {
            Map clubMap = JsonFileHelper.readJsonMap(f);
            if (clubMap != null) {
                synchronized (this) {
                    clubs = new DataList<>(clubMap, ClubModel.class);
                }
            } else {
                Logger.error(logTag, "Error reading/parsing club file");
            }
        }
    }

    /**
     * Context.getDir creates the private "app_data" directory on first use, and every cache file
     * lives there.
     */
    private File getDataFile(String name) {
        return new File(getContext().getDir("app_data", Context.MODE_PRIVATE), name);
    }

    private static volatile AppDataManager instance;

    @Override
    protected void setInstance(AppDataManager manager) {
        instance = manager;
    }

    /**
     * Throws until setInstance has run, and again after onDestroy clears the instance.
     */
    public static AppDataManager getInstance() {
        AppDataManager am = instance;
        if (am == null) {
            throw new IllegalStateException("Must Initialize Manager before using getInstance()");
        }
        return am;
    }

    /**
     * Matches each club's "id" against clubId, ignoring case. It returns -1 when clubId is null,
     * no clubs are loaded, or nothing matches. Example: ids "A1" and "b2" with clubId "B2" give 1.
     */
    private int indexOfClub(String clubId) {
        if (clubId != null && clubs != null) {
            int count = 0;
            for(ClubModel club: clubs.getItems()) {
                if (clubId.equalsIgnoreCase(club.getString("id"))) {
                    return count;
                }
                count++;
            }
        }
        return -1;
    }

    public List<ClubModel> getClubs() {
        if (clubs != null) {
            return clubs.getItems();
        }
        return null;
    }

    public String getClubId() {
        return clubId;
    }

    /**
     * Resolves clubId against the current list on each call, so a club dropped by a later refresh
     * yields null until a club list loads and reselects.
     */
    public ClubModel getSelectedClub() {
        if (clubId == null) {
            return null;
        }

        setSyncing(false);

        int index = indexOfClub(clubId);
        if (index >= 0) {
            return clubs.getItems().get(index);
        }

        return null;
    }

    public List<MapRecord> getHardware() {
        if (hardware != null) {
            return hardware.getItems();
        }
        return null;
    }

    /**
     * The coach, channel and dashboard refreshes all dispatch DASHBOARD_UPDATE, so listeners of
     * that event are told about changes to any of those three lists.
     */
    public enum AppDataEvent {
        // Dashboard data update
        APP_DATA_LISTENER_DASHBOARD_UPDATE,
        // Hardware update
        APP_DATA_LISTENER_HARDWARE_UPDATE,
        // Club data update
        APP_DATA_LISTENER_CLUBDATA_UPDATE
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        PEARAPIManager api = PEARAPIManager.getInstance();
        api.isSignedIn();
    }

    @Override
    protected void onLaunch() {
        super.onLaunch();
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    /**
     * Takes one of four paths. With nothing cached it fetches. With a cache but a null md5 it only
     * logs. With a different md5 it fetches. With a matching md5 it queues prompt URLs only for
     * coaches whose system prompt is not stored yet. Example: three coaches with URLs, one prompt
     * already stored, gives a task with two URLs.
     */
    public void updateCoaches(String md5) {
        if (coaches != null) {
            if (md5 != null) {
                synchronized (this) {
                    if (!md5.equalsIgnoreCase(coaches.getDataMd5())) {
                        fetchCoaches();
                    }
                    else {
                        Logger.info(logTag, "Coach MD5 is up-to-date");
                        List<String> urls = new ArrayList<String>();
                        for(CoachModel coach: coaches.getItems()) {
                            if (coach.hasAttribute("system_prompt_url")) {
                                String url = coach.getString("system_prompt_url");
                                String coachId = coach.getString("id");
                                if (url != null && !url.isEmpty()) {
                                    if (!promptStore.hasSystemPrompt(coachId)) {
                                        urls.add(url);
                                        Logger.info(logTag, "Prompts missing for coachId: " + coachId);
                                    }
                                }
                            }
                        }
                        // Skipped while a task runs. Because the missing-prompt check is repeated
                        // on each call, prompts skipped here are queued again by a later call with
                        // the same md5.
                        if (!urls.isEmpty() && !isDownloading) {
                            Logger.error(logTag, "Download coaches 2");
                            new PromptDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls.toArray(new String[urls.size()]));
                        }
                    }
                }
            }
            else {
                Logger.error(logTag, "New MD5 is missing");
            }
        }
        else {
            fetchCoaches();
        }
    }

    /**
     * On success it replaces the coach list and queues every non-empty prompt URL, not just
     * missing ones, before saving the list and notifying listeners. No error callback is given, so
     * a failed request leaves the existing list in place.
     */
    private void fetchCoaches() {
        PEARAPIManager api = PEARAPIManager.getInstance();
        api.requestCoaches(new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                synchronized (this) {
                    coaches = new DataList<>(JsonFileHelper.parseJsonMap(result.toString()), CoachModel.class);
                    List<String> urls = new ArrayList<String>();
                    for (CoachModel coach: coaches.getItems()) {
                        if (coach.hasAttribute("system_prompt_url")) {
                            String url = coach.getString("system_prompt_url");
                            if (url != null && !url.isEmpty()) {
                                urls.add(url);
                            }
                        }
                    }
                    if (!urls.isEmpty() && !isDownloading) {
                        Logger.error(logTag, "Download coaches");
                        new PromptDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls.toArray(new String[urls.size()]));
                    }
                    // The full response map, not just the items, is written so that the next start
                    // reloads data_md5 together with the data.
                    JsonFileHelper.writeJson(getDataFile("coach_list_file.json"), coaches.getAttributes());
                    dispatchEvent(AppDataEvent.APP_DATA_LISTENER_DASHBOARD_UPDATE);
                }
            }
        }, null);
    }

    /**
     * Scans every coach without stopping early, so if ids repeat, the last match wins. It returns
     * null when the id is null, no list is loaded, or nothing matches.
     */
    public CoachModel getCoach(String coachId) {
        if (coachId == null) {
            Logger.info(logTag, "No coach ID");
            return null;
        }
        synchronized (this) {
            CoachModel data = null;
            if (coaches != null) {
                for(CoachModel coach: coaches.getItems()) {
                    if (coachId.equalsIgnoreCase(coach.getString("id"))) {
                        data = coach;
                    }
                }
            }
            return data;
        }
    }

    /**
     * A null md5 always triggers a request, as does an empty cache. Errors are ignored, so the
     * cached list and file stay unchanged.
     */
    public void refreshHardware(String md5) {
        if (hardware != null) {
            if (md5 != null && md5.equalsIgnoreCase(hardware.getDataMd5())) {
                return;
            }
        }

        PEARAPIManager api = PEARAPIManager.getInstance();
        api.requestHardware(new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                hardware = new DataList<>(JsonFileHelper.parseJsonMap(result.toString()), MapRecord.class);
                JsonFileHelper.writeJson(getDataFile("hardware_list.json"), hardware.getAttributes());
                dispatchEvent(AppDataEvent.APP_DATA_LISTENER_HARDWARE_UPDATE);
            }
        }, new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError e) {

            }
        });
    }

    /**
     * Same md5 rule as refreshHardware. With no club chosen, or a chosen one no longer listed, the
     * first club is selected, as the club dialog preselects it.
     */
    public void refreshClubs(String md5) {
        if (clubs != null) {
            if (md5 != null && md5.equalsIgnoreCase(clubs.getDataMd5())) {
                return;
            }
        }

        PEARAPIManager api = PEARAPIManager.getInstance();
        api.requestClubs(new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                clubs = new DataList<>(JsonFileHelper.parseJsonMap(result.toString()), ClubModel.class);
                // Replaces clubId when it is null or no longer listed. Example: a saved clubId "x"
                // with new ids "a" and "b" selects "a". An empty list leaves clubId unchanged.
                if (indexOfClub(clubId) < 0 && !clubs.getItems().isEmpty()) {
                    clubId = clubs.getItems().get(0).getString("id");
                }
                // Runs after the club selection is settled, so listeners of CLUBDATA_UPDATE see
                // the final clubId.
                JsonFileHelper.writeJson(getDataFile("club_file.json"), clubs.getAttributes());
                dispatchEvent(AppDataEvent.APP_DATA_LISTENER_CLUBDATA_UPDATE);
            }
        }, new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError e) {

            }
        });
    }

    /**
     * Same md5 rule and error handling as refreshHardware. Success dispatches DASHBOARD_UPDATE
     * rather than a channel-specific event.
     */
    public void refreshChannels(String md5) {
        if (channels != null) {
            if (md5 != null && md5.equalsIgnoreCase(channels.getDataMd5())) {
                return;
            }
        }

        PEARAPIManager api = PEARAPIManager.getInstance();
        api.requestChannels(new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                channels = new DataList<>(JsonFileHelper.parseJsonMap(result.toString()), Channel.class);
                JsonFileHelper.writeJson(getDataFile("channel_file.json"), channels.getAttributes());
                dispatchEvent(AppDataEvent.APP_DATA_LISTENER_DASHBOARD_UPDATE);
            }
        }, new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError e) {

            }
        });
    }

    /**
     * Same md5 rule as the other refreshes. A successful response replaces dashboard items,
     * rewrites dashboard_file.json and notifies dashboard listeners.
     */
    public void refreshDashboard(String md5) {
        if (dashboard != null) {
            if (md5 != null && md5.equalsIgnoreCase(dashboard.getDataMd5())) {
                return;
            }
        }

        PEARAPIManager api = PEARAPIManager.getInstance();
        api.requestDashboard(new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dashboard = new DataList<>(JsonFileHelper.parseJsonMap(result.toString()), DashboardItem.class);
                JsonFileHelper.writeJson(getDataFile("dashboard_file.json"), dashboard.getAttributes());
                dispatchEvent(AppDataEvent.APP_DATA_LISTENER_DASHBOARD_UPDATE);
            }
        }, new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError e) {

            }
        });
    }

    /**
     * Returns the first item whose "key" matches, ignoring case, and stops there, unlike getCoach.
     * It returns null when no dashboard is loaded, the identifier is null, or nothing matches.
     */
    public DashboardItem getDashboardItem(String identifier) {
        if (dashboard != null && identifier != null) {
            for(DashboardItem item: dashboard.getItems()) {
                if (identifier.equalsIgnoreCase(item.getString("key"))) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getDashboardItem, applied to channels by their "key", with the same null
     * results.
     */
    public Channel getChannel(String identifier) {
        if (channels != null && identifier != null) {
            for(Channel item: channels.getItems()) {
                if (identifier.equalsIgnoreCase(item.getString("key"))) {
                    return item;
                }
            }
        }
        return null;
    }
}
