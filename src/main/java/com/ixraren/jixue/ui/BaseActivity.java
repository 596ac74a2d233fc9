/*
 * Activity base whose hooks are empty by default: HttpRequest calls onPreReceiveData on its worker
 * and onRequestComplete on the main thread, and RefreshListView calls onRefresh(true).
 */
package com.ixraren.jixue.ui;

import android.app.Activity;
import android.view.View;

import com.ixraren.jixue.net.HttpEvent;

/**
 * Base of the app's screens: shows a layout and receives the hooks of HttpRequest and of a pull on
 * the list. Subclasses override the hooks they need.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

    public void setupContentView(Activity activity, int layoutId) {
        // Sets the layout on the activity passed in, which need not be this one.
        activity.setContentView(layoutId);
    }

    /**
     * Called on the main thread when a request has ended, with or without an answer.
     */
    public void onRequestComplete(HttpEvent e) {
    }

    /**
     * Called on the request's worker thread; what it returns becomes e.response.data.
     */
    public Object onPreReceiveData(HttpEvent e) {
        // The default leaves response.data null.
        return null;
    }

    public void onReceiveData(HttpEvent e) {
    }

    /**
     * Called by the list when it is pulled from its top (true) or its bottom (false).
     */
    public void onRefresh(boolean isTop) {
    }

    @Override
    public void onClick(View view) {
    }

    public void goBack() {
        // Only finishes this activity.
        finish();
    }
}
