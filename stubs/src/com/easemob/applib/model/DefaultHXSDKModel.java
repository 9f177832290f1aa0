// Stand-in for the Easemob 2.x demo library's com.easemob.applib.model.DefaultHXSDKModel (chat
// service, not served by any registry): the app's chat settings, which an app subclasses.
package com.easemob.applib.model;

import android.content.Context;

public class DefaultHXSDKModel {

    protected Context context;

    public DefaultHXSDKModel(Context context) {
        this.context = context;
    }

    /** Name of the process the chat SDK runs in. */
    public String getAppProcessName() {
        return context.getPackageName();
    }

    /** Whether the contact list comes from the chat server (true) or from the app (false). */
    public boolean getUseHXRoster() {
        return false;
    }

    public boolean isDebugMode() {
        return false;
    }
}
