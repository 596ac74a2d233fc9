/*
 * Click listener bound to one course that hands each click to the adapter's openPlayback.
 */
package com.ixraren.course.adapter;

import android.view.View;

import com.ixraren.course.model.CourseList;

class ItemClickListener implements View.OnClickListener {

	final TimetableAdapter adapter;
	private final CourseList.Course entry;

	ItemClickListener(TimetableAdapter adapter, CourseList.Course entry) {
		this.adapter = adapter;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		adapter.openPlayback(entry);
	}

}
