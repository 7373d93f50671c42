// Stand-in for SendBird's BaseMessage (SendBird chat SDK is not served): a message kept in the in-memory chat store.
package com.sendbird.android;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseMessage implements Serializable {
    final String channelUrl;
    /** 0 while the message is still being sent. */
    long messageId;
    long createdAt;
    long updatedAt;
    final Map<String, List<String>> metaArrays = new HashMap<>();

    BaseMessage(String channelUrl) {
        this.channelUrl = channelUrl;
        this.createdAt = System.currentTimeMillis();
    }

    public long getMessageId() {
        return messageId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public byte[] serialize() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static BaseMessage buildFromSerializedData(byte[] data) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            return (BaseMessage) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    /** A copy that the store hands out, so later changes to the stored message do not leak. */
    BaseMessage copy() {
        return buildFromSerializedData(serialize());
    }

    void addMetaArrayKeys(List<String> keys) {
        for (String key : keys) {
            if (!metaArrays.containsKey(key)) {
                metaArrays.put(key, new ArrayList<String>());
            }
        }
        updatedAt = System.currentTimeMillis();
    }
}
