/*
 * Wraps the dashboard messages response map unchanged.
 */
package com.torrebex.android.model;

import java.util.Map;

public class DashboardMessages extends BaseModel {
    public DashboardMessages(Map values) {
        super(values);
    }
}
