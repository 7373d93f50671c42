/*
 * Maps an Integer field to an INTEGER column, reading at the column's index through
 * ColumnValues.readInteger and writing under its name through ColumnValues.put; a cursor must hold
 * the column at that index.
 */
package com.ua.zenvenix.database.column;

import android.content.ContentValues;
import android.database.Cursor;

import com.ua.zenvenix.cache.database.ColumnValues;

/**
 * Used to handle integer reading/writing.
 *
 */
public class IntegerColumn extends Column<Integer> {

    public IntegerColumn(int index, String name ) {
        super( index, name );
    }
    
    
    @Override
    public Integer readValue(Cursor cursor) {
        return ColumnValues.readInteger( getIndex(), cursor );
    }

    
    @Override
    public void writeValue(Integer value, ContentValues contentValues) {
        ColumnValues.put( contentValues, getName(), value );
        
    }

    
    @Override
    public String getSqlType() {
        return "INTEGER";
    }
    
}
