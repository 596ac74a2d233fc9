/*
 * Parses a flat list of channels from the "channels" array, giving each element to
 * ChannelInfo.fromJson.
 */
package com.ixraren.course.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelList {
    public ArrayList<ChannelInfo> channels;
    
    public static ChannelList fromJson(JSONObject json) throws JSONException {
        ChannelList list = new ChannelList();
        // The list is created before parsing, so a JSON object with no "channels" array yields an
        // empty list rather than null.
        list.channels = new ArrayList<ChannelInfo>();
        
        JSONArray channels = json.optJSONArray("channels");
        if (channels != null) {
            int length = channels.length();
            for (int i = 0; i < length; ++i) {
                list.channels.add(ChannelInfo.fromJson(channels.getJSONObject(i)));
            }
        }
        
        return list;
    }
}
