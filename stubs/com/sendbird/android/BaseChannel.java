// Stand-in for SendBird's BaseChannel (SendBird chat SDK is not served): a channel whose messages live in memory.
package com.sendbird.android;

import android.net.Uri;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public abstract class BaseChannel {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static long lastMessageId;

    private final String url;
    /** Sent messages, oldest first. */
    final List<BaseMessage> messages = new ArrayList<>();

    BaseChannel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** A channel is stored by its URL, so its serialized form is the URL. */
    public byte[] serialize() {
        return url.getBytes(UTF8);
    }

    public static BaseChannel buildFromSerializedData(byte[] data) {
        return GroupChannel.channelFor(new String(data, UTF8));
    }

    private static synchronized long nextMessageId() {
        lastMessageId = Math.max(lastMessageId + 1, System.currentTimeMillis());
        return lastMessageId;
    }

    private Sender sender() throws SendBirdException {
        User user = SendBird.getCurrentUser();
        if (user == null) {
            throw new SendBirdException("Not connected", SendBirdException.ERR_NOT_CONNECTED);
        }
        return new Sender(user);
    }

    private synchronized BaseMessage find(long messageId) {
        for (BaseMessage message : messages) {
            if (message.messageId == messageId) {
                return message;
            }
        }
        return null;
    }

    /** Stores a message that is being sent and gives it its id and time. */
    private synchronized BaseMessage store(BaseMessage pending) {
        BaseMessage message = pending.copy();
        message.messageId = nextMessageId();
        message.createdAt = System.currentTimeMillis();
        messages.add(message);
        return message.copy();
    }

    public UserMessage sendUserMessage(String text, final SendUserMessageHandler handler) {
        UserMessage pending;
        SendBirdException error = null;
        try {
            pending = new UserMessage(url, UUID.randomUUID().toString(), sender(), text);
        } catch (SendBirdException e) {
            pending = new UserMessage(url, UUID.randomUUID().toString(), null, text);
            error = e;
        }
        final UserMessage sent = error == null ? (UserMessage) store(pending) : pending;
        final SendBirdException failure = error;
        SendBird.post(new Runnable() {
            @Override
            public void run() {
                handler.onSent(sent, failure);
            }
        });
        if (error == null) {
            notifyChanged();
        }
        return pending;
    }

    /** The file is not uploaded anywhere: the message's URL, and an image's thumbnails, point at the file itself. */
    public FileMessage sendFileMessage(File file, String name, String type, final int size, String data,
            String customType, List<FileMessage.ThumbnailSize> thumbnailSizes,
            final SendFileMessageWithProgressHandler handler) {
        String fileUrl = Uri.fromFile(file).toString();
        FileMessage pending;
        SendBirdException error = null;
        try {
            pending = new FileMessage(url, UUID.randomUUID().toString(), sender(), fileUrl, name, type);
        } catch (SendBirdException e) {
            pending = new FileMessage(url, UUID.randomUUID().toString(), null, fileUrl, name, type);
            error = e;
        }
        if (!file.exists() && error == null) {
            error = new SendBirdException("File not found: " + file, SendBirdException.ERR_NOT_FOUND);
        }
        if (error == null && type != null && type.startsWith("image") && thumbnailSizes != null) {
            for (FileMessage.ThumbnailSize thumbnailSize : thumbnailSizes) {
                pending.addThumbnail(thumbnailSize, fileUrl);
            }
        }
        final FileMessage sent = error == null ? (FileMessage) store(pending) : pending;
        final SendBirdException failure = error;
        SendBird.post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    // Progress is reported once, already complete, instead of repeatedly as an
                    // upload goes on in SendBird.
                    handler.onProgress(size, size, size);
                }
                handler.onSent(sent, failure);
            }
        });
        if (error == null) {
            notifyChanged();
        }
        return pending;
    }

    public void deleteMessage(BaseMessage message, final DeleteMessageHandler handler) {
        final long messageId = message.getMessageId();
        final SendBirdException error;
        synchronized (this) {
            BaseMessage stored = find(messageId);
            error = stored == null ? new SendBirdException("Message not found", SendBirdException.ERR_NOT_FOUND) : null;
            messages.remove(stored);
        }
        SendBird.post(new Runnable() {
            @Override
            public void run() {
                handler.onResult(error);
            }
        });
        if (error == null) {
            SendBird.notifyHandlers(new SendBird.Event() {
                @Override
                public void deliver(SendBird.ChannelHandler channelHandler) {
                    channelHandler.onMessageDeleted(BaseChannel.this, messageId);
                }
            });
        }
    }

    public void createMessageMetaArrayKeys(BaseMessage message, List<String> keys, final MessageMetaArrayHandler handler) {
        final BaseMessage updated;
        synchronized (this) {
            BaseMessage stored = find(message.getMessageId());
            if (stored != null) {
                stored.addMetaArrayKeys(keys);
            }
            updated = stored == null ? null : stored.copy();
        }
        final SendBirdException error = updated == null
                ? new SendBirdException("Message not found", SendBirdException.ERR_NOT_FOUND) : null;
        SendBird.post(new Runnable() {
            @Override
            public void run() {
                handler.onResult(updated, error);
            }
        });
        if (updated != null) {
            SendBird.notifyHandlers(new SendBird.Event() {
                @Override
                public void deliver(SendBird.ChannelHandler channelHandler) {
                    channelHandler.onMessageUpdated(BaseChannel.this, updated);
                }
            });
        }
    }

    /**
     * Up to limit messages created before the timestamp (or at it, when inclusive), newest first
     * when reverse is set, oldest first otherwise.
     */
    public void getPreviousMessagesByTimestamp(long timestamp, boolean inclusive, int limit, boolean reverse,
            MessageTypeFilter filter, String customType, final GetMessagesHandler handler) {
        // The filter and customType are ignored, so every stored message qualifies, unlike
        // SendBird, which applies both.
        final List<BaseMessage> result = new ArrayList<>();
        synchronized (this) {
            for (BaseMessage message : messages) {
                boolean before = inclusive ? message.createdAt <= timestamp : message.createdAt < timestamp;
                if (before) {
                    result.add(message.copy());
                }
            }
        }
        while (result.size() > limit) {
            result.remove(0);
        }
        if (reverse) {
            Collections.reverse(result);
        }
        SendBird.post(new Runnable() {
            @Override
            public void run() {
                handler.onResult(result, null);
            }
        });
    }

    synchronized BaseMessage lastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).copy();
    }

    void notifyChanged() {
        SendBird.notifyHandlers(new SendBird.Event() {
            @Override
            public void deliver(SendBird.ChannelHandler channelHandler) {
                channelHandler.onChannelChanged(BaseChannel.this);
            }
        });
    }

    /** Which kinds of message a query returns; the app asks for all of them. */
    public enum MessageTypeFilter {
        ALL
    }

    public interface GetMessagesHandler {
        void onResult(List<BaseMessage> messages, SendBirdException e);
    }

    public interface SendUserMessageHandler {
        void onSent(UserMessage message, SendBirdException e);
    }

    public interface SendFileMessageWithProgressHandler {
        void onProgress(int bytesSent, int totalBytesSent, int totalBytesToSend);

        void onSent(FileMessage message, SendBirdException e);
    }

    public interface DeleteMessageHandler {
        void onResult(SendBirdException e);
    }

    public interface MessageMetaArrayHandler {
        void onResult(BaseMessage message, SendBirdException e);
    }
}
