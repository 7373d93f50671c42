/*
 * Holds four strings for one details row, set once in the constructor and read back through
 * getters, and can be data-bound and serialized.
 */
package com.torrebex.android.ui.viewmodels;

import androidx.databinding.BaseObservable;

import java.io.Serializable;

public class DetailsItem extends BaseObservable implements Serializable {
    private String subtitle;
    private String title;
    private String description;
    private String iconUrl;

    /**
     * The parameters come in the order title, subtitle, description, icon URL, which differs from
     * the order the fields are declared in.
     */
    public DetailsItem(String aTitle, String aSubtitle, String aDescription, String aIconUrl) {
        title = aTitle;
        subtitle = aSubtitle;
        description = aDescription;
        iconUrl = aIconUrl;

    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
