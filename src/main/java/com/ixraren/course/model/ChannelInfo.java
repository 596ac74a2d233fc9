/*
 * Parses one channel and its leaders from JSON into a serializable object. fromJson reads each
 * field with an opt method, so a missing key gives a default instead of an error: 0 for numbers,
 * false for flags, and the opt default for strings. The leader, tag id and tag lists are always
 * created, and they stay empty when their array is absent. Leader.fromJson builds each leader
 * entry the same way.
 */
package com.ixraren.course.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int totalChatMessages;
    public int lastChatUid;
    public long updatedAt;
    public int courseStatus;
    public boolean internal;
    public int numOfUsers;
    public ArrayList<Leader> leaders;
    public boolean canJoin;
    public String channelId;
    public ArrayList<Integer> tagIds;
    public String channelNo;
    public String photoUrlCircle;
    public int joinCost;
    public int maxNumOfUsers;
    public String description;
    public ArrayList<String> tags;
    public int lastChatType;
    public boolean isFree;
    public String lastChatText;
    public int xuetuanType;
    public String photoUrl;
    public long createdAt;
    public int channelType;
    public String channelName;
    public long lastChatTime;
    
    /**
     * Each field is optional; a leader object with no "sex" key gets sex 0.
     */
    public static class Leader implements Serializable {
        private static final long serialVersionUID = 1L;

        public String school;
        public int sex;
        public String userId;
        public String name;
        public String photoUrl;
        
        public static Leader fromJson(JSONObject json) throws JSONException {
            Leader leader = new Leader();
            
            leader.school = json.optString("school");
            leader.sex = json.optInt("sex");
            leader.userId = json.optString("user_id");
            leader.name = json.optString("name");
            leader.photoUrl = json.optString("photo_url");
            
            return leader;
        }
    }

    public static ChannelInfo fromJson(JSONObject json) throws JSONException {
        ChannelInfo info = new ChannelInfo();
        
        // The JSON key names differ from the field names here, for example
        // "num_of_total_chat_messages" fills totalChatMessages, so match by key when adding
        // fields.
        info.totalChatMessages = json.optInt("num_of_total_chat_messages");
        info.lastChatUid = json.optInt("last_chat_uid");
        info.updatedAt = json.optLong("updated_at");
        info.courseStatus = json.optInt("course_status");
        info.internal = json.optBoolean("internal");
        info.numOfUsers = json.optInt("num_of_users");
        JSONArray json_leaders = json.optJSONArray("leaders");
        info.leaders = new ArrayList<Leader>();
        if (json_leaders != null) {
            int length = json_leaders.length();
            for (int i = 0; i < length; ++i) {
                // Each element of "leaders" must be an object, or getJSONObject throws and the
                // whole channel fails.
                info.leaders.add(Leader.fromJson(json_leaders.getJSONObject(i)));
            }
        }
        info.canJoin = json.optBoolean("can_join");
        info.channelId = json.optString("channel_id");
        JSONArray json_tagIds = json.optJSONArray("tag_ids");
        info.tagIds = new ArrayList<Integer>();
        if (json_tagIds != null) {
            int length = json_tagIds.length();
            for (int i = 0; i < length; ++i) {
                // getInt throws for a tag id that cannot be read as a number, for example "abc",
                // which makes the whole channel fail to parse.
                info.tagIds.add(json_tagIds.getInt(i));
            }
        }
        info.channelNo = json.optString("channel_no");
        info.photoUrlCircle = json.optString("photo_url_circle");
        info.joinCost = json.optInt("join_cost");
        info.maxNumOfUsers = json.optInt("max_num_of_users");
        info.description = json.optString("description");
        JSONArray json_tags = json.optJSONArray("tags");
        info.tags = new ArrayList<String>();
        if (json_tags != null) {
            int length = json_tags.length();
            for (int i = 0; i < length; ++i) {
                // Tags are read by index with getString, and a failure here also fails the whole
                // channel.
                info.tags.add(json_tags.getString(i));
            }
        }
        info.lastChatType = json.optInt("last_chat_type");
        info.isFree = json.optBoolean("is_free");
        info.lastChatText = json.optString("last_chat_text");
        info.xuetuanType = json.optInt("xuetuan_type");
        info.photoUrl = json.optString("photo_url");
        info.createdAt = json.optLong("created_at");
        info.channelType = json.optInt("channel_type");
        info.channelName = json.optString("channel_name");
        info.lastChatTime = json.optLong("last_chat_time");
        
        return info;
    }
}
