/*
 * Declares the screen operations a base screen offers: setting content by layout id or by view,
 * sending Volley requests, and showing or removing SweetAlert progress, alert and prompt dialogs.
 * Each group of overloads differs in how many options the caller passes, and the interface fixes
 * no defaults for them.
 */
package com.drarevia.property.base;

import android.view.View;

import com.android.volley.Request;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 界面基础操作：设置内容、发起请求、进度框与提示框
 */
public interface XTViewBase {

    void setXTContentView(int layoutResID);

    void setXTContentView(View view);

    /**
     * Varargs lets one call send several requests at once.
     */
    void performRequest(Request<?>... requests);

    void showProgressDialog();

    void showProgressDialog(int titleId);

    void showProgressDialog(String title);

    void showProgressDialog(String title, boolean cancelable);

    void showProgressDialog(String title, boolean cancelable, SweetAlertDialog.OnSweetClickListener listener);

    void removeProgressDialog();

    void showAlertDialog(String title);

    void showAlertDialog(String title, String message);

    void showAlertDialog(String title, String message, int flag);

    void showAlertDialog(String title, String content, String confirmText, SweetAlertDialog.OnSweetClickListener sweetClickListener);

    void showPromptDialog(String title, String content, String confirmText, SweetAlertDialog.OnSweetClickListener sweetClickListener);

    /**
     * This is the only variant that takes separate listeners for cancel and confirm.
     */
    void showPromptDialog(String title, String content, String confirmText, String cancelText,
                          SweetAlertDialog.OnSweetClickListener cancelListener, SweetAlertDialog.OnSweetClickListener confirmListener);
}
