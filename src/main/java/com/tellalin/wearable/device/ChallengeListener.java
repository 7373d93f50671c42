/*
 * Callbacks registered through DeviceMarker.addProductAuthenticatorListener; each one receives a
 * Result holding a value or an error.
 */
package com.tellalin.wearable.device;

import com.tellalin.wearable.Result;

public interface ChallengeListener {

    void onRotatingPublicKey(Result<Void> result);

    void onChallenge(Result<Object> result);

    void onEcdhePublicKey(Result<Void> result);
}
