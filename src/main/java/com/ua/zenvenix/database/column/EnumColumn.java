/*
 * Maps an enum field to a TEXT column; reads go through ColumnValues.readEnum at the column's
 * index, and writes go through ColumnValues.put under its name.
 */
package com.ua.zenvenix.database.column;

import android.content.ContentValues;
import android.database.Cursor;

import com.ua.zenvenix.cache.database.ColumnValues;

/**
 * Used to handle enum reading/writing.
 */
public class EnumColumn<T extends Enum<T>> extends Column<T> {

    public EnumColumn(int index, String name, Class<T> enumType ) {
        super( index, name );
        // The enum class is kept because readEnum needs it to turn a stored value back into a
        // constant.
        this.enumType = enumType;
    }
    
    
    @Override
    public T readValue(Cursor cursor) {
        return ColumnValues.readEnum( getIndex(), cursor, enumType  );
    }

    
    @Override
    public void writeValue(T value, ContentValues contentValues) {
        ColumnValues.put( contentValues, getName(), value );
    }

    
    @Override
    public String getSqlType() {
        return "TEXT";
    }
    
    
    private Class<T>    enumType;
}
