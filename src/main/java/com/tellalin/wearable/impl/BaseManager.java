package com.tellalin.wearable.impl;

/**
 * Base of the SDK's request objects.
 */
abstract class BaseManager {
}
