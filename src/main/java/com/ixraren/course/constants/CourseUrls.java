/*
 * Builds the course endpoint URLs from the server address held in BaseUrls.
 */
package com.ixraren.course.constants;

import com.ixraren.jixue.constants.BaseUrls;

public class CourseUrls extends BaseUrls {

	public static String homeUrl = serverUrl + "/qualitycourse?action=home";
	public static String xuetuanUrl = serverUrl + "/qualitycourse?action=xuetuan";
	public static String courseUrl = serverUrl + "/qualitycourse?action=course";
	
	/**
	 * The static URLs were built once from serverUrl at class loading, so after the server changes
	 * each one is rebuilt here or it would keep the old host.
	 */
	public static final void setBaseUrl(String baseUrl) {
	    BaseUrls.setServerUrl(baseUrl);
	    homeUrl = serverUrl + "/qualitycourse?action=home";
	    xuetuanUrl = serverUrl + "/qualitycourse?action=xuetuan";
	    courseUrl = serverUrl + "/qualitycourse?action=course";
	}
}
