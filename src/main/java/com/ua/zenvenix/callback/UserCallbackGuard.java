/*
 * Guard for a user callback: unless cancelled, dispatch passes the user and exception to
 * CallbackDispatcher.deliverUser, which ignores a null callback and calls back on the main thread.
 */
package com.ua.zenvenix.callback;

import com.ua.zenvenix.Callbacks;
import com.ua.zenvenix.UaException;
import com.ua.zenvenix.user.User;

public class UserCallbackGuard extends CallbackGuard<User> {

    private final Callbacks.UserCallback callback;
    
    
    public UserCallbackGuard(Callbacks.UserCallback callback) {
        this.callback = callback;
    }
    
    @Override
    void dispatch(User result, UaException exception) {
        CallbackDispatcher.deliverUser(result, exception, callback);        
    }

}
