// Stand-in for the SendBird chat SDK's entry point (not served): an in-memory chat service for the connected user, with channel event handlers.
package com.sendbird.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class SendBird {
    private static String applicationId;
    private static User currentUser;
    private static boolean autoBackgroundDetection = true;
    private static final Map<String, ChannelHandler> channelHandlers = new LinkedHashMap<>();
    private static Handler mainHandler;

    public static synchronized boolean init(String appId, Context context) {
        applicationId = appId;
        return true;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    /** Signs the user in to the in-memory service; the handler hears back on the main thread. */
    public static void connect(final String userId, final ConnectHandler handler) {
        final SendBirdException error = userId == null || userId.isEmpty()
                ? new SendBirdException("No user id", SendBirdException.ERR_NOT_CONNECTED) : null;
        if (error == null) {
            currentUser = new User(userId, userId, null);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onConnected(error == null ? currentUser : null, error);
                }
            }
        });
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void setAutoBackgroundDetection(boolean enabled) {
        autoBackgroundDetection = enabled;
    }

    public static synchronized void addChannelHandler(String identifier, ChannelHandler handler) {
        channelHandlers.put(identifier, handler);
    }

    public static synchronized void removeChannelHandler(String identifier) {
        channelHandlers.remove(identifier);
    }

    /** Runs the callback later on the main thread, as a network answer would arrive. */
    static synchronized void post(Runnable callback) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(callback);
    }

    interface Event {
        void deliver(ChannelHandler handler);
    }

    /** Tells every registered channel handler of a change, on the main thread. */
    static void notifyHandlers(final Event event) {
        post(new Runnable() {
            @Override
            public void run() {
                ChannelHandler[] handlers;
                synchronized (SendBird.class) {
                    handlers = channelHandlers.values().toArray(new ChannelHandler[0]);
                }
                for (ChannelHandler handler : handlers) {
                    event.deliver(handler);
                }
            }
        });
    }

    public interface ConnectHandler {
        void onConnected(User user, SendBirdException e);
    }

    public abstract static class ChannelHandler {
        public abstract void onMessageReceived(BaseChannel channel, BaseMessage message);

        public void onMessageDeleted(BaseChannel channel, long messageId) {
        }

        public void onMessageUpdated(BaseChannel channel, BaseMessage message) {
        }

        public void onReadReceiptUpdated(GroupChannel channel) {
        }

        public void onTypingStatusUpdated(GroupChannel channel) {
        }

        public void onChannelChanged(BaseChannel channel) {
        }
    }
}
