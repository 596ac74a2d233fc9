/*
 * Names the broadcast action used to tell listeners that collections changed.
 */
package com.ixraren.course.constants;

public class CollectionConstants {
    public static final String COLLECTION_CHANGED = "collection.changed";
}
