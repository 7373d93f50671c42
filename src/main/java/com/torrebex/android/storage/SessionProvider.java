/*
 * Records one session at a time as a set of files in a session_logs folder inside an app-private
 * directory: a .session JSON file plus binary .hr, .gps, .pause and .pause_gps logs. startSession
 * creates the inner SessionWriter, which callers drive through the SessionRecorder interface.
 * resume starts the clock, the logging calls append fixed-size records while not paused, pause
 * marks how many records exist so far, and flush persists everything. endSession closes the writer
 * and clears currentSession. The instance lookup, copy and delete methods refuse to act while
 * currentSession is set, so they only touch files once recording has stopped.
 */
package com.torrebex.android.storage;

import android.content.Context;
import android.location.Location;

import com.google.common.io.Files;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.pear.util.Logger;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SessionProvider {
    /**
     * Non-null exactly while a session is open between startSession and endSession; the other
     * instance methods check it.
     */
    private SessionWriter currentSession = null;
    /**
     * Used to resolve app-private directories through getDir.
     */
    private Context context = null;

    /**
     * Callers get this view of the writer, so close can only be reached through endSession.
     */
    public interface SessionRecorder {
        public void pause();
        public void resume();
        public void addExtras(Map extras);
        public void logLocation(Location location);
        public void logHeartRate(int heartRate);
        public void flush();
    }

    /**
     * Holds the open streams for one session. Each method locks on the writer, so calls from
     * different threads never interleave parts of a record.
     */
    private class SessionWriter implements SessionRecorder {
        private File sessionFile;
        private DataOutputStream hrStream;
        private DataOutputStream gpsStream;
        private DataOutputStream pauseStream;
        private DataOutputStream pauseGpsStream;
        /**
         * Origin of the session clock; every record's elapsed seconds are measured from it, and
         * resume moves it forward to skip paused time.
         */
        private long startTime = 0;
        /**
         * Zero means recording; any other value is the moment pause was called, and logging calls
         * are dropped until resume resets it to zero.
         */
        private long pauseTime = 0;
        /**
         * Key-value data collected from callers and written out as the .session JSON on every
         * flush.
         */
        private Map extras = new HashMap<>();

        SessionWriter(String folder, String sessionId) {
            File sessionDir = getSessionDir(folder);

            if (!sessionDir.exists()) {
                sessionDir.mkdirs();
            }

            try {
                sessionFile = new File(sessionDir, sessionId + ".session");
                // All four logs open in append mode, so reopening the same session id adds to the
                // existing files instead of truncating them.
                hrStream = new DataOutputStream(new FileOutputStream(new File(sessionDir, sessionId + ".hr"), true));
                gpsStream = new DataOutputStream(new FileOutputStream(new File(sessionDir, sessionId + ".gps"), true));
                pauseStream = new DataOutputStream(new FileOutputStream(new File(sessionDir, sessionId + ".pause"), true));
                pauseGpsStream = new DataOutputStream(new FileOutputStream(new File(sessionDir, sessionId + ".pause_gps"), true));
            } catch (Exception ex) {
                // If opening fails partway, the streams not yet opened stay null; later calls that
                // use them throw, and those calls catch and log the exception.
                Logger.e("SessionProvider", "Could not open streams");
            }
        }

        @Override
        public void pause() {
            synchronized (this) {
                pauseTime = System.currentTimeMillis();

                try {
                    // size() counts the bytes this stream instance has written, so dividing by the
                    // record size gives the number of records so far. Heart-rate records are 4
                    // bytes and location records 20, e.g. 400 bytes of heart rate is 100 records.
                    // Bytes already in a reopened file are not counted.
                    int hrCount = hrStream.size() / 4;
                    int gpsCount = gpsStream.size() / 20;
                    // Each pause appends one short to each pause log, marking where the next
                    // segment of records begins when the files are read back.
                    pauseStream.writeShort(hrCount);
                    pauseGpsStream.writeShort(gpsCount);
                } catch (Exception ex) {
                    Logger.e("SessionProvider", "Could not write pause data");
                }
            }
        }

        @Override
        public void resume() {
            synchronized (this) {
                // The first resume starts the clock; any later one follows a pause.
                if (pauseTime == 0) {
                    // brand new
                    startTime = System.currentTimeMillis();
                } else {
                    // Preserves elapsed time without the pause. Started at 0 s, paused at 60 s,
                    // resumed at 90 s: delta is 60 000 ms and the new start is 30 s, so a record
                    // logged at 100 s is stamped 70.
                    long delta = pauseTime - startTime;
                    startTime = System.currentTimeMillis() - delta;
                    pauseTime = 0;
                }
            }
        }

        @Override
        public void addExtras(Map extras) {
            synchronized (this) {
                // A key that already exists takes the newer value.
                this.extras.putAll(extras);
            }
        }

        @Override
        public void logLocation(Location location) {

            synchronized (this) {
                if (pauseTime != 0) {
                    return;
                }

                long time = System.currentTimeMillis() - startTime;

                // Fixes without a positive accuracy are not recorded.
                if (location.getAccuracy() > 0) {
                    try {
                        // Record layout, 20 bytes: elapsed whole seconds and altitude in whole
                        // metres as shorts, then latitude and longitude as doubles.
                        int seconds = (int) (time / 1000);
                        gpsStream.writeShort(seconds);
                        gpsStream.writeShort((int)location.getAltitude());
                        gpsStream.writeDouble(location.getLatitude());
                        gpsStream.writeDouble(location.getLongitude());
                    } catch (Exception ex) {
                        Logger.e("SessionProvider", "Could not log location");
                    }
                }
            }
        }

        @Override
        public void logHeartRate(int heartRate) {
            synchronized (this) {
                if (pauseTime != 0) {
                    return;
                }

                long time = System.currentTimeMillis() - startTime;

                // Negative readings are skipped. Each kept sample is 4 bytes: elapsed seconds,
                // then the rate, both as shorts.
                if (heartRate >= 0) {
                    try {
                        int seconds = (int) (time / 1000);
                        hrStream.writeShort(seconds);
                        hrStream.writeShort(heartRate);
                    } catch (Exception ex) {
                        Logger.e("SessionProvider", "Could not log heart rate");
                    }
                }
            }
        }

        @Override
        public void flush() {
            synchronized (this) {
                try {
                    // Rewrites the whole .session file from the current extras each time, then
                    // pushes out pending data from all four streams.
                    JsonFileHelper.writeJson(sessionFile, extras);

                    hrStream.flush();
                    gpsStream.flush();
                    pauseStream.flush();
                    pauseGpsStream.flush();
                } catch (Exception ex) {
                    Logger.e("SessionProvider", "Could not write to streams");
                }
            }
        }

        /**
         * Flushes first so extras and pending records are saved, then closes and drops each
         * stream; called by endSession.
         */
        void close() {
            synchronized (this) {
                flush();
                try {
                    hrStream.close();
                    hrStream = null;

                    gpsStream.close();
                    gpsStream = null;

                    pauseStream.close();
                    pauseStream = null;

                    pauseGpsStream.close();
                    pauseGpsStream = null;
                } catch (Exception ex) {
                    Logger.e("SessionProvider", "Could not close streams");
                }
            }
        }
    }

    public SessionProvider(Context context) {
        this.context = context;
    }

    /**
     * Returns null while another session is open. Otherwise it opens a writer and stores the id
     * under LastSessionID in local settings.
     */
    public SessionRecorder startSession(String directory, String sessionId) {
        if (currentSession == null) {
            currentSession = new SessionWriter(directory, sessionId);
            LocalSettingsManager.getInstance().setString("LastSessionID", sessionId);
            return currentSession;
        }

        return null;
    }

    /**
     * Copies each of the five files for sessionId from the sensor_temp_id folder into directory,
     * overwriting any existing copy. Files absent from the temp folder are skipped, and a failed
     * copy is printed before the loop continues.
     */
    public void copyTempFiles(String directory, String sessionId) {
        for (SessionFileType type : SessionFileType.values()) {
            File tempFile = getSessionFile("sensor_temp_id", type, sessionId);

            // getSessionFile returns null while a session runs, so nothing is copied then.
            if (tempFile != null && tempFile.exists()) {
                File newFile = getSessionFile(directory, type, sessionId);
                if (newFile != null) {
                    try {
                        File newSessionDir = newFile.getParentFile();

                        if (!newSessionDir.exists()) {
                            newSessionDir.mkdirs();
                        }

                        Files.copy(tempFile, newFile);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Android's getDir returns an app-private folder for the name, creating it if needed; session
     * files live in its session_logs subfolder.
     */
    private File getSessionDir(String folder) {
        File sessionRoot = context.getDir(folder, Context.MODE_PRIVATE);
        File sessionsDir = new File(sessionRoot, "session_logs");
        return sessionsDir;
    }

    /**
     * Static version of getSessionDir for callers that hold only a Context.
     */
    private static File getSessionDirIn(Context context, String folder) {
        File sessionRoot = context.getDir(folder, Context.MODE_PRIVATE);
        File sessionsDir = new File(sessionRoot, "session_logs");
        return sessionsDir;
    }

    /**
     * Does nothing when no session is open.
     */
    public void endSession() {
        if (currentSession != null) {
            currentSession.close();
            currentSession = null;
        }
    }

    /**
     * Static lookup by extension text. Returns null for a null or empty id, or for an extension
     * that matches none of the five file kinds.
     */
    public static File getSessionFile(Context context, String directory, String sessionID, String fileNameExt) {
        File sessionFile = null;
        File sessionDir = null;
        String sessionFileName = null;

        if (sessionID == null || sessionID.isEmpty()) {
            Logger.e("SessionProvider", "Not a valid session ID");
            return null;
        }

        // The checks run in order and a later match overwrites an earlier one. For example,
        // .pause_gps contains .pause, so it first gets the .pause name and the last check then
        // replaces it.
        if (fileNameExt.contains(".session")) {
            sessionFileName = sessionID + ".session";
        }

        if (fileNameExt.contains(".gps")) {
            sessionFileName = sessionID + ".gps";
        }

        if (fileNameExt.contains(".hr")) {
            sessionFileName = sessionID + ".hr";
        }

        if (fileNameExt.contains(".pause")) {
            sessionFileName = sessionID + ".pause";
        }

        if (fileNameExt.contains(".pause_gps")) {
            sessionFileName = sessionID + ".pause_gps";
        }

        if (sessionFileName != null) {
            sessionDir = getSessionDirIn(context, directory);
            sessionFile = new File(sessionDir, sessionFileName);
        }

        return sessionFile;
    }

    public enum SessionFileType {
        SESSION_FILES_SESSION,
        SESSION_FILES_LOCATION,
        SESSION_FILES_HR,
        SESSION_FILES_PAUSE,
        SESSION_FILES_PAUSE_GPS
    }

    /**
     * Unlike the static lookup, this returns null while a session is recording.
     */
    public File getSessionFile(String directory, SessionFileType sessionFileType, String sessionID) {
        File sessionFile = null;
        String sessionFileName = null;

        if (currentSession != null) {
            Logger.d("SessionProvider", "Session is running");
            return null;
        }

        if (sessionID == null || sessionID.isEmpty()) {
            Logger.e("SessionProvider", "Not a valid session ID");
            return null;
        }

        switch (sessionFileType) {
            case SESSION_FILES_SESSION:
                sessionFileName = sessionID + ".session";
                break;
            case SESSION_FILES_LOCATION:
                sessionFileName = sessionID + ".gps";
                break;
            case SESSION_FILES_HR:
                sessionFileName = sessionID + ".hr";
                break;
            case SESSION_FILES_PAUSE:
                sessionFileName = sessionID + ".pause";
                break;
            case SESSION_FILES_PAUSE_GPS:
                sessionFileName = sessionID + ".pause_gps";
                break;
        }

        File sessionDir = getSessionDir(directory);
        sessionFile = new File(sessionDir, sessionFileName);

        return sessionFile;
    }

    /**
     * Deletes all five files for the id. Files that do not exist are ignored, and delete results
     * are not checked.
     */
    public void deleteSessionFiles(String directory, String sessionID) {
        if (currentSession != null) {
            Logger.d("SessionProvider", "Session is running");
            return;
        }

        if (sessionID == null || sessionID.isEmpty()) {
            Logger.e("SessionProvider", "Not a valid session ID");
            return;
        }

        File sessionDir = getSessionDir(directory);
        File sessionFile = new File(sessionDir, sessionID + ".session");
        sessionFile.delete();
        sessionFile = new File(sessionDir, sessionID + ".hr");
        sessionFile.delete();
        sessionFile = new File(sessionDir, sessionID + ".gps");
        sessionFile.delete();
        sessionFile = new File(sessionDir, sessionID + ".pause");
        sessionFile.delete();
        sessionFile = new File(sessionDir, sessionID + ".pause_gps");
        sessionFile.delete();
    }

    /**
     * Static version without the running-session check, because there is no provider instance to
     * consult.
     */
    public static void deleteSessionFilesIn(Context context, String directory, String sessionID) {
        if (sessionID == null || sessionID.isEmpty()) {
            Logger.e("SessionProvider", "Not a valid session ID");
            return;
        }

        File sessionDir = getSessionDirIn(context, directory);
        File sessionFile = new File(sessionDir, sessionID + ".session");
        sessionFile.delete();
        sessionFile = new File(sessionDir, sessionID + ".hr");
        sessionFile.delete();
        sessionFile = new File(sessionDir, sessionID + ".gps");
        sessionFile.delete();
        sessionFile = new File(sessionDir, sessionID + ".pause");
        sessionFile.delete();
        sessionFile = new File(sessionDir, sessionID + ".pause_gps");
        sessionFile.delete();
    }
}
