/*
 * Maps a conversation id to a chat table name, the prefix plus the hex of its UTF-8 bytes, so "ab"
 * ends in 6162.
 */
package com.ixraren.jixue.util;

import com.baseapp.util.StringEncoder;
import com.ixraren.jixue.db.ChatSqlStatements;

public class TableNames {
    /**
     * The chat table of a raw conversation id: a valid SQL name for any id.
     */
    public static String toTableName(String id) {
        return ChatSqlStatements.CHAT_TABLE_PREFIX + StringEncoder.encode(id);
    }
}
