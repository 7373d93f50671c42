// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served here): a received push message.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Firebase builds a RemoteMessage from a Bundle, but this stub takes the sender, notification and
 * data map directly, and a null map becomes empty.
 */
public class RemoteMessage {
    private final String from;
    private final Notification notification;
    private final Map<String, String> data;

    public RemoteMessage(String from, Notification notification, Map<String, String> data) {
        this.from = from;
        this.notification = notification;
        this.data = data != null ? data : new HashMap<String, String>();
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String body;

        public Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
