package com.tellalin.wearable.impl;

/**
 * A listener of the wearable service.
 */
interface WearableServiceListener {
}
