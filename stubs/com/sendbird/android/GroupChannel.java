// Stand-in for SendBird's GroupChannel (SendBird chat SDK is not served): a channel in the in-memory store, found by URL, with read receipts for its members.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChannel extends BaseChannel {
    private static final Map<String, GroupChannel> channels = new HashMap<>();

    /** When each member last read the channel. */
    private final Map<String, Long> lastRead = new HashMap<>();

    private GroupChannel(String url) {
        super(url);
    }

    /** The store's channel under this URL; a URL seen for the first time opens an empty channel. */
    static synchronized GroupChannel channelFor(String url) {
        GroupChannel channel = channels.get(url);
        if (channel == null) {
            channel = new GroupChannel(url);
            channels.put(url, channel);
        }
        return channel;
    }

    public static void getChannel(String url, final GroupChannelGetHandler handler) {
        User user = SendBird.getCurrentUser();
        final SendBirdException error = user == null
                ? new SendBirdException("Not connected", SendBirdException.ERR_NOT_CONNECTED) : null;
        final GroupChannel channel = error == null ? channelFor(url) : null;
        if (channel != null) {
            channel.join(user);
        }
        SendBird.post(new Runnable() {
            @Override
            public void run() {
                handler.onResult(channel, error);
            }
        });
    }

    private synchronized void join(User user) {
        if (!lastRead.containsKey(user.getUserId())) {
            lastRead.put(user.getUserId(), 0L);
        }
    }

    /** Everything is already in memory, so there is nothing to fetch. */
    public void refresh(final GroupChannelRefreshHandler handler) {
        SendBird.post(new Runnable() {
            @Override
            public void run() {
                handler.onResult(null);
            }
        });
    }

    /** Nobody types through this service. */
    public List<Member> getTypingMembers() {
        return new ArrayList<>();
    }

    public void markAsRead() {
        User user = SendBird.getCurrentUser();
        if (user == null) {
            return;
        }
        synchronized (this) {
            lastRead.put(user.getUserId(), System.currentTimeMillis());
        }
        SendBird.notifyHandlers(new SendBird.Event() {
            @Override
            public void deliver(SendBird.ChannelHandler channelHandler) {
                channelHandler.onReadReceiptUpdated(GroupChannel.this);
            }
        });
    }

    private static String senderId(BaseMessage message) {
        Sender sender = null;
        if (message instanceof UserMessage) {
            sender = ((UserMessage) message).getSender();
        } else if (message instanceof FileMessage) {
            sender = ((FileMessage) message).getSender();
        }
        return sender == null ? null : sender.getUserId();
    }

    /** How many members, other than its sender, have not read the message yet. */
    public synchronized int getReadReceipt(BaseMessage message) {
        String sender = senderId(message);
        int unread = 0;
        for (Map.Entry<String, Long> member : lastRead.entrySet()) {
            if (!member.getKey().equals(sender) && member.getValue() < message.getCreatedAt()) {
                unread++;
            }
        }
        return unread;
    }

    /** Messages from others that the current user has not read. */
    public synchronized int getUnreadMessageCount() {
        User user = SendBird.getCurrentUser();
        if (user == null) {
            return 0;
        }
        Long read = lastRead.get(user.getUserId());
        int unread = 0;
        for (BaseMessage message : messages) {
            if (!user.getUserId().equals(senderId(message)) && (read == null || message.getCreatedAt() > read)) {
                unread++;
            }
        }
        return unread;
    }

    public BaseMessage getLastMessage() {
        return lastMessage();
    }

    public interface GroupChannelGetHandler {
        void onResult(GroupChannel channel, SendBirdException e);
    }

    public interface GroupChannelRefreshHandler {
        void onResult(SendBirdException e);
    }
}
