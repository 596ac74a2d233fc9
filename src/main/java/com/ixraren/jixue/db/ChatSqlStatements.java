/*
 * Builds SQL text for three kinds of tables: a per-user conversation list table, a per-user
 * contact table, and per-conversation message tables. Each statement is made by joining constant
 * fragments that carry their own surrounding spaces. The per-user table names are derived from
 * AppState.user.id. Column lists in each create and insert builder must stay aligned with the
 * matching placeholder constant. The message table's column order is also relied on by
 * ChatDatabaseManager's positional reads and numbered binds.
 */
package com.ixraren.jixue.db;

import com.baseapp.util.StringEncoder;
import com.ixraren.jixue.activity.AppState;

public class ChatSqlStatements {

    /**
     * Placed before the encoded name in both per-user table names.
     */
    public static final String TABLE_PREFIX = "P";
    public static final String CHAT_TABLE_PREFIX = "C";

    public final static String SEND_FROM_COLUMN = "send_from";
    public final static String MSG_TEXT_COLUMN = "msg_text";
    /**
     * Lists every table in the database, sorted by name.
     */
    public final static String SELECT_TABLE_NAMES_SQL = "select name from sqlite_master where type='table' order by name";

    /**
     * Every fragment carries its own padding, so concatenation needs no extra spaces.
     */
    public final static String ADD_COLUMN_SQL = " ADD COLUMN ";
    public final static String NOT_NULL_DEFAULT = " not null default ";
    public final static String CREATE_TABLE_IF_NOT_EXISTS = "create table if not exists ";
    public final static String VARCHAR_1024_NOT_NULL = " varchar(1024) not null ";
    public final static String VARCHAR_1024 = " varchar(1024) ";
    public final static String TEXT_NOT_NULL = " text not null ";
    public final static String TEXT = " text ";
    /**
     * Under SQLite's affinity rules, "long" gives a column numeric affinity.
     */
    public final static String LONG_NOT_NULL = " long not null ";
    /**
     * The declared type contains "int", so SQLite gives these columns integer affinity.
     */
    public final static String INTEGER_NOT_NULL = " interger not null ";
    public final static String INTEGER = " interger ";

    public final static String COMMA_SEPARATOR = " , ";
    public final static String OPEN_PAREN = " ( ";
    public final static String CLOSE_PAREN = " ) ";

    /**
     * Each placeholder count must equal its insert's column list: 9 for contacts, 14 for the
     * conversation list, and 26 for messages.
     */
    public final static String VALUES_9_PLACEHOLDERS = " values (?, ?, ?, ?, ?, ?, ?, ?, ?) ";
    public final static String VALUES_14_PLACEHOLDERS = " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
    public final static String VALUES_26_PLACEHOLDERS = " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";

    public final static String MESSAGE_NAME = "message";
    public final static String CONTACT_NAME = "contact";
    public final static String XUETUAN_NAME = "xuetuan";

    /**
     * Returns null unless the user id is positive.
     */
    public static String messageTableName() {
        return AppState.user.id > 0 ? TABLE_PREFIX
                + StringEncoder.encode(MESSAGE_NAME + AppState.user.id) : null;
    }

    /**
     * Removes all rows but keeps the table.
     */
    public static String clearMessageSql() {
        return "DELETE FROM " + messageTableName() + ";";
    }

    /**
     * Defines 14 columns, all NOT NULL. insertMessageSql names them in the same order.
     */
    public static String createMessageTableSql() {
        return CREATE_TABLE_IF_NOT_EXISTS + messageTableName() + OPEN_PAREN

                + "cid" + ChatSqlStatements.VARCHAR_1024_NOT_NULL + COMMA_SEPARATOR
                + "name" + ChatSqlStatements.VARCHAR_1024_NOT_NULL + COMMA_SEPARATOR
                + "photo" + ChatSqlStatements.VARCHAR_1024_NOT_NULL + COMMA_SEPARATOR
                + "last_chat_time" + ChatSqlStatements.LONG_NOT_NULL + COMMA_SEPARATOR
                + "last_chat_text" + ChatSqlStatements.TEXT_NOT_NULL + COMMA_SEPARATOR
                + "unread" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "pid" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "list_type" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "chat_type" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "last_chat_type" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "extra_info" + ChatSqlStatements.TEXT_NOT_NULL + COMMA_SEPARATOR
                + "user_type" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "channel_type" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "is_ated" + ChatSqlStatements.INTEGER_NOT_NULL

                + CLOSE_PAREN;
    }

