/*
 * Screen that fills a list with a snapshot of CollectionManager's channels and listens for
 * COLLECTION_CHANGED through a CollectionChangeReceiver given this activity. The receiver lives
 * from onCreate to onDestroy, so the list stays current for as long as the screen exists, even
 * while it is hidden.
 */
package com.ixraren.course.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.course.R;
import com.ixraren.course.adapter.SimpleCourseAdapter;
import com.ixraren.course.constants.CollectionConstants;
import com.ixraren.course.manager.CollectionManager;
import com.ixraren.jixue.ui.BaseActivity;

/**
 * Lists the collected channels and reloads them whenever a channel is collected.
 */
public class CollectionListActivity extends BaseActivity {
    SimpleCourseAdapter adapter;
    private CollectionChangeReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupContentView(this, R.layout.activity_xuetuan_list);

        ((TextView) findViewById(R.id.home_left)).setText(R.string.title_activity_collection_list);

        adapter = new SimpleCourseAdapter(this);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        // getCollections returns a copy, so later collects don't reach this list until the
        // receiver reloads it.
        adapter.setData(CollectionManager.getInstance().getCollections());

        // The receiver reads adapter, so it is registered only once adapter is set.
        receiver = new CollectionChangeReceiver(this);
        registerReceiver(receiver, new IntentFilter(CollectionConstants.COLLECTION_CHANGED));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
