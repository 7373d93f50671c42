// Stand-in for SendBird's AdminMessage (SendBird chat SDK is not served): a notice with no sender.
package com.sendbird.android;

public class AdminMessage extends BaseMessage {
    private final String message;

    AdminMessage(String channelUrl, String message) {
        super(channelUrl);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
