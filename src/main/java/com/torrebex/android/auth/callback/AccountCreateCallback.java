package com.torrebex.android.auth.callback;

/**
 * Callback that reports the result
 * of creating an account.
 */
public interface AccountCreateCallback {
    /**
     * Reports whether account creation succeeded, with the outcome.
     */
    void report(boolean success, AccountCreateResult result);

    enum AccountCreateResult {
        Success,
        InvalidData,
        AccountAlreadyExists,
        NetworkError
    }
}
