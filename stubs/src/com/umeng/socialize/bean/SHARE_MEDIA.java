// Stand-in for the Umeng share SDK's platform enum (the share service can't be had here).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
