// Stand-in for the Umeng share SDK's PlatformConfig (the share service can't be had here): the
// stand-in ShareAction uses the system share sheet, so the platform keys are not needed.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }
}
