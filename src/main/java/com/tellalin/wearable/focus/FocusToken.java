/*
 * Marker interface with no methods; it carries only type identity.
 */
package com.tellalin.wearable.focus;

public interface FocusToken {
}
