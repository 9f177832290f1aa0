/*
 * String ids for the "method" field of a drill. DrillUtil compares them with equals and uses them
 * as mDrillMap keys, so each value must match the incoming text exactly. Only some ids have
 * constants here; DrillUtil writes the others, such as "1016" or "1057", as literals.
 */
package com.drarevia.property.common;

/**
 * 消息类型
 */
public class MessageType {
    public static final String MSG_TYPE_1001 = "1001";
    public static final String MSG_TYPE_1002 = "1002";
    public static final String MSG_TYPE_1003 = "1003";
    public static final String MSG_TYPE_1004 = "1004";
    public static final String MSG_TYPE_1005 = "1005";
    public static final String MSG_TYPE_1006 = "1006";
    public static final String MSG_TYPE_1007 = "1007";
    public static final String MSG_TYPE_1008 = "1008";
    public static final String MSG_TYPE_1009 = "1009";
    public static final String MSG_TYPE_1010 = "1010";
    public static final String MSG_TYPE_1011 = "1011";
    public static final String MSG_TYPE_1012 = "1012";
    public static final String MSG_TYPE_1013 = "1013";
    public static final String MSG_TYPE_1014 = "1014";
    public static final String MSG_TYPE_1015 = "1015";
    public static final String MSG_TYPE_1021 = "1021";
    public static final String MSG_TYPE_1035 = "1035";
}
