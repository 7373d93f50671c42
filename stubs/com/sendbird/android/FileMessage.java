// Stand-in for SendBird's FileMessage (SendBird chat SDK is not served): a file message whose URL points at the sent file.
package com.sendbird.android;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileMessage extends BaseMessage {
    private final String requestId;
    private final Sender sender;
    private final String name;
    private final String type;
    private String url;
    private final List<Thumbnail> thumbnails = new ArrayList<>();

    FileMessage(String channelUrl, String requestId, Sender sender, String url, String name, String type) {
        super(channelUrl);
        this.requestId = requestId;
        this.sender = sender;
        this.url = url;
        this.name = name;
        this.type = type;
    }

    public String getRequestId() {
        return requestId;
    }

    public Sender getSender() {
        return sender;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public List<Thumbnail> getThumbnails() {
        return thumbnails;
    }

    void addThumbnail(ThumbnailSize size, String url) {
        thumbnails.add(new Thumbnail(size.maxWidth, size.maxHeight, url));
    }

    public static class Thumbnail implements Serializable {
        private final int maxWidth;
        private final int maxHeight;
        private final String url;

        Thumbnail(int maxWidth, int maxHeight, String url) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class ThumbnailSize implements Serializable {
        final int maxWidth;
        final int maxHeight;

        public ThumbnailSize(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }
    }
}
