package com.tellalin.blecore.util;

import java.util.UUID;

/**
 * Utilities related to Bluetooth byte data conversions for display.
 */
public final class BleBytes {

  private final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  /**
   * Creates a UUID from the 4-digit representation found in Bluetooth specifications.
   *
   * For example, "BF00" becomes "0000BF00-0000-1000-8000-00805f9b34fb".
   */
  public static UUID fromShortUuid(String shortUuid) {
    // The short form is inserted unchecked, so it must be exactly four hex digits to yield the
    // 32-digit UUID.
    return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
  }

  /**
   * Converts an array of bytes into a user-friendly "readable" format.
   */
  public static String toHex(byte[] bytes) {
    // Null yields an empty string rather than throwing.
    if (bytes == null) {
      return "";
    }
    char[] chars = new char[2 * bytes.length];
    for (int i = 0; i < bytes.length; i++) {
      // Masking with 0xFF stops sign extension, so byte -1 becomes 255 and prints as "FF", not an
      // index out of range.
      int v = bytes[i] & 0xFF;
      int j = 2 * i;
      chars[j] = HEX_DIGITS[v >>> 4];
      chars[j + 1] = HEX_DIGITS[v & 0x0F];
    }
    return new String(chars);
  }
}
