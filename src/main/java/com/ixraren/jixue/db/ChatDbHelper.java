/*
 * SQLiteOpenHelper for chat.db at version 1, whose creation and upgrade hooks do nothing;
 * createTables must be called with an open database to make the message and contact tables.
 */
package com.ixraren.jixue.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the chat database. Its tables belong to a user, so they are made once a user has signed
 * in (createTables) rather than when the file is created.
 */
public class ChatDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "chat.db";
    private static final int DATABASE_VERSION = 1;

    public ChatDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Left empty, so the file is created without tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates the signed-in user's message list and contact tables.
     */
    public void createTables(SQLiteDatabase db) {
        // A failing statement throws, and the contact table is then not made.
        db.execSQL(ChatSqlStatements.createMessageTableSql());
        db.execSQL(ChatSqlStatements.createContactTableSql());
    }
}
