/*
 * Converts between nullable Java values and SQLite columns, in both directions. Each put stores
 * SQL NULL for a null value, and each read checks isNull first so that a NULL comes back as null.
 * Without that check it would come back as 0 or an empty value. A value must be read with the type
 * it was written in; for example, an enum written by name must be read with readEnum.
 */
package com.ua.zenvenix.cache.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ua.zenvenix.LocalDate;

import java.util.Date;

/**
 * Reads and writes column values; null is stored as SQL NULL and read back as null. Booleans are
 * stored as 0/1, dates as epoch milliseconds, enums by name and local dates as "yyyy-MM-dd".
 */
public class ColumnValues {

    public static void put(ContentValues values, String name, Boolean value) {
        // true is stored as 1 and false as 0.
        if (value == null) values.putNull(name); else values.put(name, value ? 1 : 0);
    }

    public static void put(ContentValues values, String name, Date value) {
        // A date is stored as epoch milliseconds in a long, which readDate turns back into a Date.
        if (value == null) values.putNull(name); else values.put(name, value.getTime());
    }

    public static void put(ContentValues values, String name, Double value) {
        if (value == null) values.putNull(name); else values.put(name, value);
    }

    public static void put(ContentValues values, String name, Enum<?> value) {
        // An enum is stored by name, so renaming a constant breaks rows that are already stored.
        if (value == null) values.putNull(name); else values.put(name, value.name());
    }

    public static void put(ContentValues values, String name, Integer value) {
        if (value == null) values.putNull(name); else values.put(name, value);
    }

    public static void put(ContentValues values, String name, LocalDate value) {
        if (value == null) values.putNull(name); else values.put(name, value.toString());
    }

    public static void put(ContentValues values, String name, Long value) {
        if (value == null) values.putNull(name); else values.put(name, value);
    }

    public static void put(ContentValues values, String name, String value) {
        if (value == null) values.putNull(name); else values.put(name, value);
    }

    public static Boolean readBoolean(int index, Cursor cursor) {
        // Any non-zero integer reads as true.
        return cursor.isNull(index) ? null : cursor.getInt(index) != 0;
    }

    public static Date readDate(int index, Cursor cursor) {
        return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
    }

    public static Double readDouble(int index, Cursor cursor) {
        return cursor.isNull(index) ? null : cursor.getDouble(index);
    }

    public static <T extends Enum<T>> T readEnum(int index, Cursor cursor, Class<T> enumType) {
        // Enum.valueOf throws IllegalArgumentException when the stored name matches no constant of
        // enumType.
        return cursor.isNull(index) ? null : Enum.valueOf(enumType, cursor.getString(index));
    }

    public static Integer readInteger(int index, Cursor cursor) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    public static LocalDate readLocalDate(int index, Cursor cursor) {
        return cursor.isNull(index) ? null : LocalDate.fromString(cursor.getString(index));
    }

    public static Long readLong(int index, Cursor cursor) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    public static String readString(int index, Cursor cursor) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }
}
