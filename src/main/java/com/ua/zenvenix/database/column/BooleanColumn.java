/*
 * Maps a Boolean field to a table column, reading at the column's index through
 * ColumnValues.readBoolean and writing under its name through ColumnValues.put.
 */
package com.ua.zenvenix.database.column;

import android.content.ContentValues;
import android.database.Cursor;

import com.ua.zenvenix.cache.database.ColumnValues;

/**
 * Used to handle boolean reading/writing.
 *
 */
public class BooleanColumn extends Column<Boolean> {

    public BooleanColumn(int index, String name ) {
        super( index, name );
    }
    
    
    @Override
    public Boolean readValue(Cursor cursor) {
        return ColumnValues.readBoolean( getIndex(), cursor );
    }

    
    @Override
    public void writeValue(Boolean value, ContentValues contentValues) {
        ColumnValues.put( contentValues, getName(), value );
    }

    
    @Override
    public String getSqlType() {
        // SQLite has no boolean type, so the value is kept in an INTEGER column.
        return "INTEGER";
    }
    
}
