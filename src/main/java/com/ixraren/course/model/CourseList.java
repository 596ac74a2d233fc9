/*
 * Parses a list of courses, each with its speakers, from JSON. CourseList.fromJson hands each
 * array element to Course.fromJson, and that method hands each speaker to Speaker.fromJson.
 * "status" and "course_id" on a course, and "role" and "id" on a speaker, are required and throw
 * when missing, so one bad entry makes the whole list fail. Courses compare equal by courseId
 * alone.
 */
package com.ixraren.course.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseList implements Serializable {
    private static final long serialVersionUID = 3492259175783081382L;

    public ArrayList<Course> courses;
    
	public static CourseList fromJson(JSONObject json) throws JSONException {
        CourseList list = new CourseList();
        // A missing "courses" array gives an empty list.
        JSONArray courses = json.optJSONArray("courses");
        list.courses = new ArrayList<Course>();
        for (int i = 0; courses != null && i < courses.length(); i++) {
            // A non-object element throws, and the whole list fails to parse.
            list.courses.add(Course.fromJson(courses.getJSONObject(i)));
        }
        
        return list;
    }
    
    public static class Course implements Serializable {
        private static final long serialVersionUID = -5584219308510088428L;
        
        /**
         * These are the status values, 0 to 2, that the status field holds.
         */
        public static final int STATUS_FIRST = 0;
        public static final int STATUS_SECOND = 1;
        public static final int STATUS_STARTED = 2;

        public int status;
        public int courseId;
        /**
         * The plan and actual times and the length are kept as strings; a numeric value such as 90
         * is stored as the text "90".
         */
        public String startTimePlan;
        public String endTimePlan;
        public String startTimeActual;
        public String endTimeActual;
        public String length;
        public ArrayList<Speaker> speakers;
        public String title;
        public String createdAt;
        public boolean isLive;
        public String description;
        public boolean isFree;
        public String extraInfo;
        
        public static class Speaker implements Serializable {
            private static final long serialVersionUID = -5586766332987350471L;
            
            public int role;
            public int id;
            
            public static Speaker fromJson(JSONObject json) throws JSONException {
                Speaker speaker = new Speaker();
                // getInt throws when "role" or "id" is missing, so a speaker missing either one
                // fails its course.
                speaker.role = json.getInt("role");
                speaker.id = json.getInt("id");
                
                return speaker;
            }
        }
        
        public static Course fromJson(JSONObject json) throws JSONException {
            Course course = new Course();
            
            // A course without "status" or "course_id" throws here, and CourseList then fails.
            course.status = json.getInt("status");
            course.courseId = json.getInt("course_id");
            course.startTimePlan = json.optString("start_timestamp_plan");
            course.endTimePlan = json.optString("end_timestamp_plan");
            course.startTimeActual = json.optString("start_timestamp_actual");
            course.endTimeActual = json.optString("end_timestamp_actual");
            course.length = json.optString("length");
            course.speakers = new ArrayList<Speaker>();
            JSONArray speakers = json.optJSONArray("speakers");
            if (speakers != null) {
                int length = speakers.length();
                for (int i = 0; i < length; ++i) {
                    course.speakers.add(Speaker.fromJson(speakers.getJSONObject(i)));
                }
            }
            course.title = json.optString("title");
            course.createdAt = json.optString("created_at");
            course.isLive = json.optBoolean("is_live");
            // The description comes from the "desc" key, not "description".
            course.description = json.optString("desc");
            // The explicit false is the same as optBoolean's own default.
            course.isFree = json.optBoolean("is_free", false);
            
            return course;
        }

        @Override
        public int hashCode() {
            // The hash depends only on courseId, which keeps it consistent with equals; for
            // courseId 7 it is 31 + 7 = 38.
            return 31 + courseId;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // The getClass comparison makes an instance of a subclass never equal to a Course,
            // even with the same courseId.
            if (getClass() != obj.getClass()) {
                return false;
            }
            Course other = (Course)obj;
            // Only courseId is compared, so two courses with the same id but different titles are
            // equal, and a HashSet keeps just one of them.
            if (this.courseId != other.courseId) {
                return false;
            }
            return true;
        }
    }
}
