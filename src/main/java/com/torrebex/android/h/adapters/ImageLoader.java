package com.torrebex.android.h.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.torrebex.android.launch.RoundedCornersTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Target;

/**
 * Helper methods to load images with Picasso.
 */
public class ImageLoader {

    /**
     * Starts a request for the image at the given path and hands it the given object.
     *
     * @param path     the image path
     * @param callback the object given to the request
     */
    public static void fetch(String path, Target callback) {
        // No view is involved here. The request is started and the passed object receives the
        // result.
        Picasso.get().load(path).into(callback);
    }

    /**
     * Loads the image at the given URL into the view and reports to the callback.
     *
     * @param view     the target view
     * @param url      the image URL
     * @param callback the callback of the load
     */
    public static void loadImageWithCallback(final ImageView view, String url, Callback callback) {
        RequestCreator builder = Picasso.get().load(url);
        builder.noFade();

        builder.into(view, callback);
    }

    /**
     * Loads the URL into the view with no placeholder or error image.
     */
    public static void loadImage(final ImageView view, String url) {
        RequestCreator builder = Picasso.get().load(url);
        builder.noFade();

        builder.into(view);
    }

    /**
     * Same as loadImage, but the placeholder is shown while the load is pending.
     */
    public static void loadImageWithPlaceholder(final ImageView view, String url, Drawable placeholder) {

        RequestCreator builder = Picasso.get().load(url);

        builder.noFade();
        builder.placeholder(placeholder);

        builder.into(view);
    }

    /**
     * Adds an error image on top of the placeholder, for when the load fails.
     */
    public static void loadImageWithPlaceholders(final ImageView view, String url, Drawable placeholder, Drawable errorImage) {

        RequestCreator builder = Picasso.get().load(url);

        builder.noFade();
        builder.placeholder(placeholder);
        builder.error(errorImage);

        builder.into(view);
    }

    /**
     * Cropping variant that always keeps caching on.
     */
    public static void loadImageCropped(final ImageView view, String url, Drawable placeholder, Drawable errorImage, Boolean cropToCircle) {
        loadImageWithOptions(view, url, placeholder, errorImage, cropToCircle, false);
    }

    /**
     * cropToCircle and noCache are unboxed, so passing null for either throws.
     */
    public static void loadImageWithOptions(final ImageView view, String url, Drawable placeholder, Drawable errorImage, Boolean cropToCircle, Boolean noCache) {

        // Use a builder so we can chain our options
        RequestCreator builder = Picasso.get().load(url);

        // Builder ready, now set our options
        builder.noFade();

        if (builder != null) {
            // Set up placeholder
            if (placeholder != null) {
                builder.placeholder(placeholder);
            }

            // Set up error image
            if (errorImage != null) {
                builder.error(errorImage);
            }

            // Crop to circle?
            if (cropToCircle) {
                // This reads the layout params, not the measured size, so both must be fixed pixel
                // sizes. MATCH_PARENT or WRAP_CONTENT are negative and would give a negative
                // radius. For example, a width of 120 gives a radius of 60, which is a full circle
                // on a square view.
                int targetHeight = view.getLayoutParams().height;
                int targetWidth = view.getLayoutParams().width;
                int radius = targetWidth / 2;
                builder.transform(new RoundedCornersTransformation(radius, 0));
                builder.resize(targetWidth, targetHeight);
                builder.centerCrop();
            }

            if (noCache) {
                builder.memoryPolicy(MemoryPolicy.NO_CACHE);
            }

            // All options set, so perform the load
            builder.into(view);
        }

    }

    /**
     * Loads a drawable resource with caching kept on.
     */
    public static void loadImageResource(final ImageView view, int resId) {

        loadImageResourceNoCache(view, resId, false);
    }

    public static void loadImageResourceNoCache(final ImageView view, int resId, Boolean noCache) {
        RequestCreator builder = Picasso.get().load(resId);
        builder.noFade();

        if (builder != null) {

            // noCache is unboxed, so null throws.
            if (noCache) {
                builder.memoryPolicy(MemoryPolicy.NO_CACHE);
                builder.memoryPolicy(MemoryPolicy.NO_STORE);
            }

            // All options set, so perform the load
            builder.into(view);
        }
    }

}
