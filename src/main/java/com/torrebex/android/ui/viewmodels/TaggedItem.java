package com.torrebex.android.ui.viewmodels;

/**
 * A list row that also carries the tag of what it stands for; for a chat row the title is the
 * channel URL (null until the channel is created), the subtitle the avatar URL and the
 * description the display name.
 */
public class TaggedItem {
    /**
     * Unlike the other fields this is not final, because setTitle can fill it in after creation.
     */
    private String title;
    private final String subtitle;
    private final String description;
    private final String tag;

    public TaggedItem(String title, String subtitle, String description, String tag) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    /**
     * For a chat row, the channel URL is set here once the channel exists.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getTag() {
        return tag;
    }
}
