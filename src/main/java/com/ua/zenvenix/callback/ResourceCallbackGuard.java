/*
 * Guard for a resource callback: unless cancelled, dispatch hands the result and exception to
 * CallbackDispatcher.deliverResource, which skips a null callback and calls it on the main thread.
 */
package com.ua.zenvenix.callback;

import com.ua.zenvenix.Resource;
import com.ua.zenvenix.ResourceCallback;
import com.ua.zenvenix.UaException;

public class ResourceCallbackGuard<T extends Resource> extends CallbackGuard<T> {

    private final ResourceCallback<T> callback;
    
    
    public ResourceCallbackGuard(ResourceCallback<T> callback) {
        this.callback = callback;
    }
    
    @Override
    void dispatch(T result, UaException exception) {
        CallbackDispatcher.deliverResource(result, exception, callback);        
    }

}
