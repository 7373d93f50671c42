/*
 * Checked exception that adds no state beyond its serial version id.
 */
package com.tellalin.blecore;

public class GattOperationException extends Exception {
    private static final long serialVersionUID = 5032555920607716077L;
}
