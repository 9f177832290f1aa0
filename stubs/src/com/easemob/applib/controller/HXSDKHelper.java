// Stand-in for the Easemob 2.x demo library's com.easemob.applib.controller.HXSDKHelper (chat
// service, not served by any registry): the app-wide chat helper. The app makes one instance of its
// subclass; getInstance() returns it.
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.model.DefaultHXSDKModel;
import com.easemob.chat.EMChatManager;

public abstract class HXSDKHelper {

    private static HXSDKHelper me;

    protected Context appContext;
    protected DefaultHXSDKModel hxModel;

    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    /**
     * Keeps the context and the subclass's model. Later calls do nothing.
     *
     * @return true
     */
    public synchronized boolean onInit(Context context) {
        if (appContext == null) {
            appContext = context;
            hxModel = createModel();
        }
        return true;
    }

    /** The app's chat settings. */
    protected abstract DefaultHXSDKModel createModel();

    public boolean isLogined() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    /**
     * Logs out of chat and answers onSuccess on the calling thread. The callback may be null.
     */
    public void logout(EMCallBack callback) {
        EMChatManager.getInstance().logout();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
