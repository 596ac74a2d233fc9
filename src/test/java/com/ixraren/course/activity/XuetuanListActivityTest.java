/*
 * Runs XuetuanListActivity against a local HTTP server. startServer points CourseUrls at the
 * server, whose handler answers every request with whatever body holds and records its path and
 * query. open sets grade 8 and subject 5, starts the activity and waits for its rows. The tests
 * then check four things: the request URL; that a short drag does nothing while a long pull from
 * the top reloads page 1; that the home button finishes the activity; and that a bad answer leaves
 * the rows as they were.
 */
package com.ixraren.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.baseapp.data.store.KeyValueStore;
import com.ixraren.course.Looping;
import com.ixraren.course.R;
import com.ixraren.course.constants.CourseUrls;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class XuetuanListActivityTest {
    private HttpServer server;
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile. It must
     * be set before any request arrives, or the handler throws on null.
     */
    private volatile String body;
    /**
     * The handler thread appends while the test thread reads, so a copy-on-write list avoids
     * concurrent modification.
     */
    private final List<String> queries = new CopyOnWriteArrayList<String>();
    private XuetuanListActivity activity;
    private ListView list;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the next lines read back from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // CourseUrls keeps its URLs in static fields, so each test points them at its own new
        // server before any activity is built.
        CourseUrls.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String channels(int status, String... names) {
        // Names are pasted in unescaped, so they must not hold quotes or backslashes. For example,
        // channels(0, "A", "B") gives
        // {"status":0,"detail":{"channels":[{"channel_name":"A"},{"channel_name":"B"}]}}.
        StringBuilder json = new StringBuilder("{\"status\":" + status + ",\"detail\":{\"channels\":[");
        for (int i = 0; i < names.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"channel_name\":\"").append(names[i]).append("\"}");
        }
        return json.append("]}}").toString();
    }

    private void open(String... names) throws Exception {
        body = channels(0, names);
        // The activity reads the grade from KeyValueStore, which is why the first request ends in
        // grade=8.
        KeyValueStore.getInstance().putInt(TupoCourseApp.GRADE_KEY, 8);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XuetuanListActivity.class)
                .putExtra("subject_id", "5");
        activity = Robolectric.buildActivity(XuetuanListActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.list);
        // The rows come from a posted network result, so the looper is run until exactly one row
        // per name is shown.
        assertTrue(Looping.idleUntil(() -> list.getChildCount() == names.length));
    }

    private String row(int i) {
        return ((TextView) list.getChildAt(i)).getText().toString();
    }

    /**
     * Sends down, move and up at x 50, 50 ms apart, as one drag from fromY to toY.
     */
    private void pull(float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void showsTheSubjectsChannels() throws Exception {
        open("Algebra", "Geometry");

        assertEquals("Algebra", row(0));
        assertEquals("Geometry", row(1));
        assertEquals("/qualitycourse?action=xuetuan&subject_id=5&grade=8&page=1", queries.get(0));
    }

    @Test
    public void pullFromTopReloadsFirstPageAndHomeCloses() throws Exception {
        open("Algebra");
        body = channels(0, "Algebra", "Physics");

        // A one-pixel drag must not start a load: after settling, only the request made by open
        // exists.
        pull(10, 11);
        Looping.settle();
        assertEquals(1, queries.size());

        // A 390-pixel drag from near the top must send a second request, again for page 1, and
        // show the new body's two rows.
        pull(10, 400);
        assertTrue(Looping.idleUntil(() -> list.getChildCount() == 2));
        assertEquals("Physics", row(1));
        assertTrue(queries.get(1).endsWith("page=1"));

        activity.findViewById(R.id.home).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void malformedBodyOrNonZeroStatusKeepsTheRows() throws Exception {
        open("Algebra");

        // One answer is not JSON at all and the other is well formed with status 3, so both a
        // parse failure and a non-zero status are covered.
        for (String answer : new String[] { "not json", channels(3, "A", "B") }) {
            body = answer;
            int asked = queries.size();
            activity.onRefresh(true);
            // Waits for the request to reach the server, then settles so any posted result has run
            // before the rows are checked.
            Looping.idleUntil(() -> queries.size() > asked);
            Looping.settle();
            assertEquals(1, list.getChildCount());
            assertEquals("Algebra", row(0));
        }
    }

    @Test
    public void setBaseUrlMovesEveryUrl() {
        CourseUrls.setBaseUrl("http://host.test");

        assertEquals("http://host.test/qualitycourse?action=home", CourseUrls.homeUrl);
        assertEquals("http://host.test/qualitycourse?action=xuetuan", CourseUrls.xuetuanUrl);
        assertEquals("http://host.test/qualitycourse?action=course", CourseUrls.courseUrl);
    }
}
