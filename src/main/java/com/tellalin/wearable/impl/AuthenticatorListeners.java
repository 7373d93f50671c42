/*
 * Keeps a copy-on-write set of challenge listeners and forwards each authenticator reply to all of
 * them. Each listener gets the same Result object, in the order the set holds them.
 */
package com.tellalin.wearable.impl;

import com.tellalin.wearable.Result;
import com.tellalin.wearable.device.ChallengeListener;

/**
 * Forwards the authenticator's replies to every registered challenge listener.
 */
class AuthenticatorListeners extends CompositeListener<ChallengeListener> implements ChallengeListener {

    /**
     * The loop walks a snapshot of the set, so a listener added or removed during the callback
     * only affects later replies.
     */
    @Override
    public void onRotatingPublicKey(Result<Void> result) {
        for (ChallengeListener listener : listeners) {
            listener.onRotatingPublicKey(result);
        }
    }

    @Override
    public void onChallenge(Result<Object> result) {
        for (ChallengeListener listener : listeners) {
            listener.onChallenge(result);
        }
    }

    @Override
    public void onEcdhePublicKey(Result<Void> result) {
        for (ChallengeListener listener : listeners) {
            listener.onEcdhePublicKey(result);
        }
    }
}
