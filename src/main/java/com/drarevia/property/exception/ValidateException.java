/*
 * Business error that extends VolleyError so it can travel down Volley's error path; super(msg)
 * makes getMessage return the same text as getMsg.
 */
package com.drarevia.property.exception;

import com.android.volley.VolleyError;

/**
 * 服务端返回的业务错误：code 为错误码，msg 为提示给用户的信息
 */
public class ValidateException extends VolleyError {

    /**
     * May be null when BaseResponseWrapper finds no code field in the response.
     */
    private final String code;
    private final String msg;

    public ValidateException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
