/*
 * Empty type with no methods. SessionConfig stores two values of it, and BmapMessage.onAnr
 * delivers one.
 */
package com.tellalin.wearable.services.bmap;

public interface BmapSettings {
}
