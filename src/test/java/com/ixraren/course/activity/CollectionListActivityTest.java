/*
 * Checks three things: that CollectionListActivity lists the channels held by the
 * CollectionManager singleton, that its adapter reloads after another collect, and that a
 * CollectionChangeReceiver given an unrelated action leaves the adapter alone.
 */
package com.ixraren.course.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixraren.course.manager.CollectionManager;
import com.ixraren.course.model.ChannelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionListActivityTest {

    private static ChannelInfo channel(String name) {
        ChannelInfo channel = new ChannelInfo();
        channel.channelName = name;
        return channel;
    }

    @Test
    public void showsCollectionsAndReloadsWhenOneIsCollected() {
        CollectionManager manager = CollectionManager.getInstance();
        manager.collect(channel("Algebra"));
        // The singleton may already hold channels from earlier collects, so the test counts them
        // instead of assuming an empty list.
        int collected = manager.getCollections().channels.size();
        CollectionListActivity activity = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        assertEquals(collected, activity.adapter.getCount());

        manager.collect(channel("Physics"));
        // The reload reaches the activity through the main looper, so nothing changes until it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(collected + 1, activity.adapter.getCount());
        // The new channel is expected as the last row, at index collected.
        TextView row = (TextView) activity.adapter.getView(collected, null, null);
        assertEquals("Physics", row.getText().toString());
    }

    @Test
    public void anotherActionChangesNothing() {
        CollectionListActivity activity = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        int shown = activity.adapter.getCount();
        CollectionManager.getInstance().collect(channel("Chemistry"));

        // Chemistry is collected but the looper is never idled, so the count could only change if
        // onReceive reloaded for this action by itself.
        new CollectionChangeReceiver(activity).onReceive(activity, new Intent("other.action"));

        assertEquals(shown, activity.adapter.getCount());
    }
}
