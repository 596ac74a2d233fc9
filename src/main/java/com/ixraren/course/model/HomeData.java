/*
 * Parses the home screen payload into two lists: link items from "activities" via
 * LinkItem.fromJson and channel groups from "channel_groups" via ChannelGroup.fromJson. A missing
 * array gives an empty list.
 */
package com.ixraren.course.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeData implements Serializable {
    private static final long serialVersionUID = -7979349104852127916L;
    
    public ArrayList<LinkItem> activities;
    
    public ArrayList<ChannelGroup> channelGroups;
    
    public static HomeData fromJson(JSONObject json) throws JSONException {
        HomeData data = new HomeData();
        
        JSONArray activities = json.optJSONArray("activities");
        data.activities = new ArrayList<LinkItem>();
        if (activities != null) {
            int length = activities.length();
            for (int i = 0; i < length; ++i) {
                data.activities.add(LinkItem.fromJson(activities.getJSONObject(i)));
            }
        }
        
        JSONArray channelGroups = json.optJSONArray("channel_groups");
        data.channelGroups = new ArrayList<ChannelGroup>();
        if (channelGroups != null) {
            int length = channelGroups.length();
            for (int i = 0; i < length; ++i) {
                // ChannelGroup.fromJson throws when a group lacks "has_more", "subject_name" or
                // "subject_id", so one such group makes the whole HomeData parse fail.
                data.channelGroups.add(ChannelGroup.fromJson(channelGroups.getJSONObject(i)));
            }
        }
        
        return data;
    }
}
