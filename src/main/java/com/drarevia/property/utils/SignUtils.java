/*
 * Signs data with EncryptUtils.md5 over token followed by data; unSign always returns true.
 */
package com.drarevia.property.utils;

public class SignUtils {

    /**
     * 签名
     */
    public static String sign(String data, String token){
        // The token is prepended, not appended: sign("a", "t") hashes "ta".
        return EncryptUtils.md5(token+ data);
    }

    /**
     * 非签名
     */
    public static boolean unSign(){
        return true;
    }

}
