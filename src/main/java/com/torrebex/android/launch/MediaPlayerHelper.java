/*
 * Opens workout audio or video in whichever installed app handles ACTION_VIEW for its MIME type. A
 * URL is either streamed as is or cached first. The cached copy is a file named from the URL under
 * "PEARMedia" on external storage. cacheAndPlay plays an existing non-empty copy at once.
 * Otherwise it downloads on a new thread through PEARAPIManager.downloadTo and returns to the UI
 * thread to play either the file or the original URL. Cached files are handed to the player as
 * content URIs with a read grant.
 */
package com.torrebex.android.launch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.FileProvider;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.StreamUtils;
import com.torrebex.android.pear.util.UnitFormatter2;
import com.torrebex.android.storage.StreamProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays workout audio and video in the device's player, streamed or from a copy kept on external
 * storage (which is why callers hold the storage permission before caching).
 */
public class MediaPlayerHelper {

    private static final String TAG = "MediaPlayerHelper";
    /**
     * Passed to FileProvider.getUriForFile to build the content URI of a cached file.
     */
    private static final String AUTHORITY = "member.android.trxshop.shareProvider";

    public enum MediaType {
        MEDIA_TYPE_AUDIO("audio/*"),
        MEDIA_TYPE_VIDEO("video/*");

        private final String mimeType;

        MediaType(String mimeType) {
            this.mimeType = mimeType;
        }

        public String getMimeType() {
            return mimeType;
        }
    }

    /**
     * @return true when the media of this URL has been downloaded before
     */
    public static boolean isCached(String url) {
        File file = getCacheFile(url);
        // A zero-length file counts as not cached, so an empty leftover is downloaded again.
        return file != null && file.exists() && file.length() > 0;
    }

    /**
     * Streams the media from its URL.
     */
    public static void playUri(Activity activity, MediaType type, String url) {
        if (url == null) {
            return;
        }
        play(activity, Uri.parse(url), type, false);
    }

    /**
     * Plays the cached copy, downloading it first when there is none; a failed download streams
     * the URL instead.
     */
    public static void cacheAndPlay(final Activity activity, final MediaType type, final String url) {
        if (url == null) {
            return;
        }
        final File file = getCacheFile(url);
        // A URL that yields no file name cannot be cached and is streamed directly.
        if (file == null) {
            playUri(activity, type, url);
            return;
        }
        if (isCached(url)) {
            playFile(activity, type, file);
            return;
        }

        // downloadTo blocks, so it runs off the UI thread; the outcome is posted back with
        // runOnUiThread before startActivity is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = download(url, file);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            playFile(activity, type, file);
                        } else {
                            playUri(activity, type, url);
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean download(String url, final File file) {
        File dir = file.getParentFile();
        // If the folder cannot be created, the method returns false and the caller falls back to
        // streaming.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The body is written to a ".part" file and renamed only when complete, so an interrupted
        // download never looks cached to isCached.
        final File partial = new File(dir, file.getName() + ".part");
        boolean saved = PEARAPIManager.getInstance().downloadTo(url, new StreamProcessor() {
            @Override
            public boolean process(InputStream inputStream, int bufferSize, String userId) {
                // The int and String arguments of process are not used here; the whole stream is
                // copied.
                try (OutputStream out = new FileOutputStream(partial)) {
                    StreamUtils.copy(inputStream, out);
                    return true;
                } catch (IOException e) {
                    Logger.error(TAG, "Could not cache " + file.getName() + ": " + e.getMessage());
                    return false;
                }
            }
        });
        // If either the download or the rename fails, the partial file is deleted and false is
        // returned, which makes cacheAndPlay stream the URL.
        if (saved && partial.renameTo(file)) {
            return true;
        }
        partial.delete();
        return false;
    }

    private static void playFile(Activity activity, MediaType type, File file) {
        play(activity, FileProvider.getUriForFile(activity, AUTHORITY, file), type, true);
    }

    private static void play(Activity activity, Uri uri, MediaType type, boolean grant) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type.getMimeType());
        // Only cached-file URIs carry the read grant; streamed http URLs need none.
        if (grant) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "No player for " + type.getMimeType());
        }
    }

    private static File getCacheFile(String url) {
        String name = UnitFormatter2.getFileName(url);
        if (name == null || name.isEmpty()) {
            return null;
        }
        // URLs that give the same file name share one cached file.
        return new File(new File(Environment.getExternalStorageDirectory(), "PEARMedia"), name);
    }
}
