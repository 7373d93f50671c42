/*
 * Maps a Double field to a column, reading at the column's index via ColumnValues.readDouble and
 * writing under the column's name via ColumnValues.put.
 */
package com.ua.zenvenix.database.column;

import android.content.ContentValues;
import android.database.Cursor;

import com.ua.zenvenix.cache.database.ColumnValues;

/**
 * Used to handle double reading/writing.
 *
 */
public class DoubleColumn extends Column<Double> {

    public DoubleColumn(int index, String name) {
        super( index, name );
    }
    
    
    @Override
    public Double readValue(Cursor cursor) {
        return ColumnValues.readDouble( getIndex(), cursor );
    }

    
    @Override
    public void writeValue(Double value, ContentValues contentValues) {
        ColumnValues.put( contentValues, getName(), value );
    }

    
    @Override
    public String getSqlType() {
        // REAL is SQLite's floating-point storage class.
        return "REAL";
    }
}
