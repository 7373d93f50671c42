package com.tellalin.wearable.services.bmap;

import com.tellalin.wearable.device.ChallengeListener;

/**
 * Interface representing a message bus message.
 */
public interface BmapMessage extends ChallengeListener {
}
