/*
 * Keeps the signed-in user's workout history as an in-memory list of Workout3 entries, saved to a
 * per-user JSON file, and keeps it in step with the server through a background HandlerThread.
 * Finished local sessions come in through importSession, are inserted in result-time order, saved
 * and queued for upload. The worker thread turns each workout's binary heart-rate and location
 * files into JSON files, uploads them one after another and then posts the result. Server pages
 * fetched by fetchServerPage queue unknown session ids for download, and the worker rebuilds the
 * local files before inserting each workout. Worker results come back as HistoryHandler messages,
 * which trim the pendingUploads and pendingDownloads lists that gate new rounds; the workouts list
 * is shared by both threads and locked on itself.
 */
package com.torrebex.android.managers;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.android.volley.VolleyError;
import com.torrebex.android.managers.workout.SessionSummary;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.partner.PartnerManager;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.FileUpload;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.MapUtil;
import com.torrebex.android.storage.SessionProvider;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton manager; getInstance throws while the static instance is null, which is also the state
 * onDestroy leaves behind.
 */
public class WorkoutHistoryManager extends PearManager<WorkoutHistoryManager> {

    /**
     * Events sent through dispatchEvent: UPDATE after each change to the list, UPDATE_COMPLETE
     * when a server fetch round ends, whether its downloads finished, nothing new was found, or an
     * error occurred.
     */
    public enum HistoryEvent {
        HISTORY_MANAGER_LISTENER_UPDATE,
        HISTORY_MANAGER_LISTENER_UPDATE_COMPLETE,
    }

    /**
     * Volatile so a value stored by setInstance or cleared by onDestroy is seen by the uploader
     * thread, which reaches the manager through getInstance in buildSamplesJson.
     */
    private static volatile WorkoutHistoryManager instance = null;

