/*
 * Base TextView row with 12 dp of padding, whose text the subclass's textOf computes again each
 * time a tag is set.
 */
package com.ixraren.course.widget.item;

import android.content.Context;
import android.widget.TextView;

import com.ixraren.course.adapter.ListItem;

/**
 * A row that shows the item set as its tag, since the adapters hand each row its ListItem that
 * way on every bind.
 */
abstract class ItemTextView extends TextView {

    ItemTextView(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // A tag that isn't a ListItem passes null to textOf.
        setText(textOf(tag instanceof ListItem ? ((ListItem) tag).data : null));
    }

    abstract CharSequence textOf(Object data);
}
