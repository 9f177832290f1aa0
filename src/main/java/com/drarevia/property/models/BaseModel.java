/*
 * Splits request URLs: the text after the first '=' and the text before '?'.
 */
package com.drarevia.property.models;

public class BaseModel {
	public String getMethodName(String url) {
		return url.substring(url.indexOf("=") + 1, url.length());
	}

	public String getUrl(String url) {
		return url.split("\\?")[0];
	}
}
