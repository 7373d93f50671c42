/*
 * Inherits all behaviour from the AndroidX FileProvider and adds nothing.
 */
package com.torrebex.android.pear.util;

public class FileProvider extends androidx.core.content.FileProvider {
}
