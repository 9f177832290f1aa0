/*
 * Constants for server reply codes: the success code, the not-logged-in code and two count values.
 */
package com.drarevia.property.network;

public class ResponseCode {
    public static final String RESP_CODE_SUCCESS = "000";
    public static final int RESP_CODE_BIZ_ERROR_COUNT = 4;
    public static final String RESP_CODE_ERROR_UNLOGIN = "10007";
    public static final int RESP_CODE_SERVER_ERROR_COUNT = 5;
}
