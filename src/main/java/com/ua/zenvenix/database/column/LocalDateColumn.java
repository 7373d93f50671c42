/*
 * Maps a LocalDate field to a TEXT column: reads use ColumnValues.readLocalDate at the column's
 * index and writes use ColumnValues.put under the column's name, so reads depend on cursor
 * position and writes depend on the name.
 */
package com.ua.zenvenix.database.column;

import android.content.ContentValues;
import android.database.Cursor;

import com.ua.zenvenix.LocalDate;
import com.ua.zenvenix.cache.database.ColumnValues;

/**
 * Used to handle local date reading/writing.
 */
public class LocalDateColumn extends Column<LocalDate> {

    public LocalDateColumn(int index, String name) {
        super( index, name );
    }
    
    
    @Override
    public LocalDate readValue(Cursor cursor) {
        return ColumnValues.readLocalDate( getIndex(), cursor );
    }

    
    @Override
    public void writeValue(LocalDate value, ContentValues contentValues) {
        ColumnValues.put( contentValues, getName(), value );
    }

    
    @Override
    public String getSqlType() {
        return "TEXT";
    }
    
}
