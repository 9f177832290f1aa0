/*
 * Static helpers for list and form screens: phone, email and id card checks, page count from a row
 * total, file extension, relative publish time, and price with its unit. Each method works only on
 * its arguments and the current clock. The date formats are created on each call, so the methods
 * share no mutable state.
 */
package com.drarevia.property.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具：校验、分页、时间和价格的显示
 */
public class StringUtils {

    /** Rows per page of every list request (rownum "15"). */
    private static final int PAGE_ROWS = 15;

    /**
     * Eleven digits starting with 1; spaces, dashes or a "+86" prefix make it fail.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /** The server's time format. */
    private static final String SERVER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Weights of the first 17 digits of an 18-digit id card number. */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** Check character for (weighted sum % 11). */
    private static final String ID_CARD_CHECK_CODES = "10X98765432";

    private StringUtils() {
    }

    /**
     * 手机号校验：1开头的11位数字
     */
    public static boolean isVaildPhoneNumber(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * 邮箱格式校验
     */
    public static boolean emailFormat(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * 由总条数计算总页数（每页15条），如 "31" 得 3；null 或非数字得 0
     */
    public static int getAllPageNum(String allRowNum) {
        if (TextUtils.isEmpty(allRowNum)) {
            return 0;
        }
        try {
            int rows = Integer.parseInt(allRowNum.trim());
            // Ceiling division: "15" gives 29 / 15 = 1 and "16" gives 30 / 15 = 2; zero or
            // negative totals give 0.
            return rows <= 0 ? 0 : (rows + PAGE_ROWS - 1) / PAGE_ROWS;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 文件扩展名（不含点），如 "a/b.pdf" 得 "pdf"；没有扩展名时原样返回
     */
    public static String getExtensionName(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        // The dot must lie in the last path segment and must not be the last character, so "a.b/c"
        // and "file." both come back whole.
        if (dot > -1 && dot < fileName.length() - 1 && dot > fileName.lastIndexOf('/')) {
            return fileName.substring(dot + 1);
        }
        return fileName;
    }

    /**
     * 发布时间的显示：一分钟内"刚刚"，一小时内"N分钟前"，一天内"N小时前"，今年内"MM-dd HH:mm"，
     * 更早"yyyy-MM-dd"。Input is the server format yyyy-MM-dd HH:mm:ss; null gives "", and any
     * other text comes back unchanged.
     */
    public static String getNewDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            // Parsing reads only as much text as the pattern needs, so anything after the seconds
            // is ignored.
            date = new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // A time in the future gives a negative difference and so shows "刚刚".
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            // The quotient is truncated: 90 minutes is past the one-hour branch, and 5,400,000 /
            // 3,600,000 shows as "1小时前".
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 价格加单位：出租（"…rent" 或含"租"）为"元/月"，出售（"…sell" 或含"售"）为"万"，
     * 如 ("estaterent", "3000") 得 "3000元/月"。An empty price gives "", another way the bare price.
     */
    public static String getRental(String way, String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        // The rent test comes first, so a way containing both "rent" and "sell" gets the monthly
        // unit.
        if (way != null && (way.contains("rent") || way.contains("租"))) {
            return price + "元/月";
        }
        if (way != null && (way.contains("sell") || way.contains("售"))) {
            return price + "万";
        }
        return price;
    }

    /**
     * 身份证号校验（15位或18位）
     *
     * @return "" when valid, otherwise the reason to show
     * @throws ParseException when the birth date in the number is not a date
     */
    public static String iDCardValidate(String idCard) throws ParseException {
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return "身份证号码长度应该为15位或18位";
        }
        // Only the first 17 characters of an 18-character number must be digits; the 18th is
        // checked only against the check code below.
        String digits = idCard.length() == 18 ? idCard.substring(0, 17) : idCard;
        for (int i = 0; i < digits.length(); i++) {
            if (digits.charAt(i) < '0' || digits.charAt(i) > '9') {
                return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
            }
        }
        // A 15-digit number holds a six-digit date at positions 6 to 11, read as 19yyMMdd; an
        // 18-digit one holds yyyyMMdd at positions 6 to 13.
        String birth = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing makes a date such as 19990230 throw ParseException instead of rolling
        // over into March.
        format.setLenient(false);
        Date birthDate = format.parse(birth);
        Calendar earliest = Calendar.getInstance();
        earliest.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        if (birthDate.after(new Date()) || birthDate.before(earliest.getTime())) {
            return "身份证生日不在有效范围";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
            }
            // The remainder picks the check character, e.g. a weighted sum of 120 gives 120 % 11 =
            // 10 and the character '2'.
            char expected = ID_CARD_CHECK_CODES.charAt(sum % 11);
            // Upper-casing lets a lowercase x match the X check code.
            if (Character.toUpperCase(idCard.charAt(17)) != expected) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }
}
