/*
 * Exercises ChatDatabaseManager on Robolectric's SQLite for one chat name. Before each test the
 * user id is set to 42, the singleton is dropped by reflection and rebuilt, and the chat's table
 * is created. Messages come from a helper that gives every public field of ChatMessage its own
 * value, and assertSameMessage compares them field by field, so a value stored or read into the
 * wrong field fails. The tests cover the raw statements, read order, merging into a stored group,
 * failed inserts, group resolution from known messages, bounds, lookups, updates and deletes.
 */
package com.ixraren.jixue.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.baseapp.data.store.KeyValueStore;
import com.ixraren.jixue.activity.AppState;
import com.ixraren.jixue.bean.ChatMessage;
import com.ixraren.jixue.constant.ChatKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseManagerTest {
    private static final String CHAT = "group:7/chat";
    private ChatDatabaseManager manager;

    @Before
    public void signIn() throws Exception {
        // The signed-in user id is set before the manager and its tables are created.
        AppState.user.id = 42;
        // The manager keeps the context of the first application; each test has a new one.
        Field instance = ChatDatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        manager = ChatDatabaseManager.getInstance();
        assertTrue(manager.createTable(CHAT));
    }

    /** A message whose every field holds its own value, so that a column mixed up shows. */
    private static ChatMessage message(String uuid, long timestamp, int sendId) {
        ChatMessage m = new ChatMessage();
        Field[] fields = ChatMessage.class.getFields();
        try {
            // Strings get the field name and the uuid, so msgText of message b becomes msgText-b,
            // as later lookups expect. Long fields get 1000 plus the field index and all others 10
            // plus the index. A remaining field that is not an int makes set throw
            // IllegalArgumentException, which is not caught here.
            for (int i = 0; i < fields.length; i++) {
                Class<?> type = fields[i].getType();
                fields[i].set(m, type == String.class ? fields[i].getName() + "-" + uuid
                        : type == long.class ? (Object) (1000L + i) : (Object) (10 + i));
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        // These fields are then fixed, because the tests find messages by uuid, order and bound
        // them by timestamp, and count them by sendId.
        m.messageUuid = uuid;
        m.timestamp = timestamp;
        m.sendId = sendId;
        // Statuses start at 0 so the updates in updatesAndDeletes show as a change to 1 or 2.
        m.audioStatus = 0;
        m.localStatus = 0;
        return m;
    }

    private static ArrayList<ChatMessage> messages(ChatMessage... list) {
        return new ArrayList<ChatMessage>(Arrays.asList(list));
    }

    private static void assertSameMessage(ChatMessage expected, ChatMessage actual) throws Exception {
        for (Field field : ChatMessage.class.getFields()) {
            assertEquals(field.getName(), field.get(expected), field.get(actual));
        }
    }

    private ArrayList<ChatMessage> saveThree() {
        // Timestamps 100, 200 and 300 in order, with sendId 1 twice, which the bound and count
        // checks rely on.
        ArrayList<ChatMessage> saved = messages(message("a", 100, 1), message("b", 200, 2), message("c", 300, 1));
        // Saving into local group 5 without the reload flag is expected to return false.
        assertFalse(manager.saveMessages(CHAT, saved, 5, false));
        return saved;
    }

    private int count(SQLiteDatabase db, String table) {
        return (int) DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void createsUserTablesAndRunsTheirStatements() {
        assertTrue(manager.createTables());
        SQLiteDatabase db = manager.openDatabase();
        try {
            db.execSQL(ChatSqlStatements.insertMessageSql(),
                    new Object[] { "c1", "Ann", "p.png", 100, "hi", 1, 2, 0, 1, 0, "", 0, 1, 0 });
            db.execSQL(ChatSqlStatements.insertContactSql(),
                    new Object[] { "Ann", "c1", 2, "p.png", "ann", 1, 0, 1, null });
            assertEquals(1, count(db, ChatSqlStatements.messageTableName()));
            assertEquals(1, count(db, ChatSqlStatements.contactTableName()));

            db.execSQL(ChatSqlStatements.clearMessageSql());
            assertEquals(0, count(db, ChatSqlStatements.messageTableName()));
        } finally {
            // Closed in finally so the database opened above is released even when an assertion
            // fails.
            manager.closeDatabase();
        }
    }

    @Test
    public void savesAndReadsMessagesBackOldestFirst() throws Exception {
        ArrayList<ChatMessage> saved = saveThree();

        ArrayList<ChatMessage> loaded = new ArrayList<ChatMessage>();
        assertFalse(manager.loadMessages(CHAT, loaded, 5, 10, 0));
        ArrayList<ChatMessage> listed = manager.getMessages(CHAT, 10, 0, false);
        assertEquals(3, loaded.size());
        assertEquals(3, listed.size());
        for (int i = 0; i < 3; i++) {
            // Both read paths must return a, b, c oldest first, equal in every field to what was
            // saved.
            assertSameMessage(saved.get(i), loaded.get(i));
            assertSameMessage(saved.get(i), listed.get(i));
        }
        // The saved objects also compare equal in localGroupId, so saveMessages sets group 5 on
        // the messages passed in as well as on the rows.
        assertEquals(5, loaded.get(0).localGroupId);
        assertEquals(5, KeyValueStore.getInstance().getInt(ChatKeys.localGroupKey(CHAT), -1));
    }

    @Test
    public void reloadMergesCopiesIntoTheStoredGroup() {
        saveThree();
        ChatMessage filedUnderNewGroup = message("x", 50, 3);
        filedUnderNewGroup.localGroupId = 9;
        // x is inserted directly, filed under group 9, before the reload.
        manager.insertMessages(CHAT, messages(filedUnderNewGroup));

        // Resaving b and c with the reload flag returns true and adds no rows. Four remain, a, b,
        // c and x, and both the resaved b and the earlier x end up in the stored group 5 rather
        // than 9.
        assertTrue(manager.saveMessages(CHAT, messages(message("b", 200, 2), message("c", 300, 1)), 9, true));

        assertEquals(4, manager.countMessages(CHAT));
        assertEquals(5, manager.getLocalGroupId(CHAT, 200, "b"));
        assertEquals(5, manager.getLocalGroupId(CHAT, 50, "x"));
        assertEquals(5, KeyValueStore.getInstance().getInt(ChatKeys.localGroupKey(CHAT), -1));
    }

    @Test
    public void failedInsertKeepsStoredCopiesRecordsNoGroupAndFreesTheDatabase() {
        ChatMessage broken = message("b", 200, 2);
        // The null msgText is what makes this message's insert fail in this test.
        broken.msgText = null;
        manager.saveMessages(CHAT, messages(broken), 9, true);
        // With nothing stored yet, the failed save records no group, so the default -1 comes back.
        assertEquals(-1, KeyValueStore.getInstance().getInt(ChatKeys.localGroupKey(CHAT), -1));

        saveThree();
        manager.saveMessages(CHAT, messages(broken), 9, true);
        // After a failed resave, the stored b still has its original text.
        assertEquals("msgText-b", manager.getMessageByUuid(CHAT, "b").msgText);

        manager.insertMessages(CHAT, messages(broken));
        // d is inserted after a failed insert, and the count of four (a, b, c, d) shows the
        // database still accepts writes.
        manager.insertMessages(CHAT, messages(message("d", 400, 1)));
        assertEquals(4, manager.countMessages(CHAT));
    }

    @Test
    public void mapPathDropsKnownMessagesAndTakesTheirGroup() {
        Map<String, ChatMessage> known = new HashMap<String, ChatMessage>();
        ChatMessage b = message("b", 200, 2);
        b.localGroupId = 4;
        known.put("b", b);

        ArrayList<ChatMessage> incoming = messages(message("a", 100, 1), message("b", 200, 2), message("c", 300, 1));
        // b is in the known map with group 4. Of a, b and c only c is stored, filed under 4
        // instead of the 9 passed, and the call returns true.
        assertTrue(manager.saveMessagesResolvingGroup(CHAT, incoming, 9, false, known));

        ArrayList<ChatMessage> all = manager.getMessages(CHAT, 10, 0, false);
        assertEquals(1, all.size());
        assertEquals("c", all.get(0).messageUuid);
        assertEquals(4, all.get(0).localGroupId);

        // With no known message in the batch, the call returns false and d keeps the passed group
        // 9.
        assertFalse(manager.saveMessagesResolvingGroup(CHAT, messages(message("d", 400, 1)), 9, false, known));
        assertEquals(9, manager.getLocalGroupId(CHAT, 400, "d"));
    }

    @Test
    public void boundsCountsAndLookups() {
        saveThree();
        ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();

        // A positive bound keeps timestamps after it, a negative one those before its absolute
        // value: 150 gives b and c, and -250 gives a and b. The same list is reused and each
        // result holds only the new page, so loadMessages replaces its contents.
        assertFalse(manager.loadMessages(CHAT, list, 5, 10, 150));
        assertEquals(Arrays.asList("b", "c"), uuids(list));
        manager.loadMessages(CHAT, list, 5, 10, -250);
        assertEquals(Arrays.asList("a", "b"), uuids(list));
        // With a limit of 2, the newest two, b and c, come back still oldest first, and the call
        // returns true.
        assertTrue(manager.loadMessages(CHAT, list, 5, 2, 0));
        assertEquals(Arrays.asList("b", "c"), uuids(list));
        // Group 8 matches none of the saved messages, which are in group 5, so the list ends
        // empty.
        manager.loadMessages(CHAT, list, 8, 10, 0);
        assertEquals(Collections.emptyList(), uuids(list));

        assertEquals(2, manager.getMessages(CHAT, 10, 1, false).size());
        assertEquals(3, manager.countMessages(CHAT));
        assertEquals(0, manager.countMessages("no such chat"));
        assertEquals(2, manager.countBySendId(CHAT, 1));
        assertEquals(200, manager.getTimestampByUuid(CHAT, "b"));
        assertEquals(-1, manager.getTimestampByUuid(CHAT, "z"));
        // The group lookup needs both timestamp and uuid to match, so b with 201 finds nothing and
        // gives -1.
        assertEquals(-1, manager.getLocalGroupId(CHAT, 201, "b"));
        assertEquals("msgText-c", manager.getMessageByUuid(CHAT, "c").msgText);
        assertNull(manager.getMessageByUuid(CHAT, "z"));
    }

    private static ArrayList<String> uuids(ArrayList<ChatMessage> list) {
        ArrayList<String> uuids = new ArrayList<String>();
        for (ChatMessage m : list) {
            uuids.add(m.messageUuid);
        }
        return uuids;
    }

    @Test
    public void updatesAndDeletes() {
        saveThree();
        manager.insertMessages(CHAT, messages(message("777", 400, 1)));

        // blobId-a is message a's blobId as the helper filled it. So only a is marked by blob id
        // and only b by uuid, while c stays at 0.
        manager.markAudioByBlobId(CHAT, "blobId-a");
        manager.markAudioByUuid(CHAT, "b");
        // The int 777 finds the message whose uuid is the string 777.
        manager.updateLocalStatus(CHAT, 777, 2);
        assertEquals(1, manager.getMessageByUuid(CHAT, "a").audioStatus);
        assertEquals(1, manager.getMessageByUuid(CHAT, "b").audioStatus);
        assertEquals(0, manager.getMessageByUuid(CHAT, "c").audioStatus);
        assertEquals(2, manager.getMessageByUuid(CHAT, "777").localStatus);

        // The update also replaces the uuid 777 with u9, so the message is then found only under
        // u9.
        manager.updateMessageBlob(CHAT, 777, 3, "id9", "http://files.test/9", "nine.png", "u9");
        assertNull(manager.getMessageByUuid(CHAT, "777"));
        ChatMessage updated = manager.getMessageByUuid(CHAT, "u9");
        assertEquals(Arrays.asList(3, "id9", "http://files.test/9", "nine.png"),
                Arrays.asList(updated.localStatus, updated.blobId, updated.blobUrl, updated.blobName));

        manager.deleteByUuid(CHAT, "u9");
        assertNull(manager.getMessageByUuid(CHAT, "u9"));
        // Deleting u9 brings the count back to the three saved messages.
        assertEquals(3, manager.countMessages(CHAT));
    }
}
