/*
 * Adapter that lists a ChannelList's channels as single-type lesson rows, each shown by a
 * LessonView tagged with its row.
 */
package com.ixraren.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixraren.course.model.ChannelList;
import com.ixraren.course.widget.item.LessonView;

import java.util.ArrayList;
import java.util.List;

public class SimpleCourseAdapter extends BaseAdapter {
	private Context context;
	private List<ListItem> items;
	
	private final int TYPE_ITEM = 0;
	private final int TYPE_EXTRA = 1;
	
	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public SimpleCourseAdapter(Context context) {
		this.context = context;
		items = new ArrayList<ListItem>();
	}

	@Override
	public int getViewTypeCount() {
		// Every row is TYPE_ITEM (0), so one type suffices.
		return 1;
	}

	/**
	 * If either channels or its inner list is null, the old rows stay. Otherwise they are replaced
	 * one row per channel.
	 */
	public void setData(ChannelList channels) {
		if (channels != null && channels.channels != null) {
			items.clear();
			
			for (int i = 0, isize = channels.channels.size(); i < isize; ++i) {
				items.add(new ListItem(TYPE_ITEM, channels.channels.get(i)));
			}
		}
		// The notify runs even when nothing was replaced.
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
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return getEntry(position).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A LessonView is built only when no view is recycled. Both new and reused views then get
		// the current row as tag.
		if (convertView == null) {
			switch (getItemViewType(position)) {
			case TYPE_ITEM:
				convertView = new LessonView(context);
				break;
			default:
				break;
			}
		}
		convertView.setTag(items.get(position));
		return convertView;
	}
}
