/*
 * Stores chat messages in per-conversation SQLite tables and reads them back as ChatMessage
 * objects. Every table name goes through TableNames.toTableName before any SQL runs. One shared
 * instance holds a single writable database handle, which is reference-counted by mOpenCounter.
 * Each method brackets its work with openDatabase and closeDatabase, so nested calls reuse the
 * same handle. Saving follows one path: saveMessagesResolvingGroup removes overlapping rows or
 * list entries and picks a local group id, then stamps that id on the batch, inserts it through
 * insertMessages, and records it in KeyValueStore. Reads map rows to messages by column position
 * in readMessage.
 */
package com.ixraren.jixue.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baseapp.data.store.KeyValueStore;
import com.ixraren.jixue.activity.AppState;
import com.ixraren.jixue.bean.ChatMessage;
import com.ixraren.jixue.constant.ChatKeys;
import com.ixraren.jixue.util.CursorConverter;
import com.ixraren.jixue.util.Logger;
import com.ixraren.jixue.util.TableNames;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatDatabaseManager {
    /**
     * Built from the application context in the constructor, which getInstance runs once.
     */
    private static ChatDbHelper helper;
    /**
     * Volatile so that a thread taking the unsynchronized first check in getInstance sees a fully
     * constructed manager.
     */
    private static volatile ChatDatabaseManager instance;
    /**
     * The handle is only meaningful while mOpenCounter is above zero.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private ChatDatabaseManager() {
        helper = new ChatDbHelper(AppState.appContext);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check stops two racing threads from both constructing one.
     */
    public static ChatDatabaseManager getInstance() {
        if (instance == null) {
            synchronized (ChatDatabaseManager.class) {
                if (instance == null) {
                    instance = new ChatDatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first opener fetches the writable database, and later callers share that handle.
     * Synchronized with closeDatabase so the count change and the handle change cannot interleave
     * between threads.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = helper.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * The database closes only when the last holder releases it. Each openDatabase needs exactly
     * one matching call here; an extra call would close the handle while other callers are still
     * using it.
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }

    /**
     * Returns false when the helper throws. The finally block still releases the reference.
     */
    public boolean createTables() {
        SQLiteDatabase db = openDatabase();
        boolean success = true;
        try {
            helper.createTables(db);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            closeDatabase();
        }
        return success;
    }

    /**
     * Creates the message table plus indexes on timestamp and message_uuid. Each statement uses
     * "if not exists", so repeating the call for an existing table succeeds. Failures return false
     * and are logged only when AppState.debug is set.
     */
    public boolean createTable(String tableName) {
        tableName = TableNames.toTableName(tableName);
        boolean success = true;
        SQLiteDatabase db = openDatabase();
        try {
            db.execSQL(ChatSqlStatements.createTableSql(tableName));
            db.execSQL("create index if not exists timestampindex on "
                    + tableName + " ( timestamp )");
            db.execSQL("create index if not exists uuidindex on " + tableName
                    + " ( message_uuid )");
        } catch (Exception e) {
            success = false;
            if (AppState.debug) {
                e.printStackTrace();
                Logger.logException(e);
                Logger.writeLog("message:" + e.getMessage()
                        + "  ------------  mOpenCounter: "
                        + mOpenCounter.get() + "\r\n");
            }
        } finally {
            closeDatabase();
        }
        return success;
    }

    /**
     * Fills list with up to limit messages, oldest first. The result is true when the page came
     * back full, meaning older or newer rows may remain.
     */
    public boolean loadMessages(String tableName, ArrayList<ChatMessage> list,
            int groupId, int limit, long fromTime) {
        tableName = TableNames.toTableName(tableName);
        SQLiteDatabase db = openDatabase();

        // Rows tagged with group 1 are always included alongside the requested group.
        String selection = "local_group_id IN (?,?)";
        String[] selectionArgs = null;
        // The sign of fromTime picks the direction. For example, 5000 gives "timestamp>5000", and
        // -5000 gives "timestamp<5000". Zero adds no time bound.
        if (fromTime > 0) {
            selection = "timestamp>? AND " + selection;
            selectionArgs = new String[] { String.valueOf(fromTime),
                    String.valueOf(groupId), String.valueOf(1) };
        } else if (fromTime < 0) {
            selection = "timestamp<? AND " + selection;
            selectionArgs = new String[] { String.valueOf(-fromTime),
                    String.valueOf(groupId), String.valueOf(1) };
        } else {
            selectionArgs = new String[] { String.valueOf(groupId),
                    String.valueOf(1) };
        }

        // Descending order with the limit selects the rows nearest the bound from above, or the
        // newest rows overall. The reverse below turns them into ascending order.
        Cursor cursor = db.query(tableName, null, selection, selectionArgs,
                null, null, "timestamp DESC",
                String.valueOf(limit));
        list.clear();
        while (cursor.moveToNext()) {
            ChatMessage message = readMessage(cursor);
            list.add(message);
        }
        Collections.reverse(list);
        if (cursor != null) {
            cursor.close();
        }
        closeDatabase();
        return list.size() >= limit;
    }

    /**
     * Reads columns by position, so indices 0 to 25 must follow the column order written by
     * createTableSql. Every caller queries with a null projection, which returns all columns in
     * table order.
     */
    private ChatMessage readMessage(Cursor cursor) {
        ChatMessage message = new ChatMessage();
        message.sendFrom = cursor.getString(0);
        message.uid = cursor.getInt(1);
        message.timestamp = cursor.getLong(2);
        message.senderName = cursor.getString(3);
        message.photo = cursor.getString(4);
        message.msgText = cursor.getString(5);
        message.sendId = cursor.getInt(6);

        message.blobId = cursor.getString(7);
        message.blobName = cursor.getString(8);

        message.msgType = cursor.getInt(9);
        message.itemType = cursor.getInt(10);

        message.audioLength = cursor.getInt(11);
        message.audioStatus = cursor.getInt(12);
        message.blobUrl = cursor.getString(13);

        message.source = cursor.getInt(14);
        message.localTimestamp = cursor.getLong(15);
        message.localStatus = cursor.getInt(16);
        message.messageUuid = cursor.getString(17);
        message.senderUserType = cursor.getInt(18);
        message.notShowTimestamp = cursor.getInt(19);
        message.localGroupId = cursor.getInt(20);
        message.channelRole = cursor.getInt(21);
        message.extraInfo = cursor.getString(22);
        message.localInfo = cursor.getString(23);
        message.blobThumbnailUrl = cursor.getString(24);
        message.blobSize = cursor.getInt(25);
        return message;
    }

    /**
     * Passing a null map forces the database lookup branch in saveMessagesResolvingGroup.
     */
    public boolean saveMessages(String tableName,
            ArrayList<ChatMessage> toSaveList, int newGroupId, boolean reload) {
        return saveMessagesResolvingGroup(tableName, toSaveList, newGroupId,
                reload, null);
    }

    /**
     * Returns true when the batch overlapped stored data and was merged into that data's group.
     */
    public boolean saveMessagesResolvingGroup(String tableName,
            ArrayList<ChatMessage> toSaveList, int newGroupId, boolean reload,
            Map<String, ChatMessage> existingUuids) {
        boolean merged = false;
        int groupId = newGroupId;
        // One transaction holds the delete below and the insert, so a failed insert puts the
        // deleted copies back.
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();

        // With reload or no map, findExistingMessages deletes the stored copies of these messages.
        // readGroupId then takes the group of the earliest such copy, or -1 when none matched.
        if (reload || existingUuids == null) {
            MatrixCursor cursor = findExistingMessages(tableName, toSaveList);
            groupId = readGroupId(cursor);
            if (cursor != null) {
                cursor.close();
            }
        } else {
            // Otherwise the map decides: the list is trimmed in memory and nothing is deleted.
            groupId = removeExisting(toSaveList, existingUuids);
        }
        if (groupId != -1) {
            merged = true;
        } else {
            groupId = newGroupId;
        }
        // On reload, rows already stored under newGroupId are moved into the found group. For
        // example, with newGroupId 9 and found group 4, every row with group 9 becomes 4.
        if (merged && reload) {
            // merge
            updateLocalGroupId(tableName, newGroupId, groupId);
        }

        for (ChatMessage message : toSaveList) {
            message.localGroupId = groupId;
        }
        // The group id is recorded only after a successful insert. Otherwise the transaction ends
        // without being marked successful.
        if (insertMessages(tableName, toSaveList)) {
            db.setTransactionSuccessful();
            KeyValueStore.getInstance().putInt(ChatKeys.localGroupKey(tableName), groupId);
        }
        db.endTransaction();
        closeDatabase();

        return merged;
    }

    /**
     * Removes elements 0 through lastIndex inclusive. For example, lastIndex 2 removes three
     * elements. An index at or past the end empties the list.
     */
    private void removeLeading(ArrayList<ChatMessage> list, int lastIndex) {
        int index = 0;
        Iterator<ChatMessage> iterator = list.iterator();
        while (iterator.hasNext() && index <= lastIndex) {
            iterator.next();
            iterator.remove();
            index++;
        }
    }

    /**
     * Re-tags every row of one group with another group id.
     */
    private void updateLocalGroupId(String tableName, int from, int to) {
        tableName = TableNames.toTableName(tableName);
        SQLiteDatabase db = openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("local_group_id", to);
        db.update(tableName, cv, "local_group_id=?",
                new String[] { String.valueOf(from) });
        closeDatabase();
    }

    /**
     * Inserts all messages in one transaction with a single compiled statement. Bind positions 1
     * to 26 must match the column order in insertMessageIntoSql. Returns false, with none of them
     * inserted, when any insert fails.
     */
    public boolean insertMessages(String tableName, ArrayList<ChatMessage> messages) {
        tableName = TableNames.toTableName(tableName);
        boolean success = false;
        SQLiteStatement statement = null;

        SQLiteDatabase db = openDatabase();
        try {
            db.beginTransaction();
            String sql = ChatSqlStatements.insertMessageIntoSql(tableName);
            statement = db.compileStatement(sql);
            for (int i = 0; i < messages.size(); i++) {
                // Android's bindString rejects null. A null text field throws here, the catch
                // skips setTransactionSuccessful, and the whole batch is rolled back.
                statement.bindString(1, messages.get(i).sendFrom);
                // Numbers are bound as text. The declared column types contain "int" or are
                // "long", which gives them integer or numeric affinity, so SQLite stores
                // well-formed number text as numbers.
                statement.bindString(2, String.valueOf(messages.get(i).uid));
                statement.bindLong(3, messages.get(i).timestamp);
                statement.bindString(4, messages.get(i).senderName);

                statement.bindString(5, messages.get(i).photo);
                statement.bindString(6, messages.get(i).msgText);
                statement.bindString(7, String.valueOf(messages.get(i).sendId));
                statement.bindString(8, messages.get(i).blobId);

                statement.bindString(9, messages.get(i).blobName);
                statement.bindString(10, String.valueOf(messages.get(i).msgType));
                statement.bindString(11, String.valueOf(messages.get(i).itemType));

                statement.bindString(12, String.valueOf(messages.get(i).audioLength));
                statement.bindString(13, String.valueOf(messages.get(i).audioStatus));
                statement.bindString(14, messages.get(i).blobUrl);

                statement.bindString(15, String.valueOf(messages.get(i).source));
                statement.bindString(16, String.valueOf(messages.get(i).localTimestamp));
                statement.bindString(17, String.valueOf(messages.get(i).localStatus));
                statement.bindString(18, messages.get(i).messageUuid);
                statement.bindString(19, String.valueOf(messages.get(i).senderUserType));
                statement.bindString(20, String.valueOf(messages.get(i).notShowTimestamp));
                statement.bindString(21, String.valueOf(messages.get(i).localGroupId));
                statement.bindString(22, String.valueOf(messages.get(i).channelRole));
                statement.bindString(23, messages.get(i).extraInfo);
                statement.bindString(24, messages.get(i).localInfo);
                statement.bindString(25, messages.get(i).blobThumbnailUrl);
                statement.bindString(26, String.valueOf(messages.get(i).blobSize));

                statement.execute();
                // Clears the bindings so that no value carries over into the next row.
                statement.clearBindings();
            }
            // Reached only after every row has executed.
            db.setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            if (AppState.debug) {
                e.printStackTrace();
            }
        } finally {
            if (statement != null) {
                statement.close();
            }
            db.endTransaction();
            closeDatabase();
        }
        return success;
    }

    /**
     * Counts every row in the table. The result stays 0 when the query throws.
     */
    public int countMessages(String cid) {
        int total = 0;
        Cursor cursor = null;
        String tableName = TableNames.toTableName(cid);
        SQLiteDatabase db = openDatabase();
        try {
            cursor = db.rawQuery("select count(*) from " + tableName, null);
            if (cursor.moveToFirst()) {
                total = cursor.getInt(0);
            }
        } catch (Exception e) {
            if (AppState.debug) {
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return total;
    }

    /**
     * Counts rows with the given send_id by fetching all of them and taking the cursor size.
     */
    public int countBySendId(String cid, int sendId) {
        String tableName = TableNames.toTableName(cid);
        SQLiteDatabase db = openDatabase();

        Cursor cursor = db.query(tableName, null, "send_id=?",
                new String[] { sendId + "" }, null, null, null, null);

        int count = cursor.getCount();

        if (cursor != null) {
            cursor.close();
        }
        closeDatabase();
        return count;
    }

    /**
     * SQLite reads "offset , limit" as skip offset rows, then take limit rows. For example, offset
     * 40 and limit 20 gives rows 41 to 60. With no ORDER BY, the order is whatever SQLite returns.
     * An error leaves the list with whatever was read before it.
     */
    public ArrayList<ChatMessage> getMessages(String tableName, int limit,
            int offset, boolean reload) {
        tableName = TableNames.toTableName(tableName);
        ArrayList<ChatMessage> resultList = new ArrayList<ChatMessage>();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query(tableName, null, null, null, null, null, null,
                    offset + " , " + limit);
            while (cursor.moveToNext()) {
                resultList.add(readMessage(cursor));
            }
        } catch (Exception e) {
            if (AppState.debug) {
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return resultList;
    }

    /**
     * Sets audio_stutas to 1 on every row with this blob id. Errors are only printed.
     */
    public void markAudioByBlobId(String cid, String blobId) {
        cid = TableNames.toTableName(cid);
        SQLiteDatabase db = openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("audio_stutas", 1);
        try {
            db.update(cid, cv, "blob_id=?",
                    new String[] { blobId });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Same as markAudioByBlobId, but rows are matched by message_uuid.
     */
    public void markAudioByUuid(String cid, String uuid) {
        cid = TableNames.toTableName(cid);
        SQLiteDatabase db = openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("audio_stutas", 1);
        try {
            db.update(cid, cv, "message_uuid=?",
                    new String[] { uuid });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Rows are matched where message_uuid equals the decimal text of messageTime.
     */
    public void updateLocalStatus(String tableName, long messageTime,
            int status) {
        tableName = TableNames.toTableName(tableName);
        SQLiteDatabase db = openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("local_status", status);
        db.update(tableName, cv, "message_uuid=?",
                new String[] { String.valueOf(messageTime) });
        closeDatabase();
    }

    /**
     * Finds the row by the decimal text of messageTime in message_uuid and replaces that column
     * with uuid in the same update. After this the row is found only by the new uuid.
     */
    public void updateMessageBlob(String tableName, long messageTime,
            int status, String id, String url, String name, String uuid) {
        tableName = TableNames.toTableName(tableName);
        SQLiteDatabase db = openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("local_status", status);
        cv.put("message_uuid", uuid);
        cv.put("blob_id", id);
        cv.put("blob_url", url);
        cv.put("blob_name", name);

        db.update(tableName, cv, "message_uuid=?",
                new String[] { String.valueOf(messageTime) });
        closeDatabase();
    }

    /**
     * Returns -1 when no row matches or the query throws. With several matches, the first row
     * returned wins.
     */
    public long getTimestampByUuid(String tableName, String messageUuid) {
        Cursor cursor = null;
        long result = -1;
        tableName = TableNames.toTableName(tableName);
        SQLiteDatabase db = openDatabase();
        try {
            cursor = db.query(tableName,
                    new String[] { "timestamp" },
                    "message_uuid=?",
                    new String[] { String.valueOf(messageUuid) }, null, null,
                    null);
            if (cursor.moveToNext()) {
                result = cursor.getLong(0);
            }
        } catch (Exception e) {
            if (AppState.debug) {
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return result;
    }

    /**
     * Both timestamp and uuid must match. Otherwise the result is -1.
     */
    public int getLocalGroupId(String tableName, long messageTime,
            String messageUuid) {
        Cursor cursor = null;
        int result = -1;
        tableName = TableNames.toTableName(tableName);
        SQLiteDatabase db = openDatabase();
        try {
            cursor = db.query(tableName,
                    new String[] { "local_group_id" },
                    "timestamp=? AND message_uuid=?",
                    new String[] { String.valueOf(messageTime), messageUuid },
                    null, null, null);
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            if (AppState.debug) {
                e.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return result;
    }

    /**
     * Takes the first row. Because findExistingMessages sorts by timestamp ascending, this is the
     * group of the earliest overlapping message. A null or empty cursor gives -1.
     */
    private int readGroupId(Cursor cursor) {
        int result = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("local_group_id");
                result = cursor.getInt(index);
            }
        }
        return result;
    }

    /**
     * Deletes stored rows that share both timestamp and uuid with any given message. It returns
     * those rows' group ids in an in-memory MatrixCursor, which stays readable after the database
     * cursor is closed. It returns null when anything throws.
     */
    private MatrixCursor findExistingMessages(String tableName,
            ArrayList<ChatMessage> messages) {
        tableName = TableNames.toTableName(tableName);
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        MatrixCursor result = null;
        StringBuilder clause = new StringBuilder();

        // Each message contributes one condition. The uuid is quoted by sqlEscapeString, and a
        // null uuid becomes the text "null" through String.valueOf.
        for (int i = 0; i < messages.size(); i++) {
            final ChatMessage message = messages.get(i);
            clause.append("("
                    + "timestamp"
                    + "="
                    + message.timestamp
                    + " AND "
                    + "message_uuid"
                    + "="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(message.messageUuid))
                    + ")");
            if (i < (messages.size() - 1)) {
                clause.append(" OR");
            }
        }
        // An empty message list leaves nothing after "where", so SQLite rejects the query. The
        // exception is caught and the method returns null.
        try {
            String query = "select local_group_id,timestamp,message_uuid"
                    + " from " + tableName + " where " + clause.toString()
                    + " ORDER BY timestamp ASC";
            // The read and the delete share one transaction, so the rows deleted are exactly the
            // rows just read.
            db.beginTransaction();
            cursor = db.rawQuery(query, null);
            // The buffer is reused to build the delete condition from the rows actually found, not
            // from the input list.
            clause.setLength(0);
            while (cursor.moveToNext()) {
                long timestamp = cursor.getLong(cursor
                        .getColumnIndex("timestamp"));
                String uuid = cursor.getString(cursor
                        .getColumnIndex("message_uuid"));
                clause.append(
                        "("
                                + "timestamp"
                                + "="
                                + timestamp
                                + " AND "
                                + "message_uuid"
                                + "="
                                + DatabaseUtils.sqlEscapeString(String.valueOf(uuid))
                                + ")").append(" OR");
            }
            // Cuts the trailing " OR". When no rows matched, nothing is deleted.
            if (clause.length() > 0) {
                int index = clause.lastIndexOf(" OR");
                clause.setLength(index);
                db.execSQL("delete from " + tableName + " where "
                        + clause.toString());
            }
            db.setTransactionSuccessful();
            result = CursorConverter.toMatrixCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return result;
    }

    /**
     * Returns -1 when the uuid is absent. A mapped message whose localGroupId is -1 is treated the
     * same as an absent one.
     */
    private int lookupGroupId(String uuid, Map<String, ChatMessage> existingUuids) {
        int result = -1;
        if (existingUuids.containsKey(uuid)) {
            ChatMessage message = existingUuids.get(uuid);
            result = message.localGroupId;
        }
        return result;
    }

    /**
     * Scans from the end for the last message already in the map, then drops it and every message
     * before it. For example, in a five-message list where index 2 is known with group 7, indices
     * 0 to 2 are removed and the remaining two are saved under group 7.
     */
    private int removeExisting(ArrayList<ChatMessage> messages,
            Map<String, ChatMessage> existingUuids) {
        int index = messages.size() - 1;
        int groupId = -1;
        while (index >= 0) {
            groupId = lookupGroupId(messages.get(index).messageUuid, existingUuids);
            if (-1 != groupId) {
                removeLeading(messages, index);
                break;
            }
            index--;
        }
        return groupId;
    }

    /**
     * Deletes every row carrying this uuid.
     */
    public void deleteByUuid(String tableName, String uuid) {
        tableName = TableNames.toTableName(tableName);
        SQLiteDatabase db = openDatabase();
        db.delete(tableName, "message_uuid=?",
                new String[] { uuid });
        closeDatabase();
    }

    /**
     * Returns the first row with this uuid, or null when none matches or the query throws.
     */
    public ChatMessage getMessageByUuid(String tableName, String uuid) {
        ChatMessage message = null;
        Cursor cursor = null;
        tableName = TableNames.toTableName(tableName);
        SQLiteDatabase db = openDatabase();
        try {
            cursor = db.query(tableName, null, "message_uuid=?",
                    new String[] { uuid }, null, null, null);
            if (cursor.moveToNext()) {
                message = readMessage(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return message;
    }
}
