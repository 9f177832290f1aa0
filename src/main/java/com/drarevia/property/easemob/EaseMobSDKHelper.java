package com.drarevia.property.easemob;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.DefaultHXSDKModel;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.drarevia.property.utils.EncryptUtils;

/**
 * 环信帮助类：应用的唯一实例由 DrareViaApplication 创建。
 * The chat account of a user is the user's id; its password is derived from the id, so the app
 * never has to store one.
 */
public class EaseMobSDKHelper extends HXSDKHelper {

    /**
     * The instance DrareViaApplication created.
     */
    public static EaseMobSDKHelper getInstance() {
        return (EaseMobSDKHelper) HXSDKHelper.getInstance();
    }

    @Override
    protected DefaultHXSDKModel createModel() {
        return new EaseMobSDKModel(appContext);
    }

    /**
     * 注册环信账号（阻塞调用，须在子线程执行）
     *
     * @throws EaseMobException code -1015 when the account exists already
     */
    public void register(String userName) throws EaseMobException {
        EMChatManager.getInstance().createAccountOnServer(userName, passwordOf(userName));
    }

    /**
     * 登录环信
     */
    public void login(String userName, EMCallBack callBack) {
        EMChatManager.getInstance().login(userName, passwordOf(userName), callBack);
    }

    private static String passwordOf(String userName) {
        return EncryptUtils.md5(userName);
    }
}
