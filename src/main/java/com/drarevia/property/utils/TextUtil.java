package com.drarevia.property.utils;

/**
 * 文本处理工具
 */
public class TextUtil {

    private TextUtil() {
    }

    /**
     * 去掉时间的最后三个字符（秒），如 "2020-05-01 10:30:00" 得到 "2020-05-01 10:30"。
     * null or a text of at most three characters comes back unchanged.
     */
    public static String subTimeLast3(String time) {
        if (time == null || time.length() <= 3) {
            return time;
        }
        return time.substring(0, time.length() - 3);
    }
}
