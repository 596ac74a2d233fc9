/*
 * Flattens HomeData into a list of typed rows: an optional header for the activities, then a
 * chapter row for each channel group followed by its lessons, and an optional footer. getView
 * builds a view for the row's type and tags it with the row.
 */
package com.ixraren.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixraren.course.model.ChannelGroup;
import com.ixraren.course.model.ChannelInfo;
import com.ixraren.course.model.HomeData;
import com.ixraren.course.model.LinkItem;
import com.ixraren.course.widget.item.ChapterView;
import com.ixraren.course.widget.item.FooterView;
import com.ixraren.course.widget.item.HeaderView;
import com.ixraren.course.widget.item.LessonView;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends BaseAdapter {
	private Context context;
	private List<ListItem> items;
	
	/**
	 * These values are both the switch cases in getView and the view-type ids handed to the list,
	 * so they must stay below getViewTypeCount().
	 */
	private final int TYPE_HEADER = 0;
	private final int TYPE_LESSON = 1;
	private final int TYPE_CHAPTER = 2;
	private final int TYPE_FOOTER = 3;
	private final int TYPE_EXTRA = 4;
	
	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public CourseAdapter(Context context) {
		this.context = context;
		items = new ArrayList<ListItem>();
	}

	@Override
	public int getViewTypeCount() {
		// Four covers the values 0 to 3: header, lesson, chapter and footer.
		return 4;
	}

	/**
	 * Null data keeps the current rows and skips the notify. Example: 2 activities, one group with
	 * 3 channels and canGetMore true give header, chapter, 3 lessons and footer, 6 rows in all.
	 */
	public void setData(HomeData data, boolean canGetMore) {
		if (data == null) {
			return;
		}
		items.clear();
		
		ArrayList<LinkItem> activities = data.activities;
		if (activities != null && activities.size() > 0) {
			// All activities share a single header row.
			items.add(new ListItem(TYPE_HEADER, activities));
		}

		ArrayList<ChannelGroup> groups = data.channelGroups;
		if (groups != null) {
			for (int i = 0, isize = groups.size(); i < isize; ++i) {
				ChannelGroup g = groups.get(i);
				items.add(new ListItem(TYPE_CHAPTER, g));
				ArrayList<ChannelInfo> channels = g.channels;
				if (channels != null) {
					for (int j = 0, jsize = channels.size(); j < jsize; ++j) {
						items.add(new ListItem(TYPE_LESSON, channels.get(j)));
					}
				}
			}
		}
		
		if (canGetMore) {
			items.add(new ListItem(TYPE_FOOTER));
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public ListItem getEntry(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever setData reorders rows.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return getEntry(position).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built only when none is recycled. The list passes back views of the same
		// type because getItemViewType reports each row's type.
		if (convertView == null) {
			switch (getItemViewType(position)) {
			case TYPE_HEADER:
				convertView = new HeaderView(context);
				break;
			case TYPE_LESSON:
				convertView = new LessonView(context);
				break;
			case TYPE_CHAPTER:
				convertView = new ChapterView(context);
				break;
			case TYPE_FOOTER:
				convertView = new FooterView(context);
				break;
			default:
				break;
			}
		}
		// The tag is set on every call, so a recycled view carries the row now shown.
		convertView.setTag(items.get(position));
		return convertView;
	}
}
