/*
 * Turns a response body into the caller's type in three steps: parse the text as a JSON object,
 * check the code, then convert data with Gson. Anything but the success code is thrown as a
 * ValidateException carrying code and msg. Malformed JSON and Gson failures come out as
 * ParseError, so every failure is a VolleyError the request can hand to its error listener.
 */
package com.drarevia.property.network;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.drarevia.property.exception.ValidateException;

import java.lang.reflect.Type;

/**
 * 解析服务端统一返回格式 {"code":"000","msg":"..","data":{..}}。
 * code 为 "000" 时返回 data（缺少或为 null 时返回 null）；其他 code 抛出 ValidateException(code, msg)。
 */
public class BaseResponseWrapper implements ResponseWrapper {

    /**
     * 不关心返回内容的请求使用
     */
    public static class EmptyEntity {
    }

    /**
     * One Gson per wrapper; GSonRequest creates one wrapper per request.
     */
    private final Gson gson = new Gson();

    @Override
    public <T> T parse(String data, Class<T> clz) throws VolleyError {
        return parse(data, (Type) clz);
    }

    @Override
    public <T> T parse(String data, Type typeOfT) throws VolleyError {
        JsonObject root;
        try {
            // A body that is not a JSON object, such as "[]" or empty text, makes getAsJsonObject
            // throw, and that is caught as ParseError.
            root = new JsonParser().parse(data).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ParseError(e);
        }
        // A missing or JSON null code becomes null, which fails the equals check, so such a body
        // is treated as an error with a null code.
        String code = root.has("code") && !root.get("code").isJsonNull() ? root.get("code").getAsString() : null;
        if (!ResponseCode.RESP_CODE_SUCCESS.equals(code)) {
            String msg = root.has("msg") && !root.get("msg").isJsonNull() ? root.get("msg").getAsString() : null;
            throw new ValidateException(code, msg);
        }
        JsonElement payload = root.get("data");
        // A null target type also returns null, skipping conversion.
        if (typeOfT == null || payload == null || payload.isJsonNull()) {
            return null;
        }
        try {
            // String targets bypass Gson: a primitive such as "ok" comes back without quotes,
            // while an object or array comes back as its JSON text, e.g. {"a":1}.
            if (typeOfT == String.class) {
                @SuppressWarnings("unchecked")
                T text = (T) (payload.isJsonPrimitive() ? payload.getAsString() : payload.toString());
                return text;
            }
            return gson.fromJson(payload, typeOfT);
        } catch (JsonSyntaxException e) {
            throw new ParseError(e);
        }
    }
}
