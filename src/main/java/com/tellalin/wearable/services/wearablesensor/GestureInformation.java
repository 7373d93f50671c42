package com.tellalin.wearable.services.wearablesensor;

/**
 * The gestures a device reports it supports.
 */
public class GestureInformation {
}
