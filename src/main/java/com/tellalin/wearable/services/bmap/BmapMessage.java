/*
 * Declares one callback per message-bus response, each receiving a Result that wraps either the
 * decoded value or a failure. It also extends ChallengeListener, so implementers take on that
 * interface's callbacks too.
 */
package com.tellalin.wearable.services.bmap;

import com.tellalin.wearable.Result;
import com.tellalin.wearable.device.ChallengeListener;

import java.util.BitSet;

/**
 * Interface representing a message bus message.
 */
public interface BmapMessage extends ChallengeListener {

    void onAllFunctionBlocks(Result<BitSet> result);

    void onAnr(Result<BmapSettings> result);

    void onBatteryLevel(Result<Integer> result);

    void onBmapVersion(Result<String> result);

    void onCnc(Result<CncLevel> result);

    void onProductIrk(Result<Object> result);

    void onGuid(Result<String> result);

    void onProductName(Result<String> result);
}
