// Stand-in for SendBird's UserMessage (SendBird chat SDK is not served): a text message.
package com.sendbird.android;

public class UserMessage extends BaseMessage {
    private final String requestId;
    private final Sender sender;
    private final String message;

    UserMessage(String channelUrl, String requestId, Sender sender, String message) {
        super(channelUrl);
        this.requestId = requestId;
        this.sender = sender;
        this.message = message;
    }

    public String getRequestId() {
        return requestId;
    }

    public Sender getSender() {
        return sender;
    }

    public String getMessage() {
        return message;
    }
}
