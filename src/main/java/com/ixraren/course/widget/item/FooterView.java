/*
 * Centred row that always shows the load_more string.
 */
package com.ixraren.course.widget.item;

import android.content.Context;
import android.view.Gravity;

import com.ixraren.course.R;

/**
 * The last row, shown when more rows can be loaded.
 */
public class FooterView extends ItemTextView {

    public FooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    @Override
    CharSequence textOf(Object data) {
        // The item's data is ignored, so every footer shows the same text.
        return getContext().getString(R.string.load_more);
    }
}
