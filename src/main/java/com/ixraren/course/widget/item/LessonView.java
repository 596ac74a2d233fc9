/*
 * Row that shows the channel name of a ChannelInfo item, and no text for any other data.
 */
package com.ixraren.course.widget.item;

import android.content.Context;

import com.ixraren.course.model.ChannelInfo;

/**
 * A channel's row: its name.
 */
public class LessonView extends ItemTextView {

    public LessonView(Context context) {
        super(context);
    }

    @Override
    CharSequence textOf(Object data) {
        return data instanceof ChannelInfo ? ((ChannelInfo) data).channelName : null;
    }
}
