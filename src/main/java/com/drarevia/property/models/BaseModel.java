package com.drarevia.property.models;

public class BaseModel {
	/**
	 * Text after the first '=': "a?m=x" gives "x"; with no '=' the whole url.
	 */
	public String getMethodName(String url) {
		String methodname = new String();
		methodname = url.substring(url.indexOf("=") + 1, url.length());
		return methodname;
	}

	/**
	 * Part before the first '?'; with no '?' the whole url.
	 */
	public String getUrl(String url) {
		return url.split("\\?")[0];
	}
}
