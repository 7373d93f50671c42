package com.ua.zenvenix;

/**
 * A request that can be cancelled so that its callback is not called.
 */
public interface Cancellable {

    /**
     * Once this is called, the request's callback is not called.
     */
    void cancel();
}
