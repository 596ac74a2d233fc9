/*
 * ListView that records where a touch went down if its first row was fully shown at that moment.
 * On release it calls onRefresh(true) on its BaseActivity when the finger moved down far enough
 * and the list is still at the top.
 */
package com.ixraren.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.ixraren.jixue.ui.BaseActivity;

/**
 * A ListView that hands a downward pull, made while it shows its first row in full, to its
 * screen's onRefresh(true).
 */
public class RefreshListView extends ListView {
    /** How far, in dp, a pull must go. */
    private static final int PULL_DP = 60;

    /**
     * -1 means the touch did not start at the top.
     */
    private float downY = -1;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = atTop() ? event.getY() : -1;
            break;
        case MotionEvent.ACTION_UP:
            float pull = event.getY() - downY;
            // The threshold is in pixels: 60 dp at a density of 2 is 120 px.
            if (downY >= 0 && atTop() && pull > PULL_DP * getResources().getDisplayMetrics().density
                    && getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).onRefresh(true);
            }
            downY = -1;
            break;
        default:
            break;
        }
        // Every event still goes to ListView, so scrolling and clicks work as usual.
        return super.onTouchEvent(event);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }
}