    /**
     * Names 14 columns to pair with VALUES_14_PLACEHOLDERS.
     */
    public static String insertMessageSql() {
        return "insert into " + messageTableName()
                + OPEN_PAREN +
                "cid" + COMMA_SEPARATOR
                + "name" + COMMA_SEPARATOR
                + "photo" + COMMA_SEPARATOR
                + "last_chat_time" + COMMA_SEPARATOR
                + "last_chat_text" + COMMA_SEPARATOR
                + "unread" + COMMA_SEPARATOR
                + "pid" + COMMA_SEPARATOR
                + "list_type" + COMMA_SEPARATOR
                + "chat_type" + COMMA_SEPARATOR
                + "last_chat_type" + COMMA_SEPARATOR
                + "extra_info" + COMMA_SEPARATOR
                + "user_type" + COMMA_SEPARATOR
                + "channel_type" + COMMA_SEPARATOR
                + "is_ated" +
                CLOSE_PAREN + VALUES_14_PLACEHOLDERS;
    }

    /**
     * Uses the same naming scheme as messageTableName, with "contact" in place of "message".
     */
    public static String contactTableName() {
        return AppState.user.id > 0 ? TABLE_PREFIX
                + StringEncoder.encode(CONTACT_NAME + AppState.user.id) : null;
    }

    /**
     * extra_info is the only column that accepts null.
     */
    public static String createContactTableSql() {
        return CREATE_TABLE_IF_NOT_EXISTS + contactTableName() + OPEN_PAREN + "name"
                + ChatSqlStatements.VARCHAR_1024_NOT_NULL + COMMA_SEPARATOR + "cid"
                + ChatSqlStatements.VARCHAR_1024_NOT_NULL + COMMA_SEPARATOR + "pid"
                + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR + "photo"
                + ChatSqlStatements.VARCHAR_1024_NOT_NULL + COMMA_SEPARATOR
                + "sortname" + ChatSqlStatements.VARCHAR_1024_NOT_NULL
                + COMMA_SEPARATOR + "chat_type" + ChatSqlStatements.INTEGER_NOT_NULL
                + COMMA_SEPARATOR + "user_type" + ChatSqlStatements.INTEGER_NOT_NULL
                + COMMA_SEPARATOR + "channel_type" + ChatSqlStatements.INTEGER_NOT_NULL
                + COMMA_SEPARATOR + "extra_info"
                + ChatSqlStatements.TEXT + CLOSE_PAREN;
    }

    /**
     * Names 9 columns to pair with VALUES_9_PLACEHOLDERS.
     */
    public static String insertContactSql() {
        return "insert into " + contactTableName()
                + OPEN_PAREN +

                "name" + COMMA_SEPARATOR +
                "cid" + COMMA_SEPARATOR +
                "pid" + COMMA_SEPARATOR +
                "photo" + COMMA_SEPARATOR +
                "sortname" + COMMA_SEPARATOR +
                "chat_type" + COMMA_SEPARATOR +
                "user_type" + COMMA_SEPARATOR +
                "channel_type" + COMMA_SEPARATOR +
                "extra_info" +
                CLOSE_PAREN +
                VALUES_9_PLACEHOLDERS;
    }

