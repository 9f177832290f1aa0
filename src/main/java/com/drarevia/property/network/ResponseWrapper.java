/*
 * Parses a raw response string into a class or generic type, failing with VolleyError.
 */
package com.drarevia.property.network;

import com.android.volley.VolleyError;

import java.lang.reflect.Type;

public interface ResponseWrapper {
    <T> T parse(String data, Class<T> clz) throws VolleyError;
    <T> T parse(String data, Type typeOfT) throws VolleyError;
}
