/*
 * Builds a TimetableAdapter over a CourseList parsed from JSON and checks each row's title and
 * time. It then clicks the second row and follows the started intent into
 * TupoCoursePlaybackActivity, checking the stats log entry, the Serializable course extra and the
 * text shown there. A second test covers CourseList.fromJson on an empty object and on a bad
 * entry.
 */
package com.ixraren.course.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixraren.course.R;
import com.ixraren.course.activity.TupoCoursePlaybackActivity;
import com.ixraren.course.model.CourseList;
import com.ixraren.course.stats.StatsHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TimetableAdapterTest {
    /**
     * The three courses have status 0, 1 and 2, and each planned time differs from its actual
     * time, so the test can tell which one a row shows.
     */
    private static final String COURSES = "{\"courses\":["
            + "{\"status\":0,\"course_id\":1,\"title\":\"Fractions\",\"start_timestamp_plan\":\"09:00\","
            + "\"start_timestamp_actual\":\"09:05\",\"desc\":\"Halves and thirds\"},"
            + "{\"status\":1,\"course_id\":2,\"title\":\"Decimals\",\"start_timestamp_plan\":\"10:00\","
            + "\"start_timestamp_actual\":\"10:07\",\"desc\":\"Tenths\"},"
            + "{\"status\":2,\"course_id\":3,\"title\":\"Percent\",\"start_timestamp_plan\":\"11:00\","
            + "\"start_timestamp_actual\":\"11:02\",\"desc\":\"Per hundred\"}]}";

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachCourseAndOpensTheClickedOne() throws Exception {
        // A real activity serves as context so that the startActivity it receives is recorded and
        // can be read back with getNextStartedActivity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimetableAdapter adapter = new TimetableAdapter(activity);
        adapter.bindData(CourseList.fromJson(new JSONObject(COURSES)));
        FrameLayout parent = new FrameLayout(activity);

        // Courses with status 0 and 1 are expected to show the planned time, 09:00 and 10:00. The
        // status 2 course shows its actual time, 11:02 rather than 11:00.
        String[][] shown = { { "Fractions", "09:00" }, { "Decimals", "10:00" }, { "Percent", "11:02" } };
        View second = null;
        for (int i = 0; i < shown.length; i++) {
            View row = adapter.getView(i, null, parent);
            assertEquals(shown[i][0], text(row, R.id.title));
            assertEquals(shown[i][1], text(row, R.id.time));
            second = i == 1 ? row : second;
        }

        second.performClick();

        // ShadowLog records Log calls, so the first message under StatsHelper.TAG must be the
        // event this click logs.
        assertEquals("timetable_course", ShadowLog.getLogsForTag(StatsHelper.TAG).get(0).msg);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TupoCoursePlaybackActivity.class.getName(), started.getComponent().getClassName());
        CourseList.Course course = (CourseList.Course) started.getSerializableExtra("course");
        assertEquals(2, course.courseId);

        // The intent captured from the click is used to build the playback activity, so the course
        // reaches it only through that extra.
        TupoCoursePlaybackActivity playback = Robolectric.buildActivity(TupoCoursePlaybackActivity.class, started)
                .setup().get();
        View content = playback.findViewById(android.R.id.content);
        // The playback content is expected to hold a single TextView as its first child, showing
        // the title, planned time and desc on three lines.
        String screen = ((TextView) ((FrameLayout) content).getChildAt(0)).getText().toString();
        assertEquals("Decimals\n10:00\nTenths", screen);
    }

    @Test
    public void anEmptyTimetableHasNoRowsAndABadCourseFailsToParse() throws Exception {
        // A missing courses key parses to an empty list rather than failing.
        assertEquals(0, CourseList.fromJson(new JSONObject("{}")).courses.size());
        try {
            // An entry that is a number rather than an object must make parsing throw
            // JSONException.
            CourseList.fromJson(new JSONObject("{\"courses\":[1]}"));
            fail();
        } catch (JSONException expected) {
        }
    }
}
