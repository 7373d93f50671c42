package com.tellalin.wearable.services.wearablesensor;

/**
 * Handle to the session.
 *
 */
public interface SessionHandle {
    /**
     * Returns the session id.
     *
     * @return Session id.
     */
    int id();

}
