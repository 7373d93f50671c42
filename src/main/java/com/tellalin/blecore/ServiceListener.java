/*
 * Public listener type with no methods declared.
 */
package com.tellalin.blecore;

public interface ServiceListener {
}
