/*
 * Plain mutable record of one chat message; its int and long fields default to 0 and its String
 * fields to empty strings. It has no behaviour, and callers copy values in and out field by field.
 */
package com.ixraren.jixue.bean;

/**
 * One chat message, a row of a chat table. The String fields start empty, since every one of them
 * is bound to a not-null column.
 */
public class ChatMessage {
    public String sendFrom = "";
    public int uid;
    public long timestamp;
    public String senderName = "";
    public String photo = "";
    public String msgText = "";
    public int sendId;
    public String blobId = "";
    public String blobName = "";
    public int msgType;
    public int itemType;
    public int audioLength;
    public int audioStatus;
    public String blobUrl = "";
    public int source;
    public long localTimestamp;
    public int localStatus;
    public String messageUuid = "";
    public int senderUserType;
    public int notShowTimestamp;
    public int localGroupId;
    public int channelRole;
    public String extraInfo = "";
    public String localInfo = "";
    public String blobThumbnailUrl = "";
    public int blobSize;
}
