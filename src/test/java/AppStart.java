/*
 * Robolectric test that starts a local CourseServer answering from stubs/channels.json, points
 * CourseUrls at it, stores the grade from the grade system property and opens XuetuanListActivity
 * with the subject_id property as an extra. It then waits for the list to gain rows and prints
 * their count and their text, and it stops the server in every case.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baseapp.data.store.KeyValueStore;
import com.ixraren.course.R;
import com.ixraren.course.activity.TupoCourseApp;
import com.ixraren.course.activity.XuetuanListActivity;
import com.ixraren.course.constants.CourseUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on this machine, under Robolectric as its host (see README): the manifest's
 * application, then XuetuanListActivity for -Dsubject_id and -Dgrade, against the stand-in course
 * server on 127.0.0.1. Prints the rows that the list shows once the answer has come.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        CourseServer server = CourseServer.start("stubs/channels.json");
        try {
            CourseUrls.setBaseUrl("http://127.0.0.1:" + server.port());
            // Integer.getInteger gives 0 when -Dgrade is missing or is not a number.
            KeyValueStore.getInstance().putInt(TupoCourseApp.GRADE_KEY, Integer.getInteger("grade", 0));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), XuetuanListActivity.class)
                    .putExtra("subject_id", System.getProperty("subject_id"));
            XuetuanListActivity activity = Robolectric.buildActivity(XuetuanListActivity.class, intent)
                    .setup().get();
            ListView list = activity.findViewById(R.id.list);
            // Polls up to 50 times at 100 ms, about five seconds in all, until the list has rows.
            for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
                Thread.sleep(100);
                // Idling the main looper runs tasks posted from worker threads, such as those
                // HttpRequest posts.
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println(list.getChildCount() + " rows");
            for (int i = 0; i < list.getChildCount(); i++) {
                // Assumes that every row is a TextView.
                System.out.println(((TextView) list.getChildAt(i)).getText());
            }
        } finally {
            server.stop();
        }
    }
}
