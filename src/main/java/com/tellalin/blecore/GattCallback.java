/*
 * Public class with no members declared.
 */
package com.tellalin.blecore;

public class GattCallback {
}
