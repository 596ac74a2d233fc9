/*
 * Shows a CourseList as timetable rows through the BaseCourseAdapter hooks. bindData replaces the
 * rows, and bindView fills each row's mark, title and a time chosen by status. A click opens the
 * playback activity with the course as an extra, after logging a stats event named by sourceTag.
 */
package com.ixraren.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.course.R;
import com.ixraren.course.activity.TupoCoursePlaybackActivity;
import com.ixraren.course.adapter.base.BaseCourseAdapter;
import com.ixraren.course.model.CourseList;
import com.ixraren.course.stats.StatsHelper;

public class TimetableAdapter extends BaseCourseAdapter {
	
	/**
	 * This is the default event name. setSourceTag changes it for later clicks.
	 */
	private String sourceTag = "timetable_course";
	private Context context;
	
	public TimetableAdapter(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public int getItemLayout(int type) {
		// One layout is used for every row type.
		return R.layout.list_timetable_item;
	}
	
	@Override
	public void bindData(Object obj) {
		// Input that is not a CourseList leaves the rows untouched. Every course becomes a row of
		// type 0.
		if (! (obj instanceof CourseList) || obj == null) {
			return;
		}
		items.clear();
		CourseList courseList = (CourseList) obj;
		for (int i = 0, size = courseList.courses.size(); i < size; ++i) {
			items.add(new ListItem(0, courseList.courses.get(i)));
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View bindView(int type, View convertView, ViewHolder holder, int position) {
		CourseList.Course entry = (CourseList.Course) items.get(position).data;
		((ImageView) holder.getView(R.id.mark)).setImageResource(R.drawable.xuetuan_course_dot_icon);
		((TextView) holder.getView(R.id.title)).setText(entry.title);
		TextView textView = (TextView) holder.getView(R.id.time);
		
		// The first and second statuses show the planned start time, and the started status shows
		// the actual start. Any other status leaves the text as it was.
		switch (entry.status) {
		case CourseList.Course.STATUS_FIRST:
		case CourseList.Course.STATUS_SECOND:
			textView.setText(entry.startTimePlan);
			break;
		case CourseList.Course.STATUS_STARTED:
			textView.setText(entry.startTimeActual);
			break;
		default:
			break;
		}
		// A new listener is attached on each bind, so the click opens the course currently shown
		// in that row.
		convertView.setOnClickListener(new ItemClickListener(this, entry));
		return convertView;
	}

	protected void openPlayback(CourseList.Course entry) {
		StatsHelper.onEvent(context, sourceTag);
		Intent intent = new Intent(context, TupoCoursePlaybackActivity.class);
		// Course is passed whole as an Intent extra, so it has to match a putExtra overload such
		// as Serializable or Parcelable.
		intent.putExtra("course", entry);
		context.startActivity(intent);
	}
	
	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}
}
