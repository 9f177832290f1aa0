/*
 * Size constants that need no logic. Most come in width and height pairs, while avatars and
 * circles have single values with a large and a small variant. They are plain floats with no unit
 * stated here. Some pairs repeat each other: LIVE_SIZE and LIVE_BANNER_SIZE both hold 360 by 158,
 * and the community, family and convenience lists all use 70 by 60.
 */
package com.drarevia.property.common;

public class ISConstants {
    public static final float AVATAR_SIZE_LARGE = 75;
    public static final float AVATAR_SIZE_SMALL = 40;
    public static final float CIRCLE_SIZE_LARGE = 90;
    public static final float CIRCLE_SIZE_SMALL = 50;
    public static final float LIVE_SIZE_WIDTH = 360;
    public static final float LIVE_SIZE_HIGHT = 158;
    public static final float COMMUNITY_LIST_SIZE_WIDTH = 70;
    public static final float COMMUNITY_LIST_SIZE_HIGHT = 60;

    public static final float JFSC_WIDTH_SIZE = 80;
    public static final float JFSC_HIGHT_SIZE = 60;

    public static final float FAMILY_LIST_SIZE_WIDTH = 70;
    public static final float FAMILY_LIST_SIZE_HIGHT = 60;

    public static final float CONVENIENCE_BANNER_SIZE_WIDTH = 360;
    public static final float CONVENIENCE_BANNER_SIZE_HIGHT =105;

    public static final float CONVENIENCE_LIST_SIZE_WIDTH = 70;
    public static final float CONVENIENCE_LIST_SIZE_HIGHT = 60;

    public static final float LIVE_BANNER_SIZE_WIDTH = 360;
    public static final float LIVE_BANNER_SIZE_HIGHT = 158;

    public static final float CLUB_SIZE_WIDTH = 360;
    public static final float CLUB_SIZE_HIGHT = 90;
}
