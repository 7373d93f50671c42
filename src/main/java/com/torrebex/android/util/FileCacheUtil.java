/*
 * Static helpers for chat files, sharing no state. They read and write whole text files as UTF-8,
 * delete a file with a logged warning on failure, and describe a picked content or file URI as a
 * table of path, MIME type and size. They also queue a download into the public Downloads folder
 * through the system DownloadManager.
 */
package com.torrebex.android.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.torrebex.android.pear.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * Files the chat keeps: its cache files, the files picked to send, and attachments saved to the
 * device.
 */
public class FileCacheUtil {

    public static String readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length when opened. The loop fills it until it
            // is full or the stream ends, and only the bytes actually read are decoded, so a file
            // that shrinks in between yields the shorter text.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int count = in.read(data, read, data.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        }
    }

    public static void writeFile(File file, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            // FileOutputStream truncates the file, so any previous contents are replaced.
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void delete(File file) {
        // A file that does not exist is not an error; a failed delete is logged, not thrown.
        if (file.exists() && !file.delete()) {
            Logger.warn("FileCacheUtil", "Could not delete " + file);
        }
    }

    /**
     * @return "path" (empty when the file is not in local storage), "mime" and "size" (Integer)
     * of a picked file, or null when it cannot be read
     */
    public static Hashtable<String, Object> getFileInfo(Activity activity, Uri uri) {
        ContentResolver resolver = activity.getContentResolver();
        String path = "";
        long size = 0;
        // The resolver's type is asked first; the file extension is only a fallback below.
        String mime = resolver.getType(uri);

        // file URIs are read from the file system directly, and a missing file gives null.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            if (!file.exists()) {
                return null;
            }
            path = file.getAbsolutePath();
            size = file.length();
        } else {
            // Other schemes are queried. No cursor or no row gives null, and a query error is
            // logged and gives null.
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                if (cursor == null || !cursor.moveToFirst()) {
                    return null;
                }
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                // A missing or null size column leaves the size at 0.
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                    size = cursor.getLong(sizeIndex);
                }
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The DATA column may be absent or null, and the path then stays empty.
                if (dataIndex >= 0 && cursor.getString(dataIndex) != null) {
                    path = cursor.getString(dataIndex);
                }
            } catch (RuntimeException e) {
                Logger.error("FileCacheUtil", "Could not read " + uri + ": " + e.getMessage());
                return null;
            }
        }

        if (mime == null) {
            // The extension comes from the path found above. When neither source gives a type, the
            // default binary type below is used.
            String extension = MimeTypeMap.getFileExtensionFromUrl(path);
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        Hashtable<String, Object> info = new Hashtable<>();
        info.put("path", path);
        info.put("mime", mime != null ? mime : "application/octet-stream");
        // Stored as an Integer by casting the long size.
        info.put("size", (int) size);
        return info;
    }

    /**
     * Downloads the file at the URL into the device's Downloads folder, with a notification.
     */
    public static void saveFile(Activity activity, String url, String name) {
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        // The file is saved under Downloads, with the given name as its file name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        // The notification shows during the download and stays after it completes.
        request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        android.app.DownloadManager manager = (android.app.DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