    /**
     * readMessage reads columns 0 to 25 in this order. Inserting a column anywhere but the end
     * would shift those positions.
     */
    public static String createTableSql(String name) {
        return CREATE_TABLE_IF_NOT_EXISTS + name + OPEN_PAREN

                + SEND_FROM_COLUMN + ChatSqlStatements.VARCHAR_1024_NOT_NULL + COMMA_SEPARATOR
                + "uid" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "timestamp" + ChatSqlStatements.LONG_NOT_NULL + COMMA_SEPARATOR
                + "sender_name" + ChatSqlStatements.VARCHAR_1024_NOT_NULL + COMMA_SEPARATOR
                + "photo" + ChatSqlStatements.VARCHAR_1024_NOT_NULL + COMMA_SEPARATOR
                + MSG_TEXT_COLUMN + ChatSqlStatements.TEXT_NOT_NULL + COMMA_SEPARATOR
                + "send_id" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "blob_id" + ChatSqlStatements.VARCHAR_1024_NOT_NULL + COMMA_SEPARATOR
                + "blob_name" + ChatSqlStatements.VARCHAR_1024_NOT_NULL + COMMA_SEPARATOR

                + "msg_type" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "item_type" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "audio_length" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR

                + "audio_stutas" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "blob_url" + ChatSqlStatements.VARCHAR_1024_NOT_NULL + COMMA_SEPARATOR
                + "source" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "local_timestamp" + ChatSqlStatements.LONG_NOT_NULL + COMMA_SEPARATOR
                + "local_status" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "message_uuid" + ChatSqlStatements.VARCHAR_1024_NOT_NULL + COMMA_SEPARATOR
                + "sender_user_type" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "not_show_timestamp" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "local_group_id" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "channel_role" + ChatSqlStatements.INTEGER_NOT_NULL + COMMA_SEPARATOR
                + "extra_info" + ChatSqlStatements.TEXT + COMMA_SEPARATOR
                + "local_info" + ChatSqlStatements.TEXT + COMMA_SEPARATOR
                + "blob_thumbnail_url" + ChatSqlStatements.TEXT + COMMA_SEPARATOR
                + "blob_size" + INTEGER_NOT_NULL

                + CLOSE_PAREN;
    }

    /**
     * Names all 26 columns explicitly, so placeholder n receives bind position n in
     * insertMessages, whatever the table's physical order.
     */
    public static String insertMessageIntoSql(String messageTableName) {
        return "insert into " + messageTableName
                + OPEN_PAREN +

                SEND_FROM_COLUMN + COMMA_SEPARATOR +
                "uid" + COMMA_SEPARATOR +
                "timestamp" + COMMA_SEPARATOR +
                "sender_name" + COMMA_SEPARATOR +
                "photo" + COMMA_SEPARATOR +
                MSG_TEXT_COLUMN + COMMA_SEPARATOR +
                "send_id" + COMMA_SEPARATOR +
                "blob_id" + COMMA_SEPARATOR +
                "blob_name" + COMMA_SEPARATOR +
                "msg_type" + COMMA_SEPARATOR +
                "item_type" + COMMA_SEPARATOR +
                "audio_length" + COMMA_SEPARATOR +
                "audio_stutas" + COMMA_SEPARATOR +
                "blob_url" + COMMA_SEPARATOR +
                "source" + COMMA_SEPARATOR +
                "local_timestamp" + COMMA_SEPARATOR +
                "local_status" + COMMA_SEPARATOR +
                "message_uuid" + COMMA_SEPARATOR +
                "sender_user_type" + COMMA_SEPARATOR +
                "not_show_timestamp" + COMMA_SEPARATOR +
                "local_group_id" + COMMA_SEPARATOR +
                "channel_role" + COMMA_SEPARATOR +
                "extra_info" + COMMA_SEPARATOR +
                "local_info" + COMMA_SEPARATOR +
                "blob_thumbnail_url" + COMMA_SEPARATOR +
                "blob_size" +

                CLOSE_PAREN +
                VALUES_26_PLACEHOLDERS;
    }
}