    /**
     * Throws IllegalStateException rather than returning null when no manager has been set or
     * after onDestroy has cleared it.
     */
    public static WorkoutHistoryManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must Initialize Manager before using getInstance()");
        }

        return instance;
    }

    @Override
    protected void setInstance(WorkoutHistoryManager value) {
        instance = value;
    }

    /**
     * History entries, kept in ascending result time by insertWorkout; readers and writers in this
     * class lock on this list because the uploader thread inserts into it too.
     */
    private final ArrayList<Workout3> workouts = new ArrayList<Workout3>();
    /**
     * Workouts handed to the uploader thread in the current round; entries leave through
     * removePendingUpload or the error path of HistoryHandler, and the round ends when the list is
     * empty.
     */
    private final ArrayList<Workout3> pendingUploads = new ArrayList<>();
    /**
     * Session ids requested from the server and not yet finished; while it is non-empty,
     * fetchServerPage refuses to start another page.
     */
    private final ArrayList<String> pendingDownloads = new ArrayList<>();

    private UploaderThread uploaderThread;
    /**
     * Set while a page request is in flight and cleared in both of its callbacks, so repeated
     * calls do not stack requests.
     */
    private boolean isFetchingPage;
    /**
     * True from the start of an upload round until pendingUploads drains; volatile because
     * HistoryHandler clears it while uploadPendingWorkouts reads it.
     */
    private volatile boolean uploadPending = false;
    private SessionProvider sessionFiles;

    /**
     * Starts the uploader thread at once; the HistoryHandler is built on the calling thread, so
     * that thread needs a Looper and is where worker results are handled.
     */
    public WorkoutHistoryManager(Context context) {
        super(context);

        sessionFiles = new SessionProvider(context);

        uploaderThread = new UploaderThread(this, new HistoryHandler(this));
        uploaderThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Quitting first discards queued worker and reply messages, so late network answers are
        // dropped by sendResult instead of reaching a destroyed manager.
        uploaderThread.quit();
        uploaderThread = null;

        // Clearing the static makes later getInstance calls throw.
        instance = null;
    }

    @Override
    protected void onLaunch() {
        super.onLaunch();

        // History must be loaded before the upload scan, since uploadPendingWorkouts only looks at
        // workouts already in the list.
        loadHistory();
        uploadPendingWorkouts();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Each resume retries any uploads left over, unless a round is still running.
        uploadPendingWorkouts();
    }

    @Override
    protected void onLogout() {
        super.onLogout();

        // Only the in-memory lists are cleared, each under its own lock; the history file stays in
        // the user's private directory for loadHistory to read again.
        synchronized (workouts) {
            workouts.clear();
        }

        synchronized (pendingUploads) {
            pendingUploads.clear();
        }

        synchronized (pendingDownloads) {
            pendingDownloads.clear();
        }
    }

    /**
     * Appends every stored entry in file order, then prunes entries that share a session. Without
     * a user key there is no file to read, so the list stays as it is.
     */
    private void loadHistory() {

        AccountManager accountManager = AccountManager.getInstance();
        String userKey = accountManager.getUserKey();
        if (userKey == null || userKey.isEmpty())
            return;

        File fileLoc = getHistoryFile(userKey);
        synchronized (workouts) {
            List<Map<String, Object>> mapList = JsonFileHelper.readJsonList(fileLoc);
            if (mapList != null && !mapList.isEmpty()) {
                for (Map<String, Object> workout : mapList) {
                    workouts.add(new Workout3(workout));
                }
            }
        }
        // Duplicates can come from the file itself, so they are pruned on every load; a pruning
        // that removes anything saves the file again.
        if (!workouts.isEmpty())
            removeDuplicateWorkouts();
    }

    /**
     * Rewrites the whole list to the history file under the list lock, so a save never sees a list
     * half-changed by the other thread.
     */
    private void saveHistory() {
        AccountManager accountManager = AccountManager.getInstance();
        String userKey = accountManager.getUserKey();

        File fileLoc = getHistoryFile(userKey);

        synchronized (workouts) {
            JsonFileHelper.writeJson(fileLoc, workouts);
        }

    }

    /**
     * Builds a workout_history folder inside the private directory named after the user key,
     * creating it if needed, and returns history.json within it.
     */
    private File getHistoryFile(String userKey) {
        File directory = getContext().getDir(userKey, Context.MODE_PRIVATE);
        final File userDir = new File(directory, "workout_history");
        if (!userDir.exists()) {
            userDir.mkdirs();
        }
        final File fileLoc = new File(userDir, "history.json");
        return fileLoc;
    }

    /**
     * Starts the server sync from the first page.
     */
    public void buildActionFilter() {
        fetchServerPage(0);
    }

    /**
     * Returns the live list, not a copy; callers share it with the uploader thread, which inserts
     * into it under its lock.
     */
    public ArrayList<Workout3> getWorkouts() {
        return workouts;
    }

    /**
     * @return the most recent completed first beat workout, or null if there is none
     */
    public Workout3 getLatestCompletedWorkout() {

        Workout3 result = null;
        synchronized (workouts) {
            // Walking backwards from the end returns the last match in list order, which is the
            // latest by result time as long as insertWorkout has kept the list ordered; entries
            // appended by mergeWorkout or loadHistory keep their own order.
            ListIterator<Workout3> iterator = workouts.listIterator(workouts.size());

            while (iterator.hasPrevious()) {

                Workout3 next = iterator.previous();
                if (next.isFirstBeat() && next.isComplete()) {
                    result = next;
                    break;
                }
            }
        }
        return result;
    }

    // finds any workouts in the history that have not been uploaded and upload them
    public void uploadPendingWorkouts() {

        // The flag keeps a second round from starting while the worker still holds the first; it
        // is cleared only once pendingUploads drains.
        if (uploadPending) {
            Logger.verbose(logTag, "Already pending uploads");
            return;
        }

        uploadPending = true;
        synchronized (pendingUploads) {
            synchronized (workouts) {
                // Every entry not marked uploaded joins the round.
                for (Workout3 workout : workouts) {
                    if (!workout.isUploaded())
                        pendingUploads.add(workout);
                }
            }

            // The list itself is posted, not a copy; the worker snapshots it into a
            // CopyOnWriteArrayList when the message runs, so removals by HistoryHandler do not
            // disturb that iteration. An empty round ends here and clears the flag at once.
            if (!pendingUploads.isEmpty())
                uploaderThread.enqueueUpload(pendingUploads);
            else
                uploadPending = false;
        }
    }

    /**
     * Removes the workout found by session id, subtracts its duration, distance and calories from
     * the account totals when it has a result time, asks the server to drop its result, saves and
     * notifies. The local session files are deleted even when the id is not in the history.
     */
    public void deleteWorkout(String sessionId) {
        Workout3 workout;

        synchronized (workouts) {
            if ((workout = findWorkout(sessionId, workouts)) != null) {
                String resultId = workout.getString("");
                double trainingTime = workout.getDouble("duration");
                double distance = workout.getDouble("distance");
                int calories = workout.getInt("calories");

                Date resultAt = workout.getResultAt();
                // Attributes are read before removal so the account totals can still be reversed.
                workouts.remove(workout);

                if (resultAt != null)
                    AccountManager.getInstance().removeWorkout(resultAt.getTime(), trainingTime, distance, calories);

                if (resultId != null) {
                    PEARAPIManager.getInstance().deleteResult(resultId, null, null);
                }
                saveHistory();
                dispatchEvent(HistoryEvent.HISTORY_MANAGER_LISTENER_UPDATE);
            }
        }

        sessionFiles.deleteSessionFiles(AccountManager.getInstance().getUserKey(), sessionId);
    }

    /**
     * Returns false when earlier downloads are still pending and nothing is sent; returns true
     * both when a request is sent and when one is already in flight. Results arrive through
     * callbacks, and listeners learn the outcome from HISTORY_MANAGER_LISTENER_UPDATE_COMPLETE.
     */
    public boolean fetchServerPage(int offset) {
        synchronized (pendingDownloads) {
            if (!pendingDownloads.isEmpty())
                return false;
        }

        if (!isFetchingPage) {
            isFetchingPage = true;
        } else {
            return true;
        }

        Map<String, String> queries = new HashMap<>();
        try {
            queries.put("offset", offset + "");
            // Each page asks for ten results starting at offset; callers step offset to move
            // through the server history.
            queries.put("count", "10");
            queries.put("desc", "YES");
            queries.put("summary", "true");
        } catch (Exception e) {
            e.printStackTrace();
        }

        PEARAPIManager.getInstance().searchResults(null, queries,
                new PEARAPIManager.SuccessCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {

                        try {
                            JSONObject results = response.getJSONObject("results");
                            if (results != null) {

                                // count is taken as the number of entries in data; if data is
                                // shorter, getJSONObject throws and the catch below ends the round
                                // with UPDATE_COMPLETE.
                                int count = results.getInt("count");
                                if (count > 0) {
                                    JSONArray data = results.getJSONArray("data");
                                    if (data != null) {

                                        synchronized (pendingDownloads) {
                                            for (int i = 0; i < count; i++) {
                                                JSONObject workout = data.getJSONObject(i);
                                                if (workout != null) {
                                                    String sessionId = workout.getString("");
                                                    // Only sessions missing from local history are
                                                    // fetched, so a page of ten holding seven known
                                                    // sessions queues three downloads.
                                                    if (!containsSession(sessionId)) {
                                                        pendingDownloads.add(sessionId);
                                                    }
                                                }
                                            }

                                            // When downloads are queued, UPDATE_COMPLETE waits
                                            // until HistoryHandler sees the last one finish;
                                            // otherwise the round ends here.
                                            if (!pendingDownloads.isEmpty()) {
                                                uploaderThread.enqueueDownload(pendingDownloads);
                                            } else {
                                                dispatchEvent(HistoryEvent.HISTORY_MANAGER_LISTENER_UPDATE_COMPLETE);
                                            }
                                        }
                                    } else {
                                        dispatchEvent(HistoryEvent.HISTORY_MANAGER_LISTENER_UPDATE_COMPLETE);
                                    }
                                } else {
                                    dispatchEvent(HistoryEvent.HISTORY_MANAGER_LISTENER_UPDATE_COMPLETE);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            dispatchEvent(HistoryEvent.HISTORY_MANAGER_LISTENER_UPDATE_COMPLETE);
                        }
                        // Cleared after every outcome, including exceptions, so the next call can
                        // fetch again.
                        isFetchingPage = false;
                    }
                },
                new PEARAPIManager.ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        // A network error ends the round so listeners stop waiting.
                        isFetchingPage = false;
                        dispatchEvent(HistoryEvent.HISTORY_MANAGER_LISTENER_UPDATE_COMPLETE);
                    }
                });

        return true;
    }

    /**
     * Case-insensitive match on the id stored in each workout; a null id never matches. Locks the
     * list because fetch callbacks may run alongside the worker's inserts.
     */
    private boolean containsSession(String sessionId) {

        if (sessionId == null)
           return false;

        boolean ret = false;
        synchronized (workouts) {
            for (Workout3 workout : workouts) {
                if (sessionId.equalsIgnoreCase(workout.getString(""))) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Looks in the history first, then falls back to parsing the session file on disk; the
     * fallback workout is not added to the history. Returns null when neither has it.
     */
    public Workout3 getWorkout(String sessionId) {
        synchronized (workouts) {
            Workout3 ret = findWorkout(sessionId, workouts);
            if (ret != null) {
                return ret;
            }

            File file = sessionFiles.getSessionFile(AccountManager.getInstance().getUserKey(),
                    SessionProvider.SessionFileType.SESSION_FILES_SESSION, sessionId);

            Map<String, Object> mapData = JsonFileHelper.readJsonMap(file);
            if (mapData == null) {
                Logger.warn(logTag, "Could not parse workout data for session: " + sessionId);
                return null;
            }
            ret = new Workout3(mapData);
            return ret;
        }
    }

    /**
     * Keeps ascending order by result time: the new workout goes before the first entry whose time
     * is later. For times 10, 20, 30 and a new 25 it lands at index 2; equal times go after
     * existing ones because before() is strict. Entries with no attributes are passed over, and if
     * no later entry exists the workout is appended.
     */
    private void insertWorkout(Workout3 workout) {
        synchronized (workouts) {

            int insertIdx = -1;

            for (int idx = 0; idx < workouts.size(); idx++) {
                Workout3 next = workouts.get(idx);

                try {
                    if (next.getAttributes().size() > 0 &&
                            workout.getResultAt().before(next.getResultAt())) {
                        insertIdx = idx;
                        break;
                    }
                } catch(Exception e) {
                    Logger.warn(logTag, "error");
                }
            }

            if (insertIdx >= 0) {
                // insert before the first later workout
                workouts.add(insertIdx, workout);
            } else {
                // add at the end
                workouts.add(workout);
            }
        }
    }

    /**
     * Calls copyTempFiles for the session first, then imports it with no user edits, the same as
     * addSession.
     */
    public void discardSession(String sessionId) {

        if (sessionFiles != null) {
            sessionFiles.copyTempFiles(AccountManager.getInstance().getUserKey(), sessionId);
        }

        importSession(sessionId, 0, 0, 0, null, 0, null);
    }

    /**
     * Folds a workout into the history: an entry with the same session, ignoring case, takes the
     * new values through mergeFrom; otherwise the workout is appended at the end without ordering.
     * Saves and notifies listeners every time.
     */
    private void mergeWorkout(Workout3 workout) {
        synchronized (workouts) {
            boolean  merged = false;
            String sessionId = workout.getString("session");
            for (int idx = 0; idx < workouts.size(); idx++) {
                Workout3 next = workouts.get(idx);

                if (sessionId.equalsIgnoreCase(next.getString("session"))) {
                    merged = true;
                    next.mergeFrom(workout);
                    break;
                }
            }

            if (!merged) {
                workouts.add(workout);
            }

            saveHistory();
            dispatchEvent(HistoryEvent.HISTORY_MANAGER_LISTENER_UPDATE);
        }
    }

    /**
     * Merges a session's binary heart-rate and location files into one time-ordered list of
     * samples. HR records are 4 bytes (short time, short value) and location records 20 bytes
     * (short time, short, double lat, double lng), so a 40-byte HR file holds 10 records and a
     * 100-byte location file 5. Returns null only for a null id; read errors end early and return
     * what was built so far.
     */
    public List<SessionSummary> readSessionSamples(String sessionId) {
        if (sessionId == null)
            return null;

        List<SessionSummary> samples = new ArrayList<>();

        DataInputStream heartRate = null;
        DataInputStream location = null;
        DataInputStream breaks = null;

        String userkey = AccountManager.getInstance().getUserKey();
        File hrFile = sessionFiles.getSessionFile(userkey, SessionProvider.SessionFileType.SESSION_FILES_HR, sessionId);
        File locationFile = sessionFiles.getSessionFile(userkey, SessionProvider.SessionFileType.SESSION_FILES_LOCATION, sessionId);
        File pauseFile = sessionFiles.getSessionFile(userkey, SessionProvider.SessionFileType.SESSION_FILES_PAUSE_GPS, sessionId);

        short hr_time  = 0;
        short loc_time = 0;
        short min_hr   = 0;
        short avg_hr   = 0;
        double lat     = 0;
        double lng     = 0;

        LatLng2 newPos;
        LatLng2 lastPos = null;

        try {
            if (hrFile.length() > 0)
                heartRate = new DataInputStream(new FileInputStream(hrFile));

            if (locationFile.length() > 0)
                location = new DataInputStream(new FileInputStream(locationFile));

            if (pauseFile.length() > 0)
                breaks = new DataInputStream(new FileInputStream(pauseFile));

            if ( (heartRate != null || location != null) ) {
                // Integer division drops a trailing partial record, e.g. 42 bytes gives 10 HR
                // records.
                int hrCount = hrFile.length() > 0 ? (int) (hrFile.length() / 4) : 0;
                int locCount = locationFile.length() > 0 ? (int) (locationFile.length() / 20) : 0;
                int segment_end = 0;

                // Pause file bytes are location record counts at which a segment ends; read()
                // gives -1 at end of file, which never equals a position, so the last segment runs
                // to the end.
                if (breaks != null && pauseFile.length() > 0)
                    segment_end = breaks.read();

                Logger.debug(logTag, "HR data size: " + hrCount + " Location data size: " + locCount);

                double totalDistance = 0;
                int hrpos = 0;
                int locpos = 0;
                // Each pass reads at least one record, since one of the two time comparisons
                // always holds. With HR times 0, 1, 2 and location times 0, 5, 9, pass one reads
                // both at 0, pass two reads HR 1 and location 5 (sample time 1), and pass three
                // reads only HR 2, so its sample has time 2 and repeats the fix read at 5.
                while (hrpos < hrCount && locpos < locCount) {
                    SessionSummary sample = new SessionSummary();

                    if (hr_time <= loc_time) {
                        // we read one earlier
                        hr_time = heartRate.readShort();
                        min_hr =  heartRate.readShort();
                        hrpos++;
                    }
                    // Reading location whenever its time is not past the HR time keeps the two
                    // streams moving together; equal times read both.
                    if (loc_time <= hr_time) {
                        loc_time = location.readShort();
                        avg_hr   = location.readShort();
                        lat = location.readDouble();
                        lng = location.readDouble();
                        locpos++;

                        newPos = new LatLng2(lat, lng);
                        // Distance accumulates in meters through LatLng2.distanceTo between
                        // consecutive fixes of the same segment.
                        if (lastPos != null)
                            totalDistance += newPos.distanceTo(lastPos);

                        lastPos = newPos;
                        // At a pause boundary lastPos is reset, so the gap to the first fix after
                        // the pause adds no distance.
                        if (segment_end == locpos && breaks != null) {
                            segment_end = breaks.read();
                            lastPos = null;
                        }
                    }
                    // we share one timestamp
                    sample.minHeartRate = (short) Math.min(hr_time, loc_time);
                    // Fields are filled by position: minHeartRate the shared time, maxHeartRate
                    // the HR value, distance and elevationGain the latitude and longitude,
                    // heartRateSamples the location record's short, averageSpeed the running
                    // distance; buildSamplesJson reads them back the same way.
                    sample.maxHeartRate = min_hr;
                    sample.distance     = lat;
                    sample.elevationGain = lng;
                    sample.heartRateSamples = avg_hr;
                    sample.averageSpeed = totalDistance;
                    samples.add(sample);
                }

                // just read the remainder HR
                while (hrpos < hrCount) {
                    // Left-over HR records carry only time and value; the location fields of these
                    // samples are not set.
                    SessionSummary hr_only = new SessionSummary();
                    hr_only.minHeartRate = hr_time = heartRate.readShort();
                    hr_only.maxHeartRate = avg_hr = heartRate.readShort();
                    samples.add(hr_only);
                    hrpos++;
                }
                // just read the remainder LOCATION
                while (locpos < locCount) {
                    // Left-over location records still add to the running distance and honor pause
                    // boundaries.
                    SessionSummary loc_only = new SessionSummary();
                    loc_only.minHeartRate = loc_time = location.readShort();
                    loc_only.heartRateSamples = avg_hr = location.readShort();
                    loc_only.distance = lat = location.readDouble();
                    loc_only.elevationGain = lng = location.readDouble();
                    locpos++;

                    newPos = new LatLng2(lat, lng);
                    if (lastPos != null)
                        totalDistance += newPos.distanceTo(lastPos);

                    loc_only.averageSpeed = totalDistance;
                    lastPos = newPos;
                    if (segment_end == locpos && breaks != null) {
                        segment_end = breaks.read();
                        lastPos = null;
                    }
                    samples.add(loc_only);
                }
            }
        } catch (Exception e) {
            // Any read error, such as running past the end of a file, ends the loops; the samples
            // built so far are still returned.
            Logger.warn(logTag, "Could not create data.json for server");
            e.printStackTrace();
        } finally {
            try {
                if (location != null)
                    location.close();
                if (heartRate != null)
                    heartRate.close();
                if (breaks != null)
                    breaks.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return samples;
    }

    /**
     * Imports a finished local session with no user edits.
     */
    public void addSession(String sessionId) {
        importSession(sessionId, 0, 0, 0, null, 0, null);
    }

    /**
     * Adds a locally recorded session once: if the id is already in the history nothing happens.
     * Positive effort, like, rating and newDistance and non-empty title or notes are stored on the
     * workout; zero or null keeps the file's values.
     */
    public void importSession(String sessionId, int effort, int like, int rating,
                              String customTitle, double newDistance, String notes) {
        if (sessionId == null) {
            Logger.warn(logTag, "Try to add empty sessionId");
            return;
        }

        Workout3 workout = findWorkout(sessionId, workouts);
        if (workout == null) {
            File file = sessionFiles.getSessionFile(
                    AccountManager.getInstance().getUserKey(),
                    SessionProvider.SessionFileType.SESSION_FILES_SESSION, sessionId);

            Map<String, Object> mapData = JsonFileHelper.readJsonMap(file);
            // An unreadable session file is dumped to the verbose log line by line, and the import
            // stops without touching the history.
            if (mapData == null) {
                Logger.warn(logTag, "Could not read session file: " + file.getAbsolutePath());

                try {
                    BufferedReader dumbRead = new BufferedReader(new FileReader(file));
                    String line = null;
                    while((line = dumbRead.readLine()) != null) {
                        Logger.verbose(logTag, line);
                    }
                    dumbRead.close();
                } catch (Exception e) {
                    Logger.warn(logTag, e.getLocalizedMessage());
                    e.printStackTrace();
                }
                return;
            }
            workout = new Workout3(mapData);
            // manual adjustments
            double trainingTime = workout.getDouble("duration");
            double distanceTmp = workout.getDouble("distance");
            int calories = workout.getInt("calories");

            // The override replaces both the stored distance and the value added to the account
            // totals, e.g. 5.2 instead of a recorded 4.9.
            if (newDistance > 0) {
                distanceTmp = newDistance;
                workout.setAttribute("distance", distanceTmp);
            }

            String title = workout.getString("title");
            // A custom title equal to the recorded one, ignoring case, is not stored.
            if (customTitle != null && !customTitle.isEmpty() && !customTitle.equalsIgnoreCase(title)) {
                workout.setString("custom_title", customTitle);
            }
            if (effort > 0)
                workout.setAttribute("effort", effort);
            if (like > 0)
                workout.setAttribute("like", like);
            if (rating > 0)
                workout.setAttribute("rating", rating);

            if (notes != null && notes.length() > 0) {
                workout.setString("notes", notes);
            }

            AppDataManager manager = AppDataManager.getInstance();
            BaseModel coach = manager.getCoach(workout.getString("coach_id"));
            String coachName = coach != null ? coach.getString("name") : "";

            String userWorkoutID = workout.getString("user_workout_id");
            // A missing user_workout_id is resolved through ScheduleManager and stored only when
            // one is found.
            if (userWorkoutID == null)  {
                ScheduleManager manager7 = ScheduleManager.getInstance();
                userWorkoutID = manager7.resolveWorkoutId(workout);
                if (userWorkoutID != null) {
                    workout.setString("user_workout_id", userWorkoutID);
                }
            }

            Analytics.logWorkout(workout.getString(""), workout.getDisplayTitle(),
                    coachName, rating, WorkoutResultsViewModel.DifficultyRating.DIFFICULT_RATING_HARD.ordinal(),
                    like, workout.isComplete());
            // Insertion comes before saving and before uploadPendingWorkouts, so the new entry is
            // both persisted and in the list the upload scan reads.
            insertWorkout(workout);

            AccountManager.getInstance().recordWorkout(trainingTime, distanceTmp, calories,
                    (List<Number>)workout.getObject("time_in_zones"));

            PartnerManager.getInstance().uploadData(workout);

            saveHistory();
            dispatchEvent(HistoryEvent.HISTORY_MANAGER_LISTENER_UPDATE);

            uploadPendingWorkouts();

            sendWorkoutSave(getContext());
        }
    }

    /**
     * Linear, case-insensitive search on each entry's "session" value; it does no locking of its
     * own.
     */
    private Workout3 findWorkout(String sessionId, ArrayList<Workout3> workouts) {
        if (sessionId == null)
            return null;

        Workout3 ret = null;
        for (Workout3 test : workouts) {
            if (sessionId.equalsIgnoreCase(test.getString("session"))) {
                ret = test;
                break;
            }
        }
        return ret;
    }

    /**
     * Runs on the thread that built the manager and applies worker results to the lists. Codes: 1
     * an upload succeeded, 2 an upload failed, 3 a download attempt finished. The manager is held
     * weakly so the handler does not keep it alive.
     */
    private static class HistoryHandler extends Handler {

        private final WeakReference<WorkoutHistoryManager> managerRef;

        public HistoryHandler(WorkoutHistoryManager instance) {
            super();
            managerRef = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg){

            Logger.info(managerRef.get().logTag, "handleMessage msg:" + msg.what);

            switch(msg.what){
                case 1:
                    // upload completed, remove from pending
                    String sessionId = (String) msg.obj;
                    managerRef.get().removePendingUpload(sessionId);
                    break;

                // something went dead wrong clear the upload and retry
                case 2:
                    // A null payload means the worker could not say which workout failed; the head
                    // of pendingUploads is dropped, so each such report shrinks the round by one,
                    // and the flag clears when the list empties.
                    if (msg.obj == null) {

                        Logger.info(managerRef.get().logTag, "Something went dead wrong, clear the upload list and retry");
                        synchronized (managerRef.get().pendingUploads) {
                            if( !managerRef.get().pendingUploads.isEmpty() )
                                managerRef.get().pendingUploads.remove(0);

                            if (managerRef.get().pendingUploads.isEmpty())
                                managerRef.get().uploadPending = false;
                        }
                        return;
                    }
                    Logger.info(managerRef.get().logTag, "Server responded with error, remove from upload list");
                    // With a session id the failed workout leaves the round like a successful one;
                    // it stays unmarked in the history, so a later round includes it again.
                    managerRef.get().removePendingUpload((String) msg.obj);
                    break;

                // Sent after each download attempt, successful or not; when the last pending id is
                // removed the list is de-duplicated and the round ends with UPDATE_COMPLETE.
                case 3:
                    sessionId = (String) msg.obj;
                    managerRef.get().dispatchEvent(HistoryEvent.HISTORY_MANAGER_LISTENER_UPDATE);

                    synchronized (managerRef.get().pendingDownloads) {
                        managerRef.get().pendingDownloads.remove(sessionId);

                        if (managerRef.get().pendingDownloads.isEmpty()) {
                            managerRef.get().removeDuplicateWorkouts();
                            managerRef.get().dispatchEvent(HistoryEvent.HISTORY_MANAGER_LISTENER_UPDATE_COMPLETE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Drops the workout with that session from the round; the round flag clears whenever the list
     * is empty afterwards, even if no match was found.
     */
    private void removePendingUpload(String sessionId) {
        synchronized (pendingUploads) {
            Workout3 workout = findWorkout(sessionId, pendingUploads);
            if (workout != null) {
                pendingUploads.remove(workout);
            }

            if (pendingUploads.isEmpty())
                uploadPending = false;
        }
    }

    /**
     * Groups entries by their "session" value and keeps one per group: the first with a record id,
     * or the last when none has one. Other ids in the group that differ from the kept one are
     * deleted on the server. For [A no id, B id x, C id y, D id x], B is kept, y is deleted
     * remotely and A, C, D leave the list; for [A, B] with no ids, B stays. Entries with a null
     * session form one group. The file is saved only if something was removed.
     */
    private void removeDuplicateWorkouts() {
        synchronized (workouts) {
            HashSet<String> duplicates = new HashSet<>();
            HashMap<String, List<Workout3>> recordsMap = new HashMap<>();
            for (Workout3 workout : workouts) {
                String session = workout.getString("session");
                if (recordsMap.containsKey(session)) {
                    List<Workout3> list = recordsMap.get(session);
                    list.add(workout);
                    duplicates.add(session);
                } else {
                    List<Workout3> list = new ArrayList<>();
                    list.add(workout);
                    recordsMap.put(session, list);
                }
            }

            if (!duplicates.isEmpty()) {

                Logger.warn(logTag, "User has " + duplicates.size() + " duplicate sets in history!");

                boolean discardDuplicates = false;
                for (String session : duplicates) {
                    String goodRecId = null;
                    List<Workout3> list = recordsMap.get(session);
                    for ( int i = 0; i < list.size(); i++) {
                        Workout3 workout = list.get(i);
                        String recId = workout.getString("");
                        if (goodRecId == null && recId != null) {
                            Logger.warn(logTag, "Keep duplicate workout ID: " + recId + " as master!");
                            goodRecId = recId;
                        } else {
                            if (goodRecId != null && recId != null && !goodRecId.equalsIgnoreCase(recId)) {
                                Logger.warn(logTag, "Delete workout ID: " + recId + " from server!");
                                PEARAPIManager.getInstance().deleteResult(recId, null, null);
                            }
                            if (goodRecId == null && list.size() - 1 <= i) {
                                // keep the last duplicate when none has a result ID
                                Logger.warn(logTag, "Keep duplicate workout without result ID as master - Possible?");
                            } else {
                                workouts.remove(workout);
                                discardDuplicates = true;
                            }
                        }
                    }
                }

                if (discardDuplicates) {
                    Logger.warn(logTag, "Saving history with " + workouts.size() + " workouts, after duplicate removal.");
                    saveHistory();
                }
            }
        }
    }

    /**
     * Background HandlerThread doing the network and file work. Worker codes: 1 upload a list of
     * workouts, 2 search results for session ids, 3 complete one downloaded workout. Results go
     * back to the manager's HistoryHandler through sendResult.
     */
    private static class UploaderThread extends HandlerThread {

        /**
         * Key constants used when writing the JSON files; buildMapJson uses the latitude and
         * longitude ones, which match the "lat" and "long" keys restoreMapBounds reads back.
         */
        final String JSONBlocksKey = "";
        final String JSONhrZonesKey = "";
        final String JSONBFirstBeatKey = "";
        final String JSONTimeSplitKey = "";
        final String JSONTimeSplitUnitKey = "";
        final String JSONTimelineKey = "";
        final String JSONTimestampKey = "";
        final String JSONHeartKey = "";
        final String JSONMinHeartKey = "min";
        final String JSONMaxHeartKey = "max";
        final String JSONLatitudeKey = "lat";
        final String JSONLongitudeKey = "long";

        /**
         * Built in start() on this thread's looper and cleared by quit(); null means nothing more
         * can be posted to the worker.
         */
        private Handler workerHandler = null;
        private Handler replyHandler = null;
        private WeakReference<WorkoutHistoryManager> managerRef = null;

        public UploaderThread(WorkoutHistoryManager manager, Handler reply) {
            super("WorkoutUploaderThread");
            replyHandler = reply;
            managerRef = new WeakReference<>(manager);
        }

        // The handler is made as the thread starts, on its looper, so uploads enqueued at launch
        // are not dropped.
        @Override public synchronized void start() {
            super.start();
            // getLooper() waits until the thread has prepared its looper, so the handler exists
            // before start() returns.
            workerHandler = new Handler(getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Logger.debug("WorkoutUploaderThread", "WorkoutUploaderThread handleMessage msg:" + msg.what);
                    switch(msg.what){
                        case 1:
                            uploadWorkoutList((List<Workout3>) msg.obj);
                            break;

                        case 2:
                            downloadSessions((List<String>) msg.obj);
                            break;

                        case 3:
                            downloadWorkout((Workout3) msg.obj);
                            break;
                    }
                    return true;
                }
            });
        }

        /**
         * Removing pending messages on both handlers means queued work is never run and queued
         * replies are never delivered to the manager.
         */
        @Override
        public boolean quit() {
            if ( workerHandler != null) {
                workerHandler.removeCallbacksAndMessages(null);
                workerHandler = null;
            }
            if ( replyHandler != null) {
                replyHandler.removeCallbacksAndMessages(null);
                replyHandler = null;
            }
            return super.quit();
        }

        /**
         * Drops an empty list or any request after quit; the list is posted as is and copied by
         * the worker when the message runs.
         */
        public void enqueueUpload(List<Workout3> workoutList) {
            Logger.debug("WorkoutUploaderThread", "uploadResults:  " + workoutList);

            if (workoutList == null || workoutList.isEmpty() || workerHandler == null) {
                Logger.debug("WorkoutUploaderThread", "uploadWorkoutList ERROR something is wrong....");
                return;
            }

            Message msg = workerHandler.obtainMessage(1, workoutList);
            msg.setTarget(workerHandler);
            msg.sendToTarget();
        }

        /**
         * Posts the manager's pendingDownloads list itself, which HistoryHandler keeps trimming as
         * each id finishes.
         */
        public void enqueueDownload(List<String> sessionIdList) {
            Message msg = workerHandler.obtainMessage(2, sessionIdList);
            msg.setTarget(workerHandler);
            msg.sendToTarget();
        }

        /**
         * Reads the field once into a local, so quit() nulling it between the check and the send
         * does not matter.
         */
        private void sendResult(int type, Object arg2) {

            Handler reply = replyHandler;
            // after quit, a network answer has no one to report to
            if (reply == null) {
                return;
            }
            Message replyMsg = reply.obtainMessage(type, arg2);
            replyMsg.setTarget(reply);
            replyMsg.sendToTarget();
        }

        /**
         * Fetches a workout's JSON files by the names stored on it, rebuilds the local binary HR
         * and location files, copies blocks, zones, splits and timeline into attributes, marks it
         * uploaded, inserts it in order, saves and reports code 3. fetchJsonMap returns its data
         * directly, which is why this runs on the worker thread; a missing file only skips its own
         * part.
         */
        private void downloadWorkout(Workout3 workout) {
            if (workout == null) {
                Logger.error("WorkoutUploaderThread", "doDownloadWorkout() ERROR model is null");
                return;
            }

            final String activityJSONName = workout.getDataFile(Workout3.DataFileType.DATA_FILE_DATA);
            final String mapJSONName = workout.getDataFile(Workout3.DataFileType.DATA_FILE_MAP);
            final String blocksJSONName = workout.getDataFile(Workout3.DataFileType.DATA_FILE_BLOCKS);
            final String timelineJSONName = workout.getDataFile(Workout3.DataFileType.DATA_FILE_TIMELINE);
            final String hrZonesJSONName = workout.getDataFile(Workout3.DataFileType.DATA_FILE_HR_ZONES);
            final String splitEffortJSONName = workout.getDataFile(Workout3.DataFileType.DATA_FILE_SPLIT);

            Map<String, Object> data = PEARAPIManager.getInstance().fetchJsonMap(activityJSONName);

            writeSessionFiles(workout, data);

            data = PEARAPIManager.getInstance().fetchJsonMap(mapJSONName);
            restoreMapBounds(workout, data);

            Map<String, Object> blocksData = PEARAPIManager.getInstance().fetchJsonMap(blocksJSONName);
            if (blocksData != null) {
                workout.setAttribute("blocks", blocksData.get("blocks"));
            }

            Map<String, Object> hrZonesData = PEARAPIManager.getInstance().fetchJsonMap(hrZonesJSONName);
            if (hrZonesData != null) {
                workout.setAttribute("hr_zones", hrZonesData.get("hr_zones"));
            }

            Map<String, Object> splitsData = PEARAPIManager.getInstance().fetchJsonMap(splitEffortJSONName);
            if (splitsData != null) {
                workout.setAttribute("time_split", splitsData.get("distanceSplit"));
                workout.setAttribute("time_split_unit", splitsData.get("distanceSplitUnit"));
            }

            Map<String, Object> timelineData = PEARAPIManager.getInstance().fetchJsonMap(timelineJSONName);
            if (timelineData != null) {
                workout.setAttribute("timeline", timelineData.get("timeline"));
            }

            // Marked uploaded because it came from the server, so uploadPendingWorkouts does not
            // send it back.
            workout.setUploaded(true);

            String sessionId = workout.getString("");
            Logger.info("WorkoutUploaderThread", "Downloaded result: " + sessionId);

            // Both calls take the list lock, as main-thread changes do.
            managerRef.get().insertWorkout(workout);
            managerRef.get().saveHistory();

            sendResult(3, sessionId);
        }

        /**
         * Starts one result search per session id over a snapshot of the list; each success is
         * posted back to this thread as code 3 and each failure reports code 3 at once, so both
         * outcomes remove the id from pendingDownloads.
         */
        private void downloadSessions(List<String> sessionIdList) {
            if (sessionIdList == null) {
                Logger.error("WorkoutUploaderThread", "doDownloadWorkoutList() ERROR list is null");
                return;
            }

            ListIterator<String> li = new CopyOnWriteArrayList<String>(sessionIdList).listIterator();
            if (li != null) {
                while (li.hasNext()) {

                    String sessionId = li.next();
                    PEARAPIManager.getInstance().searchResults(sessionId, null,
                            new PEARAPIManager.SuccessCallback() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    Map<String, Object> data = JsonFileHelper.parseJsonMap(response.toString());
                                    Workout3 workout = new Workout3(data);
                                    sendDownloadedWorkout(workout);
                                }
                            }, new PEARAPIManager.ErrorCallback() {
                                @Override
                                public void onError(VolleyError error) {
                                    // a session that can't be fetched is done with, as a fetched one is
                                    sendResult(3, sessionId);
                                }
                            });

                }
            }
        }

        /**
         * Re-posts to the worker so the file fetches in downloadWorkout run on this thread; after
         * quit the workout is dropped.
         */
        private void sendDownloadedWorkout(Workout3 workout) {
            if (workerHandler == null) {
                return;
            }
            Message msg = workerHandler.obtainMessage(3, workout);
            msg.setTarget(workerHandler);
            msg.sendToTarget();
        }

        // bg thread upload logic
        private void uploadWorkoutList(List<Workout3> resultList) {

            // A null list reports code 2 without an id, which makes HistoryHandler drop one entry
            // from the head of pendingUploads.
            if (resultList == null) {
                Logger.error("WorkoutUploaderThread", "doUploadWorkoutList() ERROR list is null");
                sendResult(2, null);
                return;
            }

            // Iterates a snapshot so HistoryHandler can remove finished entries from the shared
            // list meanwhile.
            ListIterator<Workout3> li = new CopyOnWriteArrayList<Workout3>(resultList).listIterator();
            if (li != null) {

                Logger.debug("WorkoutUploaderThread", "doUploadWorkoutList() got iterator...");
                while (li.hasNext()) {

                    final Workout3 workout = li.next();
                    Logger.verbose("WorkoutUploaderThread", "doUploadWorkoutList() sku: " + workout.getString("") +
                            " date: " + workout.getString("result_at") + " title: " + workout.getString("title"));

                    String session = workout.getString("session");
                    // A workout with no session ends this pass; the remaining workouts in the
                    // snapshot are not attempted.
                    if (session == null) {
                        sendResult(2, null);
                        return;
                    }

                    // Each entry describes one file: a name built from the session, its JSON text,
                    // and the DataFileType under which its URL is later stored. The data file is
                    // always included; e.g. session "s1" with gps and blocks gives s1_data.json,
                    // s1_map.json and s1_blocks.json.
                    ArrayList<Map> filesList = new ArrayList<>();
                    String jsonFileName;

                    // data file
                    jsonFileName = session + "_data.json";
                    Map<String, Object> jsonFile = new HashMap<>();
                    jsonFile.put("fileName", jsonFileName);
                    jsonFile.put("jsonDATA", buildSamplesJson(session).toString());
                    jsonFile.put("fileType", Workout3.DataFileType.DATA_FILE_DATA);

                    filesList.add(jsonFile);

                    // map file
                    if ( workout.getBoolean("gps")) {
                        jsonFileName = session + "_map.json";
                        jsonFile = new HashMap<>();
                        jsonFile.put("fileName", jsonFileName);
                        jsonFile.put("jsonDATA", buildMapJson(workout).toString());
                        jsonFile.put("fileType", Workout3.DataFileType.DATA_FILE_MAP);

                        filesList.add(jsonFile);

                    }

                    // blocks file
                    if (workout.hasAttribute("blocks")) {
                        jsonFileName = session + "_blocks.json";
                        jsonFile = new HashMap<>();
                        // A conversion failure here only leaves this file out; the workout still
                        // posts with the files that did build.
                        try {
                            JSONArray array = new JSONArray((List<Map>)workout.getObject("blocks"));
                            JSONObject jsonBlocks = new JSONObject();
                            jsonBlocks.put("blocks", array);

                            jsonFile.put("fileName", jsonFileName);
                            jsonFile.put("jsonDATA", jsonBlocks.toString());
                            jsonFile.put("fileType", Workout3.DataFileType.DATA_FILE_BLOCKS);

                            filesList.add(jsonFile);
                        } catch (Exception e) {
                            Logger.warn("WorkoutUploaderThread", "Could not add BLOCKS results");
                        }
                    }

                    // hr_zones
                    if (workout.hasAttribute("hr_zones")) {
                        jsonFileName = session + "_hr_zones.json";
                        jsonFile = new HashMap<>();
                        try {
                            JSONObject json = new JSONObject((Map) workout.getObject("hr_zones"));
                            JSONObject jsonManifest = new JSONObject();
                            jsonManifest.put("hr_zones", json);

                            jsonFile.put("fileName", jsonFileName);
                            jsonFile.put("jsonDATA", jsonManifest.toString());
                            jsonFile.put("fileType", Workout3.DataFileType.DATA_FILE_HR_ZONES);

                            filesList.add(jsonFile);
                        } catch (Exception e) {
                            Logger.warn("WorkoutUploaderThread", "Could not add FIRST BEAT results");
                        }
                    }

                    // first beat
                    if (workout.hasAttribute("first_beat")) {
                        jsonFileName = session + "_first_beat.json";
                        jsonFile = new HashMap<>();
                        try {
                            JSONObject json = new JSONObject((Map) workout.getObject("first_beat"));
                            JSONObject jsonManifest = new JSONObject();
                            jsonManifest.put("first_beat", json);

                            jsonFile.put("fileName", jsonFileName);
                            jsonFile.put("jsonDATA", jsonManifest.toString());
                            jsonFile.put("fileType", Workout3.DataFileType.DATA_FILE_FIRSTBEAT);

                            filesList.add(jsonFile);
                        } catch (Exception e) {
                            Logger.warn("WorkoutUploaderThread", "Could not add FIRST BEAT results");
                        }
                    }

                    // splits
                    if (workout.hasAttribute("time_split")) {
                        jsonFileName = session + "_distanceSplit.json";
                        jsonFile = new HashMap<>();
                        try {
                            JSONObject json = new JSONObject((Map) workout.getObject("time_split"));
                            JSONObject jsonManifest = new JSONObject();
                            jsonManifest.put("distanceSplit", json);
                            // time_split_unit is written as an int beside the split map, the same
                            // pair downloadWorkout restores into two attributes.
                            jsonManifest.put("distanceSplitUnit", workout.getInt("time_split_unit"));

                            jsonFile.put("fileName", jsonFileName);
                            jsonFile.put("jsonDATA", jsonManifest.toString());
                            jsonFile.put("fileType", Workout3.DataFileType.DATA_FILE_SPLIT);

                            filesList.add(jsonFile);
                        } catch (Exception e) {
                            Logger.warn("WorkoutUploaderThread", "Could not add DISTANCE SPLIT results");
                        }
                    }

                    // timeline
                    if (workout.hasAttribute("timeline")) {
                        jsonFileName = session + "_timeline.json";
                        jsonFile = new HashMap<>();
                        try {
                            JSONObject json = new JSONObject((Map) workout.getObject("timeline"));
                            JSONObject jsonManifest = new JSONObject();
                            jsonManifest.put("timeline", json);

                            jsonFile.put("fileName", jsonFileName);
                            jsonFile.put("jsonDATA", jsonManifest.toString());
                            jsonFile.put("fileType", Workout3.DataFileType.DATA_FILE_TIMELINE);

                            filesList.add(jsonFile);
                        } catch (Exception e) {
                            Logger.warn("WorkoutUploaderThread", "Could not add TIMELINE results");
                        }
                    }

                    // Hands the file list to the upload chain, which ends by posting the result.
                    uploadFiles(filesList, workout, session);
                }
            } else {
                Logger.debug("WorkoutUploaderThread", "doUploadWorkoutList ERROR iterator is null");
                sendResult(2, null);
            }
        }

        /**
         * Uploads the head of the list, stores the returned fileURL on the workout under that
         * file's type, removes it and calls itself until the list is empty, then posts the
         * workout's attributes as the result. Three files mean three uploads in order and one
         * post. A file error clears the list and reports code 2 with the session so the round can
         * move on.
         */
        private void uploadFiles(final ArrayList<Map> fileMap, final Workout3 workout, final String sessionId) {

            // If we have uploaded all the files the break out of the recursion with the final post
            if (fileMap.isEmpty()) {
                // The post sends a copy of the attributes taken after setDataFile has run for each
                // uploaded file.
                PEARAPIManager.getInstance().postResult(new JSONObject(workout.copyWorkout().getAttributes()), new PEARAPIManager.SuccessCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {

                        Logger.verbose("WorkoutUploaderThread", "" + workout.getString("") +
                                " date: " + workout.getString("result_at") + " title: " + workout.getString("title"));
                        if (response != null) {
                            // The merged record is the local attributes overlaid with the server's
                            // response, and it replaces the history entry with the same session.
                            Workout3 uploaded = new Workout3(workout.getAttributes());
                            uploaded.getAttributes().putAll(JsonFileHelper.parseJsonMap(response.toString()));

                            uploaded.setUploaded(true);
                            managerRef.get().mergeWorkout(uploaded);
                            String newSessionID = workout.getString("session");

                            // Sync to server partners
                            PartnerManager partnerManager = PartnerManager.getInstance();
                            partnerManager.syncAll(uploaded);

                            // Complete first beat workouts also trigger a zone profile request for
                            // the assessment.
                            if (workout.isFirstBeat() && workout.isComplete()) {
                                String resultId = workout.getString("");
                                final int user_id = workout.getInt("");
                                ZoneProfileManager.getInstance().requestZoneProfiles(user_id, "assessment", resultId, null, null);
                            }

                            sendResult(1, newSessionID);

                        } else {
                            Analytics.logError("WorkoutUploaderThread", " error in onSuccess() - no response");
                            sendResult(2, sessionId);
                        }
                    }
                }, new PEARAPIManager.ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        Analytics.logError("WorkoutUploaderThread", "onFailure() " + error.getLocalizedMessage() + "" +
                                workout.getString("") + " date: " + workout.getString("result_at") + " title: " + workout.getString("title"));
                        sendResult(2, sessionId);
                    }
                });
            } else {
                // Upload a file from the list, then recurse to get and upload the next file to the list
                Map<String, Object> jsonFile = fileMap.get(0);
                final String jsonDATA = (String) jsonFile.get("jsonDATA");
                final String jsonFileName = (String) jsonFile.get("fileName");
                final Workout3.DataFileType fileType = (Workout3.DataFileType) jsonFile.get("fileType");

                if (jsonDATA != null) {
                    // type: "application/json"
                    Map<String, String> headers = new TreeMap<>();
                    headers.put("", "bucket-owner-full-control");
                    // The key header sent with the upload is the file name, e.g. s1_data.json.
                    headers.put("key", jsonFileName);

                    FileUpload fu = new FileUpload(jsonFileName, "application/json", jsonDATA.getBytes(), headers);
                    PEARAPIManager.getInstance().uploadFile(fu,
                            new PEARAPIManager.SuccessCallback() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    Logger.info("WorkoutUploaderThread", "Uploaded result file: " + jsonFileName);
                                    // Removing the head only after success keeps the list's first
                                    // entry as the file in progress.
                                    fileMap.remove(0);
                                    workout.setDataFile(fileType, response.optString("fileURL"));

                                    // recurse
                                    uploadFiles(fileMap, workout, sessionId);
                                }
                            },
                            new PEARAPIManager.ErrorCallback() {
                                @Override
                                public void onError(VolleyError error) {
                                    Logger.warn("WorkoutUploaderThread", "Error: " + error.getLocalizedMessage() + " - Could not upload file: " + jsonFileName);
                                    fileMap.clear();
                                    sendResult(2, sessionId);
                                }
                            });
                }
            }
        }

        /**
         * Rebuilds the binary session files from a downloaded data JSON in the layout
         * readSessionSamples reads: a 4-byte HR record for each sample with hr above 0, and a
         * 20-byte location record for each sample with lat or lng above 0. The lowest and highest
         * HR seen become min_hr and max_hr, e.g. values 0, 120, 95 write two HR records and give
         * 95 and 120.
         */
        private void writeSessionFiles(Workout3 workout, Map<String, Object> fileData) {

            if (fileData == null || workout == null)
                return;

            String session = workout.getString("session");

            String userkey = AccountManager.getInstance().getUserKey();
            File hrFile = managerRef.get().sessionFiles.getSessionFile(userkey, SessionProvider.SessionFileType.SESSION_FILES_HR, session);
            File locationFile = managerRef.get().sessionFiles.getSessionFile(userkey, SessionProvider.SessionFileType.SESSION_FILES_LOCATION, session);

            if (hrFile == null || locationFile == null)
                return;

            // min_hr starts at Integer.MAX_VALUE so the first positive value replaces it; if none
            // comes it stays there and no min_hr is set.
            int max_hr = 0;
            int min_hr = Integer.MAX_VALUE;
            int hr = 0;
            int speed = 0;
            double lat = 0.0;
            double lng = 0.0;
            int time = 0;

            hrFile.getParentFile().mkdirs();
            locationFile.getParentFile().mkdirs();
            try {
                FileOutputStream heartRateOS = new FileOutputStream(hrFile);
                FileOutputStream locationOS = new FileOutputStream(locationFile);

                DataOutputStream hrOut = new DataOutputStream(heartRateOS);
                DataOutputStream daOut = new DataOutputStream(locationOS);

                List<Map> data = (List<Map>) fileData.get("data");
                if (data == null) {
                    Logger.warn("WorkoutUploaderThread", "Empty data result JSON");
                    return;
                }
                for (Map sample : data) {
                    time = MapUtil.getInt("", sample);
                    hr = MapUtil.getInt("", sample);
                    lat = MapUtil.getDouble("", sample);
                    lng = MapUtil.getDouble("", sample);
                    speed = MapUtil.getInt("", sample);

                    if (hr > 0) {
                        // writeShort keeps only the low 16 bits of time and hr, matching the
                        // shorts readSessionSamples reads.
                        hrOut.writeShort(time);
                        hrOut.writeShort(hr);

                        if (hr > max_hr)
                            max_hr = hr;
                        if (hr < min_hr)
                            min_hr = hr;
                    }
                    if (lat > 0 || lng > 0) {
                        daOut.writeShort(time);
                        daOut.writeShort(speed);
                        daOut.writeDouble(lat);
                        daOut.writeDouble(lng);
                    }
                }
                daOut.close();
                hrOut.close();

                if (max_hr > 0)
                    workout.setAttribute("max_hr", max_hr);
                if (min_hr < Integer.MAX_VALUE)
                    workout.setAttribute("min_hr", min_hr);

            } catch (Exception e) {
                Logger.warn("WorkoutUploaderThread", "Error re-creating log files");
            }
        }

        /**
         * Copies the downloaded "maprectangle" bounds into the minlatitude, minlongitude,
         * maxlatitude and maxlongitude attributes that buildMapJson later turns back into the same
         * structure; each corner is applied only if present.
         */
        private void restoreMapBounds(Workout3 workout, Map<String, Object> fileData) {

            if (fileData == null || workout == null)
                return;

            try {
                Map<String, Map> maprectangle = (Map) fileData.get("maprectangle");
                if (maprectangle != null) {
                    Map<String, String> min = maprectangle.get("min");
                    Map<String, String> max = maprectangle.get("max");
                    if (min != null) {
                        double lat = MapUtil.getDouble("lat", min);
                        double lng = MapUtil.getDouble("long", min);

                        workout.setAttribute("minlatitude", lat );
                        workout.setAttribute("minlongitude", lng);
                    }
                    if (max != null) {
                        double lat = MapUtil.getDouble("lat", max);
                        double lng = MapUtil.getDouble("long", max);

                        workout.setAttribute("maxlatitude", lat);
                        workout.setAttribute("maxlongitude", lng);
                    }
                }
            } catch (Exception e) {
                Logger.warn("WorkoutUploaderThread", "Could not re-create map rectangle");
            }
        }

        /**
         * Converts a session's merged samples into the data JSON uploaded as the session's
         * _data.json file, reading the SessionSummary fields by the same positions
         * readSessionSamples filled. If building fails before "data" is set, a single zero sample
         * is written so the file always has a data array.
         */
        private JSONObject buildSamplesJson(String sessionId) {
            List<SessionSummary> samples = WorkoutHistoryManager.getInstance().readSessionSamples(sessionId);
            if (samples == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();

            try {
                JSONArray dataMap = new JSONArray();

                for (SessionSummary sample : samples) {
                    JSONObject data = new JSONObject();

                    data.put(JSONTimestampKey, sample.minHeartRate);

                    if (sample.maxHeartRate > 0) {
                        data.put(JSONHeartKey, sample.maxHeartRate);
                    }

                    // Coordinates are written only when both are non-zero, so an HR-only sample
                    // carries just its time and value.
                    if (sample.distance != 0 && sample.elevationGain != 0) {
                        data.put("", sample.distance);
                        data.put("", sample.elevationGain);
                        data.put("", sample.heartRateSamples);
                    }

                    if (sample.averageSpeed > 0.) {
                        // The running distance is cut to a whole number by the int cast, e.g.
                        // 1234.7 becomes 1234.
                        data.put("", (int) sample.averageSpeed);
                    }

                    dataMap.put(data);
                }
                jsonObject.put("data", dataMap);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (!jsonObject.has("data")) {
                try {
                    JSONArray dataMap = new JSONArray();
                    JSONObject data = new JSONObject();
                    data.put(JSONTimestampKey, 0);
                    data.put(JSONHeartKey, 0);
                    dataMap.put(data);
                    jsonObject.put("data", dataMap);
                } catch (Exception e1) {
                    Logger.warn("WorkoutUploaderThread", "Could not create data.json for server");
                    e1.printStackTrace();
                }
            }

            return jsonObject;
        }

        /**
         * Returns an empty object unless all four bounds are set; values are written as strings,
         * e.g. 51.5 becomes "51.5".
         */
        private JSONObject buildMapJson(Workout3 workout) {

            JSONObject jsonObject = new JSONObject();

            if (!workout.hasAttribute("minlatitude") || !workout.hasAttribute("maxlatitude") || !workout.hasAttribute("minlongitude") || !workout.hasAttribute("maxlongitude"))
                return jsonObject;

            JSONObject mapRectangle = new JSONObject();
            JSONObject min = new JSONObject();
            JSONObject max = new JSONObject();

            try {

                max.put(JSONLatitudeKey, "" + workout.getDouble("maxlatitude"));
                max.put(JSONLongitudeKey, "" + workout.getDouble("maxlongitude"));
                min.put(JSONLatitudeKey, "" + workout.getDouble("minlatitude"));
                min.put(JSONLongitudeKey, "" + workout.getDouble("minlongitude"));

                mapRectangle.put("min", min);
                mapRectangle.put("max", max);

                jsonObject.put("maprectangle", mapRectangle);

            } catch (Exception e) {
                Logger.warn("WorkoutUploaderThread", "Could not create MAP file");
            }
            return jsonObject;
        }
    }

    /**
     * Latitude and longitude pair used to measure the distance between consecutive location
     * records.
     */
    protected static class LatLng2 {
        public double latitude;
        public double longitude;

        LatLng2(double lat, double lng) {
            super();
            this.latitude = lat;
            this.longitude = lng;
        }

        /**
         * Location.distanceBetween puts the distance in meters in result[0]; the other two slots
         * receive bearings and are ignored.
         */
        public float distanceTo(LatLng2 from) {
            float[] result = new float[3];
            Location.distanceBetween(this.latitude, this.longitude, from.latitude, from.longitude, result);
            return result[0];
        }
    }
}
