/*
 * Base adapter over a list of ListItem, where each item's type picks both the layout to inflate
 * and how bindView fills the row. getView inflates a new row only when no recycled view is given
 * and attaches a ViewHolder to it as its tag; otherwise it takes the holder back from the recycled
 * view's tag.
 */
package com.ixraren.course.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixraren.course.adapter.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter whose rows are inflated from a layout per view type and bound through a ViewHolder
 * kept with each row.
 */
public abstract class BaseCourseAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Position i in this list is row i.
     */
    protected final List<ListItem> items = new ArrayList<ListItem>();

    public BaseCourseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public abstract int getItemLayout(int type);

    public abstract void bindData(Object obj);

    public abstract View bindView(int type, View convertView, ViewHolder holder, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when items move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(getItemLayout(type), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row must carry the holder set above; any other tag fails this cast.
            holder = (ViewHolder) convertView.getTag();
        }
        return bindView(type, convertView, holder, position);
    }

    /**
     * Finds each child view of a row once and keeps it.
     */
    public static class ViewHolder {
        private final View row;
        private final SparseArray<View> views = new SparseArray<View>();

        ViewHolder(View row) {
            this.row = row;
        }

        /**
         * Looks the id up in the row only on first use; an id the row lacks stores null and is
         * searched again on every call.
         */
        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = row.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
