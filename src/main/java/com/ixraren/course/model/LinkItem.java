/*
 * Parses a link entry with url, text, data and id, reading every field with an opt method so that
 * missing keys give defaults.
 */
package com.ixraren.course.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;
    public String text;
    public String data;
    public int id;
    
    public static LinkItem fromJson(JSONObject json) throws JSONException {
        LinkItem item = new LinkItem();
        
        item.url = json.optString("url");
        item.text = json.optString("text");
        item.data = json.optString("data");
        // A missing or non-numeric "id" gives 0.
        item.id = json.optInt("id");
        
        return item;
    }
}
