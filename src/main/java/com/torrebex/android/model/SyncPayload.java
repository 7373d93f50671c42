/*
 * Carries a sync response's code, label, description, summary and item array through plain setters
 * and getters; every field stays null until it is set.
 */
package com.torrebex.android.model;

import org.json.JSONArray;

/**
 * A mutable holder for sync response fields.
 */
public class SyncPayload {
    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * The array reference is stored as given, so later changes made through it show in getItems.
     */
    public void setItems(JSONArray jsonArray) {
        items = jsonArray;
    }

    public String getCode() {
        return code;
    }

    public JSONArray getItems() {
        return items;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {

        return description;
    }

    public String getSummary() {
        return summary;
    }

    private String summary;
    private String description;
    private String label;
    private String code;
    private JSONArray items;
}
