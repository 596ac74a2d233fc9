/*
 * Singleton list of collected channels, held in memory only and guarded by its own monitor.
 * Readers get a copy wrapped in a ChannelList, and each collect broadcasts COLLECTION_CHANGED
 * through the application context.
 */
package com.ixraren.course.manager;

import android.content.Intent;

import com.ixraren.course.constants.CollectionConstants;
import com.ixraren.course.model.ChannelInfo;
import com.ixraren.course.model.ChannelList;
import com.ixraren.jixue.activity.AppState;

import java.util.ArrayList;

/**
 * The channels that the user has collected, kept in memory.
 */
public class CollectionManager {
    private static final CollectionManager instance = new CollectionManager();

    private final ArrayList<ChannelInfo> collections = new ArrayList<ChannelInfo>();

    public static CollectionManager getInstance() {
        return instance;
    }

    public synchronized ChannelList getCollections() {
        ChannelList list = new ChannelList();
        list.channels = new ArrayList<ChannelInfo>(collections);
        return list;
    }

    /**
     * Collects the channel, then tells the app through COLLECTION_CHANGED.
     */
    public void collect(ChannelInfo channel) {
        synchronized (this) {
            // There is no duplicate check, so collecting a channel twice lists it twice.
            collections.add(channel);
        }
        // Sent after the lock is released, so receivers that call getCollections see the new
        // channel.
        AppState.appContext.sendBroadcast(new Intent(CollectionConstants.COLLECTION_CHANGED));
    }
}
