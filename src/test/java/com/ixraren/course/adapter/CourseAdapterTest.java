/*
 * Parses home JSON with HomeData.fromJson, hands it to CourseAdapter and checks the row classes
 * and texts. The expected sequence is a header joining the activity texts by newline, then for
 * each group a chapter row with its subject name and a lesson row per channel, and finally a
 * footer reading More. A second test checks that null data keeps the rows shown before.
 */
package com.ixraren.course.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ixraren.course.model.HomeData;
import com.ixraren.course.widget.item.ChapterView;
import com.ixraren.course.widget.item.FooterView;
import com.ixraren.course.widget.item.HeaderView;
import com.ixraren.course.widget.item.LessonView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CourseAdapterTest {
    /**
     * Two groups of two channels each, so eight rows are expected: a header, two chapters, four
     * lessons and a footer.
     */
    private static final String HOME = "{\"activities\":[{\"text\":\"Spring camp\"},{\"text\":\"Quiz night\"}],"
            + "\"channel_groups\":["
            + "{\"has_more\":false,\"subject_name\":\"Maths\",\"subject_id\":\"1\","
            + "\"channels\":[{\"channel_name\":\"Algebra\"},{\"channel_name\":\"Geometry\"}]},"
            + "{\"has_more\":true,\"subject_name\":\"Physics\",\"subject_id\":\"2\","
            + "\"channels\":[{\"channel_name\":\"Optics\"},{\"channel_name\":\"Motion\"}]}]}";

    @Test
    public void showsBannerChaptersLessonsAndFooter() throws Exception {
        CourseAdapter adapter = new CourseAdapter(RuntimeEnvironment.getApplication());
        HomeData home = HomeData.fromJson(new JSONObject(HOME));
        adapter.setData(home, true);
        // Writing to a throwaway stream throws NotSerializableException if any object reachable
        // from the parsed data is not Serializable, so this line alone checks that HomeData
        // serializes.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(home);

        Class<?>[] views = { HeaderView.class, ChapterView.class, LessonView.class, LessonView.class,
                ChapterView.class, LessonView.class, LessonView.class, FooterView.class };
        String[] texts = { "Spring camp\nQuiz night", "Maths", "Algebra", "Geometry", "Physics", "Optics",
                "Motion", "More" };
        assertEquals(views.length, adapter.getCount());
        TextView lessonRow = null;
        for (int i = 0; i < views.length; i++) {
            TextView row = (TextView) adapter.getView(i, null, null);
            assertEquals(views[i], row.getClass());
            assertEquals(texts[i], row.getText().toString());
            // Keeps the Algebra row so it can be handed back below as a recycled view.
            lessonRow = i == 2 ? row : lessonRow;
        }
        // A recycled row shows the item that it is bound to now.
        assertEquals("Motion", ((TextView) adapter.getView(6, lessonRow, null)).getText().toString());
    }

    @Test
    public void nullDataKeepsRowsAndNoFooterWithoutMore() throws Exception {
        CourseAdapter adapter = new CourseAdapter(RuntimeEnvironment.getApplication());
        // A group with no channels key and has_more false yields a single chapter row.
        adapter.setData(HomeData.fromJson(new JSONObject("{\"channel_groups\":[{\"has_more\":false,"
                + "\"subject_name\":\"Maths\",\"subject_id\":\"1\"}]}")), false);
        // Null data is expected to keep the row from the previous call rather than clear the list.
        adapter.setData(null, true);

        assertEquals(1, adapter.getCount());
        assertEquals(ChapterView.class, adapter.getView(0, null, null).getClass());
    }
}
