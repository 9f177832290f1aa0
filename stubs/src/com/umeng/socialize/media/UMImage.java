// Stand-in for the Umeng share SDK's image media (the share service can't be had here); the
// system share sheet of the stand-in ShareAction shares text only.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
