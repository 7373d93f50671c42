/*
 * Maps a Date field to an INTEGER column, reading at the column's index through
 * ColumnValues.readDate and writing under its name, so the index must match the column's position
 * in the cursor.
 */
package com.ua.zenvenix.database.column;

import android.content.ContentValues;
import android.database.Cursor;

import com.ua.zenvenix.cache.database.ColumnValues;

import java.util.Date;

/**
 * Used to handle dates
 *
 */
public class DateColumn extends Column<Date> {

    public DateColumn(int index, String name ) {
        super( index, name );
    }
    
    
    @Override
    public Date readValue(Cursor cursor) {
        return ColumnValues.readDate( getIndex(), cursor );
    }

    
    @Override
    public void writeValue(Date value, ContentValues contentValues) {
        ColumnValues.put( contentValues, getName(), value );
    }

    
    @Override
    public String getSqlType() {
        return "INTEGER";
    }
    
}
