package com.ua.zenvenix.database.column;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Describes a database column: its index, its name, its SQL type and how
 * its value is read from a cursor and written to content values.
 */
public abstract class Column<T> {

    // Public Constructors 

    /**
     * Creates a new column.
     * 
     * @param index the index of the column
     * @param name the name of the column
     */
    public Column(int index, String name) {
        // The index is the cursor position used on reads and the name is the key used on writes;
        // the two must describe the same column.
        this.index = index;
        this.name = name;
    }

    
    /**
     * Subclasses read by getIndex() and write under getName().
     */
    public abstract T readValue( Cursor cursor );
    public abstract void writeValue( T value, ContentValues contentValues );

    
    // Public Methods 
    

    
    public int getIndex() {
        return index;
    }


    public String getName() {
        return name;
    }


    @Override
    public String toString() {
        // Returns the bare column name so a column can be placed straight into SQL text.
        return getName();
    }

    
    // Abstract Methods 

    public abstract String getSqlType();

    
    // Private Fields 

    private int     index;
    private String  name;
    
}
