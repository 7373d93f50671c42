/*
 * Wraps a raw map as a BaseModel record with no added behavior.
 */
package com.torrebex.android.model;

import java.util.Map;

public class MapRecord extends BaseModel {

    public MapRecord(Map data)
    {
        super(data);
    }
}
