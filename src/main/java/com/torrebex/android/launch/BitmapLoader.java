package com.torrebex.android.launch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.torrebex.android.pear.util.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads pictures from content URIs without decoding more pixels than are needed.
 */
public class BitmapLoader {

    /**
     * @return the image at the URI, scaled down by a power of two while it stays at least the
     * given size; null when it cannot be read
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri, Integer minWidth, Integer minHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        if (!decode(context, uri, options)) {
            return null;
        }

        int sampleSize = 1;
        // For example, 4000x3000 with a minimum of 1000x750 gives a sample size of 4 and decodes
        // 1000x750; a size of 8 would fall below the minimum.
        while (options.outWidth / (sampleSize * 2) >= minWidth && options.outHeight / (sampleSize * 2) >= minHeight) {
            sampleSize *= 2;
        }

        BitmapFactory.Options scaled = new BitmapFactory.Options();
        scaled.inSampleSize = sampleSize;
        InputStream in = null;
        // The first pass used up its stream, so the URI is opened again.
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, scaled);
        } catch (IOException e) {
            Logger.error("BitmapLoader", "Could not read " + uri + ": " + e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    private static boolean decode(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // A failed decode leaves a non-positive size, which is treated as unreadable.
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (IOException e) {
            Logger.error("BitmapLoader", "Could not read " + uri + ": " + e.getMessage());
            return false;
        } finally {
            close(in);
        }
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to read
            }
        }
    }
}
