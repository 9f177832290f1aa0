package com.drarevia.property.utils;

public class SignUtils {

    /**
     * 签名
     */
    public static String sign(String data, String userId){
        return EncryptUtils.md5(userId+ data);
    }

    /**
     * 非签名
     */
    public static boolean unSign(){
        return true;
    }

}
