/*
 * Maps a String field to a TEXT column, reading at the column's index via ColumnValues.readString
 * and writing under its name via ColumnValues.put.
 */
package com.ua.zenvenix.database.column;

import android.content.ContentValues;
import android.database.Cursor;

import com.ua.zenvenix.cache.database.ColumnValues;

/**
 * Used to handle string reading/writing.
 *
 */
public class StringColumn extends Column<String> {

    public StringColumn(int index, String name) {
        super( index, name );
    }
    
    
    @Override
    public String readValue(Cursor cursor) {
        return ColumnValues.readString( getIndex(), cursor );
    }

    
    @Override
    public void writeValue(String value, ContentValues contentValues) {
        ColumnValues.put( contentValues, getName(), value );
    }

    
    @Override
    public String getSqlType() {
        return "TEXT";
    }
    
}
