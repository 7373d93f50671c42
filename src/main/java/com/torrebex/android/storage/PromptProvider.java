/*
 * Stores and finds audio prompt files in two app-private directories: "workout_prompts" holds
 * files named after their download URL, and "system_prompts" holds subdirectories of prompt files.
 * Downloads arrive as streams, either single files or zip archives, and every save goes through
 * writeToFile, with zip entries checked by isInsideDir first. Lookups rebuild the same paths
 * through getPromptFile and return an absolute path or null. Choosing among the system prompts is
 * handed to two lazily created selectors, which are cached in fields for the life of the instance.
 */
package com.torrebex.android.storage;

import android.content.Context;

import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.StreamUtils;
import com.torrebex.android.pear.util.UnitFormatter2;
import com.torrebex.android.prompt.EowPromptSelector;
import com.torrebex.android.prompt.FreeFormatPromptSelector;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PromptProvider {
    /**
     * Needed by getPromptFile, which asks it for the private directories every path is built
     * under.
     */
    private Context context;
    private EowPromptSelector libraryProvider;
    private FreeFormatPromptSelector freeFormatProvider;

    /**
     * Receives the running total of compressed bytes extracted so far, not a percentage.
     */
    public interface ProgressListener {
        public void onProgress(int progress);
    }

    /**
     * Picks the target directory and the path rule used by saveAudioZip.
     */
    public enum AudioZipType {
        AUDIO_ZIP_TYPE_WORKOUT,
        AUDIO_ZIP_TYPE_SYSTEM
    }

    public PromptProvider(Context context) {
        this.context = context;
    }

    /**
     * Creates the same selector that getEowPrompt would create on first use, so calling this first
     * is optional.
     */
    public void initEowProvider() {
        if (libraryProvider == null) {
            libraryProvider = new EowPromptSelector(getPromptFile("system_prompts","eow_prompts"));
        }
    }

    /**
     * Tries the name taken from the URL, then the same name with a "_" prefix, and returns the
     * first one that exists; any exception, or neither file existing, gives null.
     */
    public String getWorkoutPromptPath(String url) {

        try {
            String fileName = UnitFormatter2.getFileName(url);

            File file = getPromptFile("workout_prompts", fileName);
            String fileNameStr = file.getAbsolutePath();
            File mp3 = new File(fileNameStr);
            if (mp3.exists()) {
                return fileNameStr;
            } else {
                file = getPromptFile("workout_prompts", "_" + fileName);
                fileNameStr = file.getAbsolutePath();
                mp3 = new File(fileNameStr);
                if (mp3.exists()) {
                    return fileNameStr;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * promptId is used as a path relative to system_prompts, so it may name a subdirectory.
     */
    public boolean hasSystemPrompt(String promptId) {
        File file = getPromptFile("system_prompts", promptId);
        return file.exists();
    }

    /**
     * Same two-name lookup as getWorkoutPromptPath, reduced to a boolean; null or empty URLs and
     * lookup exceptions both give false.
     */
    public boolean hasWorkoutPrompt(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }

        try {
            String fileName =  UnitFormatter2.getFileName(url);

            File file = getPromptFile("workout_prompts", fileName);
            String fileNameStr = file.getAbsolutePath();
            File mp3 = new File(fileNameStr);
            if (mp3.exists()) {
                return true;
            } else {
                file = getPromptFile("workout_prompts", "_" + fileName);
                fileNameStr = file.getAbsolutePath();
                mp3 = new File(fileNameStr);
                if (mp3.exists()) {
                    return true;
                }
            }

            Logger.debug("PromptProvider", "Workout file is missing: " + url);
            return false;
        } catch (Exception ex) {
            Logger.debug("PromptProvider", "Workout file is missing: " + url);
            return false;
        }
    }

    /**
     * Looks first under the eowId directory, then under three fixed directories in a set order,
     * and returns the first match. For eowId "x" and token "go", the first try is
     * system_prompts/x/go.mp3.
     */
    public String getSystemPromptPath(String eowId, String promptToken) {
        File file = getPromptFile("system_prompts", String.format("%s/%s.mp3", eowId, promptToken));
        String fileNameStr = file.getAbsolutePath();
        File mp3 = new File(fileNameStr);
        if (mp3.exists()) {
            return fileNameStr;
        }

        file = getPromptFile("system_prompts",  "bf83971e-5ec9-4fd5-a3b2-797a3ce3fa28" + "/" + promptToken + ".mp3");
        fileNameStr = file.getAbsolutePath();
        mp3 = new File(fileNameStr);
        if (mp3.exists()) {
            return fileNameStr;
        }

        file = getPromptFile("system_prompts",  "8abb160f-7842-41e7-bc5d-cbeea48c17af" + "/" + promptToken + ".mp3");
        fileNameStr = file.getAbsolutePath();
        mp3 = new File(fileNameStr);
        if (mp3.exists()) {
            return fileNameStr;
        }

        file = getPromptFile("system_prompts",  "3024275d-bf8e-42a5-a660-d4fd9d241f9a" + "/" + promptToken + ".mp3");
        fileNameStr = file.getAbsolutePath();
        mp3 = new File(fileNameStr);
        if (mp3.exists()) {
            return fileNameStr;
        }

        return null;
    }

    /**
     * Context.getDir creates the base directory if it is missing, so the parent always exists even
     * when the named file does not. A null fileName returns the directory itself; a null baseDir
     * returns null.
     */
    private File getPromptFile(String baseDir, String fileName) {
        if (baseDir == null) {
            return null;
        }

        File promptsDir = context.getDir(baseDir, Context.MODE_PRIVATE);

        if (fileName != null) {
            promptsDir = new File(promptsDir, fileName);
        }

        return promptsDir;
    }

    /**
     * Saves only under the plain URL file name, never the "_"-prefixed name that the lookups also
     * accept.
     */
    public boolean saveWorkoutPrompt(InputStream inputStream, String url) {
        File file;

        try {
            String fileName = UnitFormatter2.getFileName(url);
            if (fileName != null) {
                file = getPromptFile("workout_prompts", fileName);
                return writeToFile(inputStream, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Removes only the plain-named file; a "_"-prefixed copy found by hasWorkoutPrompt stays in
     * place.
     */
    public void deleteWorkoutPrompt(String url) {
        if (url == null || url.isEmpty()) {
            Logger.error("PromptProvider", "Could not delete, prompt URL is empty");
            return;
        }

        try {
            String fileName =  UnitFormatter2.getFileName(url);

            File file = getPromptFile("workout_prompts", fileName);
            String fileNameStr = file.getAbsolutePath();
            File mp3 = new File(fileNameStr);
            if (mp3.exists()) {
                mp3.delete();
            }
        } catch (Exception ex) {
            Logger.debug("PromptProvider", "Could not delete, file is missing: " + url);
        }
    }

    /**
     * The selector is built once and reused for later calls.
     */
    public String getEowPrompt(String promptToken, boolean paced, int duration) {
        if (libraryProvider == null)
            libraryProvider = new EowPromptSelector(getPromptFile("system_prompts","eow_prompts"));

        return libraryProvider.getEowPromptPath(promptToken, paced, duration);
    }

    /**
     * On the first call, takes the first of the three fixed directories whose free_format_prompts
     * holds a manifest; if none has one, the third stays in use. The choice is cached, so a
     * manifest added later is not picked up.
     */
    public String getFreeFormatPrompt(boolean promptStartup, boolean promptEow, int duration) {
        if (freeFormatProvider == null) {
            freeFormatProvider = new FreeFormatPromptSelector(getPromptFile("system_prompts","bf83971e-5ec9-4fd5-a3b2-797a3ce3fa28/free_format_prompts"));
            if (!freeFormatProvider.hasManifest()) {
                freeFormatProvider = new FreeFormatPromptSelector(getPromptFile("system_prompts","8abb160f-7842-41e7-bc5d-cbeea48c17af/free_format_prompts"));
            }
            if (!freeFormatProvider.hasManifest()) {
                freeFormatProvider = new FreeFormatPromptSelector(getPromptFile("system_prompts","3024275d-bf8e-42a5-a660-d4fd9d241f9a/free_format_prompts"));
            }
        }

        return freeFormatProvider.getFreeFormatPromptPath(promptStartup, promptEow, duration);
    }

    public boolean saveSystemPrompt(InputStream inputStream, String url) {
        if (url == null) {
            return false;
        }

        // Keep the part of the URL after "/prompts/"
        File file = getPromptFile("system_prompts", url.substring(url.indexOf("/prompts/") + 9));
        return writeToFile(inputStream, file);
    }

    /**
     * Returns true only when every entry was read without an exception; a failed write stops
     * extraction at once and leaves earlier entries on disk.
     */
    public boolean saveAudioZip(InputStream inputStream, ProgressListener progressListener, AudioZipType audioZipType, String url) {
        boolean success = false;
        File file = null;
        ZipEntry ze;
        ZipInputStream zis;

        if (!url.endsWith(".zip")) Logger.error("PromptProvider", "Not a zip file!");
        Logger.debug("PromptProvider", "Save ZIP audios");

        zis = new ZipInputStream(inputStream);

        try {
            int progress = 0;

            // ZipInputStream reports end of stream at each entry boundary, so writeToFile copies
            // just the current entry's bytes from zis.
            while ((ze = zis.getNextEntry()) != null) {
                if (!ze.isDirectory()) {
                    if (audioZipType == AudioZipType.AUDIO_ZIP_TYPE_WORKOUT) {
                        file = getPromptFile("workout_prompts", ze.getName());
                        // Entry names may hold "../" or similar parts; the canonical-path check
                        // keeps writes under workout_prompts.
                        if (!isInsideDir(getPromptFile("workout_prompts", null), file)) {
                            Logger.error("PromptProvider", "Skipping ZIP entry outside target directory: " + ze.getName());
                            continue;
                        }
                        if (!writeToFile(zis, file)) {
                            return false;
                        }
                    } else {
                        // System archives skip metadata entries under "__MACOSX".
                        if (ze.getName().startsWith("__MACOSX")) {
                            continue;
                        }

                        // The subdirectory is the archive file name up to its first "_", so
                        // "abc_v2.zip" unpacks into system_prompts/abc/. With no "_", substring
                        // throws, the catch runs and the method returns false.
                        String dir = UnitFormatter2.getFileName(url);
                        dir = dir.substring(0, dir.indexOf("_"));

                        file = getPromptFile("system_prompts",  dir + "/" + ze.getName());
                        if (!isInsideDir(getPromptFile("system_prompts", dir), file)) {
                            Logger.error("PromptProvider", "Skipping ZIP entry outside target directory: " + ze.getName());
                            continue;
                        }
                        if (!writeToFile(zis, file)) {
                            return false;
                        }
                    }

                    // Only entries with a positive known compressed size add to the total; entries
                    // of 100 and 250 bytes report 100, then 350.
                    long fileSize = ze.getCompressedSize();
                    if (progressListener != null && fileSize > 0) {
                        progress += (int)ze.getCompressedSize();
                        progressListener.onProgress(progress);
                    }
                }

                zis.closeEntry();
            }

            zis.close();

            success = true;
            Logger.debug("PromptProvider", "All workout files from ZIP extracted");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes the stream again on the exception path; a second close after success is
            // ignored.
            try { zis.close(); } catch (Exception ex) { }
        }

        return success;
    }

    /**
     * The added separator keeps a sibling such as ".../workout_prompts2/x" from matching
     * ".../workout_prompts", and a path equal to the base itself is rejected.
     */
    private boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath + File.separator);
    }

    private boolean writeToFile(InputStream inputStream, File file) {
        if (file != null) {
            try{
                // Creates nested directories for names like "a/b.mp3" before opening the output.
                file.getParentFile().mkdirs();

                OutputStream output = new BufferedOutputStream(new FileOutputStream(file));

                StreamUtils.copy(inputStream, output);

                // Closes only the output it opened, leaving the input stream open so zip
                // extraction can move to the next entry.
                output.close();

                return true;
            } catch (Exception e) {
                Logger.error("PromptProvider", "Could not save file");
                e.printStackTrace();
            }
        }

        return false;
    }
}
