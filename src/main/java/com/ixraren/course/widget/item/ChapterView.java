/*
 * Bold row that shows the subject name of a ChannelGroup item.
 */
package com.ixraren.course.widget.item;

import android.content.Context;
import android.graphics.Typeface;

import com.ixraren.course.model.ChannelGroup;

/**
 * The row that opens a group of channels: the group's subject name.
 */
public class ChapterView extends ItemTextView {

    public ChapterView(Context context) {
        super(context);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    CharSequence textOf(Object data) {
        // Any other data, null included, leaves the row with no text.
        return data instanceof ChannelGroup ? ((ChannelGroup) data).subjectName : null;
    }
}
