/*
 * No-op CharacteristicListener that BaseService subclasses anonymously for each request.
 */
package com.tellalin.blecore;

public class ListenerAdapter implements CharacteristicListener {
}
