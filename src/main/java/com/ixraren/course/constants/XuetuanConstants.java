/*
 * Holds string constants shared by the app: two application package names, a client name, a tab
 * name, and JSON key names whose values equal the literal keys that the model parsers read, such
 * as "tag_ids", "internal", "activities", "updated_at" and "channel_groups".
 */
package com.ixraren.course.constants;

import com.ixraren.jixue.constants.BaseConstants;

public class XuetuanConstants extends BaseConstants {
    public static final String DOWNLOAD_URL = "http://www.app.example/m/app/download";
    
    public static final String STUDENT_PACKAGE = "com.ixraren.xuetuan.student";
    public static final String TEACHER_PACKAGE = "com.ixraren.xuetuan.teacher";
    
    public static final String CLIENT_WAP = "wap";

    public static final String TAB_HOME = "home";
    
    public static final String TAG_IDS_KEY = "tag_ids";
    public static final String INTERNAL_KEY = "internal";
    public static final String ACTIVITIES_KEY = "activities";
    public static final String UPDATED_AT_KEY = "updated_at";
    public static final String CHANNEL_GROUPS_KEY = "channel_groups";
    public static final String PHOTO_URL_CIRCLE_KEY = "photo_url_circle";
    public static final String NUM_OF_TOTAL_CHAT_MESSAGES_KEY = "num_of_total_chat_messages";
}
