/*
 * Maps a Long row id to the primary key column, read via ColumnValues.readLong at its index and
 * written via ColumnValues.put under its name.
 */
package com.ua.zenvenix.database.column;

import android.content.ContentValues;
import android.database.Cursor;

import com.ua.zenvenix.cache.database.ColumnValues;

/**
 * Used to handle a database primary key.
 *
 */
public class LongPrimaryKeyColumn extends Column<Long> {

    public LongPrimaryKeyColumn(int index, String name) {
        super(index, name);
    }

    
    @Override
    public Long readValue( Cursor cursor ) {
        return ColumnValues.readLong(getIndex(), cursor);
    }

    
    @Override
    public void writeValue( Long value, ContentValues contentValues ) {
        ColumnValues.put( contentValues, getName(), value );
    }

    @Override
    public String getSqlType() {
        // SQLite assigns the id when an insert omits it, and AUTOINCREMENT stops the ids of
        // deleted rows from being reused.
        return "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL";
    }
}
