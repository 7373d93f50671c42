package com.ua.zenvenix;

import com.ua.zenvenix.user.User;

/**
 * Callbacks that deliver a single user or an error.
 */
public class Callbacks {

    /**
     * One method receives both the user of a request and the exception that stopped it.
     */
    public interface UserCallback {
        void onResponse(User user, UaException exception);
    }

    public interface ErrorCallback {
        void onResponse(UaException exception);
    }
}
