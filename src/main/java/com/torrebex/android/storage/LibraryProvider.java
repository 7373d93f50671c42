/*
 * Stores and finds workout, plan and icon files in app-private directories obtained from the
 * Context, and reads and writes plans and workouts as JSON maps through JsonFileHelper. Every path
 * goes through resolveFile. It picks a catalog directory ("plans", "workouts" or "icons"), can
 * nest a per-user subdirectory, creates the directories and appends a file name. Plans live both
 * in a shared plans directory and in per-user subdirectories, while workouts and icons live only
 * in shared directories. Lookups try a plain name and then an underscore-prefixed variant, so both
 * spellings are accepted on disk.
 */
package com.torrebex.android.storage;

import android.content.Context;

import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.StreamUtils;
import com.torrebex.android.pear.util.UnitFormatter2;
import com.torrebex.android.prompt.JsonFileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class LibraryProvider {
    /**
     * Used by resolveFile for getDir and by importFile for getFilesDir, so every file operation
     * needs it to be non-null.
     */
    private Context context;

    /**
     * Selects which catalog and file extension saveJson writes to.
     */
    public enum JsonType {
        JSON_TYPE_WORKOUT,
        JSON_TYPE_PLAN
    }

    public LibraryProvider(Context context) {
        this.context = context;
    }

    /**
     * Deletes the first existing match, using the same four-step search order as getPlanFile; if
     * none exists nothing is removed, but the debug line still reports the plan as deleted.
     */
    public void deletePlan(String userId, String planUrl) {
        File file = resolveFile(userId, "plans", String.format("%s.item", planUrl));

        if (!file.exists()) {
            file = resolveFile(userId, "plans", String.format("_%s.item", planUrl));
            if (!file.exists()) {
                file = resolveFile(null, "plans", String.format("%s.item", planUrl));
                if (!file.exists()) {
                    file = resolveFile(null, "plans", String.format("_%s.item", planUrl));
                }
            }
        }

        if (file.exists()) {
            file.delete();
        }

        Logger.debug("LibraryProvider", "Deleted plan: " + planUrl);
    }

    /**
     * For planUrl "abc" and user "u" the probes are plans/u/abc.item, plans/u/_abc.item,
     * plans/abc.item, then plans/_abc.item; the first existing one wins, so a user copy shadows a
     * shared one. With a null userId the first two probes equal the last two. Returns null for a
     * null planUrl or when nothing matches.
     */
    public File getPlanFile(String userId, String planUrl) {
        if (planUrl == null) return null;

        File file = resolveFile(userId, "plans", String.format("%s.item", planUrl));

        if (!file.exists()) {
            file = resolveFile(userId, "plans", String.format("_%s.item", planUrl));
            if (!file.exists()) {
                file = resolveFile(null, "plans", String.format("%s.item", planUrl));
                if (!file.exists()) {
                    file = resolveFile(null, "plans", String.format("_%s.item", planUrl));
                }
            }
        }

        if (file.exists()) {
            return file;
        }

        return null;
    }

    /**
     * Returns null when getPlanFile finds nothing; otherwise the absolute path of the winning
     * probe.
     */
    public String getPlanPath(String userId, String planUrl) {
        File file = getPlanFile(userId, planUrl);
        if (file != null && file.exists()) {
            return file.getAbsolutePath();
        }

        return null;
    }

    /**
     * Repeats the four-step search of getPlanFile inline; returns null for a null planUrl or no
     * match, otherwise whatever JsonFileHelper.readJsonMap yields for the file.
     */
    public Map loadPlan(String userId, String planUrl) {
        if (planUrl == null) return null;

        File file = resolveFile(userId, "plans", String.format("%s.item", planUrl));

        if (!file.exists()) {
            file = resolveFile(userId, "plans", String.format("_%s.item", planUrl));
            if (!file.exists()) {
                file = resolveFile(null, "plans", String.format("%s.item", planUrl));
                if (!file.exists()) {
                    file = resolveFile(null, "plans", String.format("_%s.item", planUrl));
                }
            }
        }

        Map map = null;
        if (file.exists()) {
            map = JsonFileHelper.readJsonMap(file);
        }

        return map;
    }

    /**
     * Workouts are only looked up in the shared workouts directory, trying "<url>.workout" first
     * and then "_<url>.workout".
     */
    public Map loadWorkout(String workoutUrl) {
        if (workoutUrl == null) return null;

        File file = resolveFile(null, "workouts", String.format("%s.workout", workoutUrl));

        if (!file.exists()) {
            file = resolveFile(null, "workouts", String.format("_%s.workout", workoutUrl));
        }

        Map map = null;
        if (file.exists()) {
            map = JsonFileHelper.readJsonMap(file);
        }

        return map;
    }

    /**
     * Unlike getPlanPath there is no existence check here: when neither name exists, the path of
     * the underscore-prefixed variant is returned.
     */
    public String getWorkoutPath(String workoutUrl) {
        if (workoutUrl == null) return null;

        File file = resolveFile(null, "workouts", String.format("%s.workout", workoutUrl));

        if (!file.exists()) {
            file = resolveFile(null, "workouts", String.format("_%s.workout", workoutUrl));
        }

        return file.getAbsolutePath();
    }

    /**
     * A null url does nothing; the debug line is written only when a matching file existed.
     */
    public void deleteWorkout(String workoutUrl) {
        if (workoutUrl == null) return;

        File file = resolveFile(null, "workouts", String.format("%s.workout", workoutUrl));

        if (!file.exists()) {
            file = resolveFile(null, "workouts", String.format("_%s.workout", workoutUrl));
        }

        if (file.exists()) {
            file.delete();
            Logger.debug("LibraryProvider", "Deleted workout: " + workoutUrl);
        }
    }

    /**
     * Any exception, including one raised while deriving the file name, is printed and swallowed,
     * so callers never see a failure.
     */
    public void deleteIcon(String iconUrl) {
        File file;

        try {
            file = resolveFile(null, "icons", UnitFormatter2.getFileName(iconUrl));
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns shared plans first, then the user's own plans, as one list; a null userId returns
     * null instead of a list.
     */
    public ArrayList<Map> loadPlans(String userId) {
        if (userId == null) return null;

        ArrayList<Map> planList = new ArrayList<>();
        File planDir = resolveFile(null, "plans", null);

        // The ".item" filter also keeps the per-user subdirectories, which sit inside the shared
        // plans directory, out of the shared listing.
        ArrayList<String> basePlans = new ArrayList<>(Arrays.asList(
                planDir.list(new FilenameFilter() {
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".item");
                    }
                })
        ));

        for (String fileName : basePlans) {
            File file = new File(planDir, fileName);
            Map map = JsonFileHelper.readJsonMap(file);
            if (map != null) {
                planList.add(map);
            }
        }

        // Every entry in the user subdirectory is read without an extension filter; entries that
        // readJsonMap turns into null are skipped.
        planDir = resolveFile(userId, "plans", null);

        ArrayList<String> favPlans = new ArrayList<>(Arrays.asList(planDir.list()));

        for (String fileName : favPlans) {
            File file = new File(planDir, fileName);
            Map map = JsonFileHelper.readJsonMap(file);
            if (map != null) {
                planList.add(map);
            }
        }

        return planList;
    }

    /**
     * Copies an external file into getFilesDir under its own base name and returns the new path;
     * FileOutputStream truncates any same-named file. A missing or empty source (File.length is 0
     * for both) yields null, as does any exception during the copy.
     */
    public String importFile(String filePath) {
        try {
            File dir = context.getFilesDir();
            if (!dir.isDirectory()) {
                dir.mkdir();
            }

            File from = new File(filePath);
            if (from.length() == 0) {
                return null;
            }

            File workoutFile = new File(dir, from.getName());

            FileInputStream inputStream = new FileInputStream(from);
            FileOutputStream outputStream = new FileOutputStream(workoutFile);

            StreamUtils.copy(inputStream, outputStream);

            return workoutFile.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null only for a null catalog. getDir gives an app-private directory for the catalog,
     * and a non-null userId nests a subdirectory that is created if missing, so even read-only
     * lookups create directories. A null fileName returns the directory itself, which is how
     * loadPlans gets its listing roots.
     */
    private File resolveFile(String userId, String catalog, String fileName) {
        if (catalog == null) return null;
        File libraryDir = context.getDir(catalog, Context.MODE_PRIVATE);
        if (userId != null) {
            libraryDir = new File(libraryDir, userId);
        }
        if (!libraryDir.exists()) {
            libraryDir.mkdirs();
        }
        File libraryDirOrFile = libraryDir;
        if (fileName != null) {
            File file = new File(libraryDir, fileName);
            libraryDirOrFile = file;
        }
        return libraryDirOrFile;
    }

    /**
     * Workouts are written to the shared directory as "<uuid>.workout" and plans to the user's
     * subdirectory as "<uuid>.item", so a saved plan is found by the first probe of getPlanFile.
     */
    public boolean saveJson(JsonType type, String userId, Map jsonMap, String uuid) {
        if (jsonMap == null || uuid == null) {
            Logger.error("LibraryProvider", "Could not save JSON");
            return false;
        }

        File file = null;

        switch (type) {
            case JSON_TYPE_WORKOUT:
                file = resolveFile(null, "workouts", String.format("%s.workout", uuid));
                break;
            case JSON_TYPE_PLAN:
                file = resolveFile(userId, "plans", String.format("%s.item", uuid));
                break;
            default:
                return false;
        }

        JsonFileHelper.writeJson(file, jsonMap);
        return true;
    }

    /**
     * Routes data by the suffix of the name that UnitFormatter2.getFileName derives from url:
     * "png" goes to icons, "workout" to workouts and "item" to the user's plans. Suffixes are
     * matched without a dot. Any other suffix, a null url or an exception yields false.
     */
    public boolean saveData(String userId, InputStream inputStream, String url) {
        boolean success = false;
        FileOutputStream fos = null;
        File file = null;

        if (url != null) {
            try {
                String fileName = UnitFormatter2.getFileName(url);

                if (fileName.endsWith("png")) {
                    file = resolveFile(null, "icons", fileName);
                } else if (fileName.endsWith("workout")) {
                    file = resolveFile(null, "workouts", fileName);
                } else if (fileName.endsWith("item")) {
                    file = resolveFile(userId, "plans", fileName);
                }

                if (file != null) {
                    file.getParentFile().mkdirs();
                    // createNewFile returns false without error when the file already exists; the
                    // FileOutputStream opened next truncates it either way.
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    StreamUtils.copy(inputStream, fos);
                    success = true;
                }
            } catch (Exception e) {
                Logger.debug("LibraryProvider", "saveData", e);
            } finally {
                // Errors from flush or close are ignored, so the result reflects only whether the
                // copy finished.
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (Exception e) {
                }
            }
        }

        return success;
    }
}
