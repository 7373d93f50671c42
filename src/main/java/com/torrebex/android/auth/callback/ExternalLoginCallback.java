package com.torrebex.android.auth.callback;

/**
 * Callback that reports the result of an external service authentication.
 */
public interface ExternalLoginCallback {
    /**
     * @param success   Whether the authentication succeeded.
     * @param result    The outcome of the authentication.
     */
    void report(boolean success, ExternalLoginResult result);

    /**
     * Outcomes of an external login; several distinguish which kind of token was rejected.
     */
    enum ExternalLoginResult {
        Success,
        InvalidFacebookToken,
        InvalidSamsungToken,
        InvalidExternalToken,
        Failed,
        NetworkError
    }
}
