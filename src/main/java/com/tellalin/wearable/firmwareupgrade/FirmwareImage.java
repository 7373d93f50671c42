package com.tellalin.wearable.firmwareupgrade;

import android.net.Uri;

/**
 * Source for firmware binary image.
 *
 */
public interface FirmwareImage {

    /** Reference to the image. */
    Uri getUri();

    /** Name of the image. */
    String getName();
}
