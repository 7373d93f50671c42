/*
 * Adds lookup of image URLs by size tag from the model's "images" map. The constructor is
 * package-private, so only classes in this package create these models.
 */
package com.torrebex.android.model;

import java.util.Map;

public class ImageSizes extends BaseModel {
    public enum ImageSize {
        IMAGE_SIZE_SQUARE("300x300"),
        IMAGE_SIZE_RECT("300x338"),
        IMAGE_SIZE_TILE("640x300"),
        IMAGE_SIZE_BANNER("640x350");

        private String sizeTag;

        ImageSize(String sizeTag) {
            this.sizeTag = sizeTag;
        }

        @Override
        public String toString() {
            return sizeTag;
        }

        public static String getKey() {
            return "images";
        }
    }

    ImageSizes(Map values) {
        super(values);
    }

    /**
     * Looks up the size tag in the images map, so IMAGE_SIZE_TILE reads the key "640x300". A
     * missing or empty map, or a missing tag, gives null; a value that is not a String throws.
     */
    public String getImageUrl(ImageSize size) {
        String key = ImageSize.getKey();

        Map images = (Map) getObject(key);
        if (images != null && images.size() > 0) {
            return (String) images.get(size.toString());
        }

        return null;
    }
}
