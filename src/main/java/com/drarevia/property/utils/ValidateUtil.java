/*
 * Gate for features that need a bound property: the caller calls validateUtil and stops when it
 * returns true. The answer comes from the application's current community. When no binding is
 * found, the method shows a dialog and returns at once, without waiting for the user's choice. The
 * confirm button picks the next screen from the current user's per-user config at the moment it is
 * tapped.
 */
package com.drarevia.property.utils;

import android.content.Context;
import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.community.BindCommunityActivity;
import com.drarevia.property.activities.login.CompleteInfoActivity;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.common.Config;
import com.drarevia.property.entities.UserInfoEntity;

/**
 * 房产认证校验
 */
public class ValidateUtil {

    private ValidateUtil() {
    }

    /**
     * 当前小区已绑定房产（isBound 为 "Y"）时返回 false；否则弹出去认证的提示框并返回 true，
     * 调用方据此中止需要认证的操作。
     * 去认证：注册后资料尚未完善时进入资料完善页，否则进入绑定小区页。
     */
    public static boolean validateUtil(final Context context) {
        CommunityToken community = DrareViaApplication.getInstance().getCurrentCommunity();
        // A null community, or any value other than exactly "Y", counts as unbound.
        if (community != null && "Y".equals(community.getIsBound())) {
            return false;
        }
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("提示")
                .setContentText("您还未认证房产，认证后才能使用该功能")
                .setConfirmText("去认证")
                .setCancelText("取消")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                        UserInfoEntity user = DrareViaApplication.getInstance().getCurrentUser();
                        // With no current user, the profile step is skipped and the bind screen
                        // opens.
                        boolean profilePending = user != null
                                && Config.openConfig(context, user.getUid()).hasActionComplete();
                        // The same context both shows the dialog and starts the next screen.
                        context.startActivity(new Intent(context,
                                profilePending ? CompleteInfoActivity.class : BindCommunityActivity.class));
                    }
                })
                .show();
        return true;
    }
}
