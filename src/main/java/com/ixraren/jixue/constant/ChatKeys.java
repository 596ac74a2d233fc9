/*
 * Builds a key by prefixing a chat table name with a fixed string.
 */
package com.ixraren.jixue.constant;

public class ChatKeys {
    /**
     * The key under which the local group last used for a chat table is kept.
     */
    public static String localGroupKey(String tableName) {
        return "local_group_id_" + tableName;
    }
}
