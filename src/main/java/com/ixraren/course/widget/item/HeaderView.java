/*
 * Row that lists the text of each LinkItem in its data, one per line.
 */
package com.ixraren.course.widget.item;

import android.content.Context;
import android.text.TextUtils;

import com.ixraren.course.model.LinkItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner row: the texts of the activities, one a line.
 */
public class HeaderView extends ItemTextView {

    public HeaderView(Context context) {
        super(context);
    }

    @Override
    CharSequence textOf(Object data) {
        List<String> texts = new ArrayList<String>();
        if (data instanceof List) {
            for (Object item : (List<?>) data) {
                // Every element must be a LinkItem, or this cast throws; data that isn't a List
                // gives an empty text.
                texts.add(((LinkItem) item).text);
            }
        }
        return TextUtils.join("\n", texts);
    }
}
