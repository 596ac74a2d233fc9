/*
 * Parses one subject's group of channels from JSON into a serializable object, using
 * ChannelInfo.fromJson for each channel entry.
 */
package com.ixraren.course.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean hasMore;
    public String subjectName;
    public String subjectId;
    public ArrayList<ChannelInfo> channels;

    public static ChannelGroup fromJson(JSONObject json) throws JSONException {
        ChannelGroup group = new ChannelGroup();
        // "has_more", "subject_name" and "subject_id" are required: getBoolean and getString throw
        // when a key is missing, so the whole group fails to parse.
        group.hasMore = json.getBoolean("has_more");
        group.subjectName = json.getString("subject_name");
        group.subjectId = json.getString("subject_id"); 
        
        // A missing "channels" array leaves an empty list, never null, while an element that is
        // not an object throws.
        JSONArray channels = json.optJSONArray("channels");
        group.channels = new ArrayList<ChannelInfo>();
        
        if (channels != null) {
            int length = channels.length();
            for (int i = 0; i < length; ++i) {
                group.channels.add(ChannelInfo.fromJson(channels.getJSONObject(i)));
            }
        }
        
        return group;
    }
}
