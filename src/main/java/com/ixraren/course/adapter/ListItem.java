/*
 * Plain holder pairing an adapter view type with the object a row shows; data may stay null.
 */
package com.ixraren.course.adapter;

/**
 * One row of an adapter: its view type and the object it shows.
 */
public class ListItem {
    public int type;
    public Object data;

    public ListItem(int type) {
        this.type = type;
    }

    public ListItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
