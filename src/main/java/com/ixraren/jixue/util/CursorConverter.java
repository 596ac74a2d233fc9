/*
 * Copies a database cursor's rows into an in-memory MatrixCursor with the same column names.
 */
package com.ixraren.jixue.util;

import android.database.Cursor;
import android.database.MatrixCursor;

public class CursorConverter {
    /**
     * Copies every row and column of the cursor, from its first row whatever its position.
     */
    public static MatrixCursor toMatrixCursor(Cursor cursor) {
        String[] columns = cursor.getColumnNames();
        MatrixCursor result = new MatrixCursor(columns, cursor.getCount());
        // Rewinds to before the first row so the copy starts at the top; the source cursor is left
        // past its last row.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    // Integers are stored as Long and floats as Double.
                    row[i] = cursor.getLong(i);
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    row[i] = cursor.getDouble(i);
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    row[i] = cursor.getBlob(i);
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    row[i] = cursor.getString(i);
                    break;
                // Null fields match no case and stay null in the copied row.
                default:
                    break;
                }
            }
            result.addRow(row);
        }
        return result;
    }
}
