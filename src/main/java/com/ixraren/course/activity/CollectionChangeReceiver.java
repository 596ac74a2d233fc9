/*
 * Refreshes a collection list screen when a collection-changed broadcast arrives, by replacing the
 * screen's adapter data with the current collections from the shared CollectionManager instance.
 */
package com.ixraren.course.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixraren.course.constants.CollectionConstants;
import com.ixraren.course.manager.CollectionManager;

class CollectionChangeReceiver extends BroadcastReceiver {
    final CollectionListActivity activity;
    
    CollectionChangeReceiver(CollectionListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means an intent with no action fails the test instead of
        // throwing.
        if (CollectionConstants.COLLECTION_CHANGED.equals(intent.getAction())) {
            // This reads the activity's package-visible adapter field, so the activity must have
            // created its adapter before this receiver can get a broadcast.
            activity.adapter.setData(CollectionManager.getInstance().getCollections());
        }
    }
}
