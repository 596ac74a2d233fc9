/*
 * Builds a padded TextView in code and fills it from the serialized course in the intent.
 */
package com.ixraren.course.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixraren.course.model.CourseList;

/**
 * Shows the course given as the "course" extra: its title, its time and its description. The
 * course carries no media address, so nothing is played.
 */
public class TupoCoursePlaybackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CourseList.Course course = (CourseList.Course) getIntent().getSerializableExtra("course");
        TextView textView = new TextView(this);
        // 16 dp in pixels: a density of 2 gives 32.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // Without the extra the screen stays blank.
        if (course != null) {
            // A started course shows its actual start time, and any other status shows the planned
            // one.
            String time = course.status == CourseList.Course.STATUS_STARTED
                    ? course.startTimeActual : course.startTimePlan;
            textView.setText(course.title + "\n" + time + "\n" + course.description);
        }
        setContentView(textView);
    }
}
