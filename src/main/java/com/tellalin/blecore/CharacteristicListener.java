/*
 * Listener type that GattClient registers and that BaseService adds and removes.
 */
package com.tellalin.blecore;

interface CharacteristicListener {
}
