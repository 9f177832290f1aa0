/*
 * Shows a DialogPlus share dialog and sends the chosen entity either to a social target through
 * the Umeng ShareAction API or to a system ACTION_SEND intent. openShare and openVisitorShare copy
 * the caller's context, entity and type into static fields, derive a shortened description and a
 * link from the type, then call showShareDialog. The dialog's click listener reads those same
 * static fields when a button is pressed. Because all state is static, each open call overwrites
 * what the previous call set.
 */
package com.drarevia.property.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.drarevia.property.R;
import com.drarevia.property.api.API;
import com.drarevia.property.entities.ShareEntity;

public class ShareUtil {
    /**
     * Dialog built by the latest showShareDialog call; cancel_btn dismisses this instance.
     */
    private static DialogPlus dialog;
    /**
     * Description sent with the link, cut by the open methods to at most 29 characters.
     */
    private static String content;
    private static String title;
    /**
     * Assigned only in openVisitorShare; the caixin handler parses it as the EXTRA_STREAM Uri.
     */
    private static String imgUri;
    /**
     * Link chosen by type and entity id; every add* method wraps it in a UMWeb.
     */
    private static String url;
    /**
     * Held as a Context but cast to Activity for ShareAction, so callers must pass an Activity if
     * a social button may be tapped.
     */
    private static Context activity;
    private static ShareEntity entity;
    /**
     * One of the *_TYPE or *_URL codes below; it selects the link and which layout rows the dialog
     * shows.
     */
    private static int type;
    /**
     * The switch statements match these codes by exact value, so a new code needs its own case in
     * each open method to get a link.
     */
    public static final int NOTIFY_TYPE = 1;
    public static final int LIVE_TYPE = 2;
    public static final int CIRCL_TYPE = 3;
    public static final int INTEGRAL_TYPE = 4;
    public static final int REPAIRS_TYPE = 5;
    public static final int VISITOR_TYPE = 6;
    public static final int CLUB_TYPE = 7;
    public static final int SHOPPROD_TYPE = 8;
    public static final int AMBITUSACTIVITY_TYPE = 9;
    public static final int COMMUNITYACTIVITY_TYPE = 16;
    public static final int APP_TYPE = 17;      //推荐集团下载地址
    public static final int SECKILLACTIVITY_URL = 18;   //限时抢购活动
    public static final int ESTATEPROJECT_URL = 19;     //周边搜索 -- 项目详情
    public static final int ESTATENEWS_URL = 20;        //周边搜索 -- 动态详情
    public static final int OWNERRECOMMD_URL = 21;      //业主——> 推荐有奖--系统通知
    public static final int OWNERRECOMMD_PRO_URL = 22;  //业主——> 推荐有奖--推荐详情
    public static final int SHOP_RECOMMEND_URL = 23;   //商家--> 推荐有奖--推荐详情


    /**
     * Same flow as openShare, but it also stores the entity's uri in imgUri for the caixin send.
     * APP_TYPE, SECKILLACTIVITY_URL, ESTATEPROJECT_URL and ESTATENEWS_URL have no case here.
     */
    public static void openVisitorShare(Context context, ShareEntity entity, int type) {
        ShareUtil.activity = context;
        // Stored statically so the click handler can still read them after this method returns.
        ShareUtil.entity = entity;
        ShareUtil.type = type;
        // 内容过长时截断
        if (ShareUtil.entity.getContent().length() > 30) {
            content = ShareUtil.entity.getContent().substring(0, 26).concat("...");
        } else {
            content = ShareUtil.entity.getContent();
        }
        title = ShareUtil.entity.getTitle();
        imgUri = ShareUtil.entity.getUri();
        switch (ShareUtil.type) {
            case NOTIFY_TYPE:
                // Each link is the endpoint plus ?rid= and the entity id; for example, id 15 gives
                // SHARED_NOTICE_URL?rid=15.
                url = String.format(API.SHARED_NOTICE_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case LIVE_TYPE:
                url = String.format(API.SHARED_AMBITUS_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case VISITOR_TYPE:
                url = String.format(API.SHARED_VISITOR_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case CIRCL_TYPE:
                url = String.format(API.SHARED_GROUPPOST_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case INTEGRAL_TYPE:
                url = String.format(API.SHARED_PROD_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case CLUB_TYPE:
                // CLUB_TYPE gets an empty link, which is passed to UMWeb unchanged.
                url = "";
                break;
            case REPAIRS_TYPE:
                url = String.format(API.SHARED_SERVICEREG_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case SHOPPROD_TYPE:
                url = String.format(API.SHARED_SHOPPROD_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case AMBITUSACTIVITY_TYPE:
                url = String.format(API.SHARED_AMBITUSACTIVITY_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case COMMUNITYACTIVITY_TYPE:
                url = String.format(API.SHARED_COMMUNITYACTIVITY_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case OWNERRECOMMD_URL:
                url = String.format(API.OWNNER_NEWS_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case OWNERRECOMMD_PRO_URL:
                url = String.format(API.OWNNER_PRO_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case SHOP_RECOMMEND_URL:
                url = String.format(API.SHARE_RECOMMEND_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
        }

        showShareDialog();
    }

    /**
     * Entry point for every type code. It derives content, title and url from the entity, then
     * shows the dialog, and it leaves imgUri untouched.
     */
    public static void openShare(Context context, ShareEntity entity, int type) {
        ShareUtil.activity = context;
        ShareUtil.entity = entity;
        ShareUtil.type = type;
        // 内容过长时截断
        if (ShareUtil.entity.getContent().length() > 30) {
            content = ShareUtil.entity.getContent().substring(0, 26).concat("...");
        } else {
            content = ShareUtil.entity.getContent();
        }
        title = ShareUtil.entity.getTitle();
        switch (ShareUtil.type) {
            case NOTIFY_TYPE:
                url = String.format(API.SHARED_NOTICE_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case LIVE_TYPE:
                url = String.format(API.SHARED_AMBITUS_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case VISITOR_TYPE:
                url = String.format(API.SHARED_VISITOR_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case CIRCL_TYPE:
                url = String.format(API.SHARED_GROUPPOST_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case INTEGRAL_TYPE:
                url = String.format(API.SHARED_PROD_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case CLUB_TYPE:
                url = "";
                break;
            case REPAIRS_TYPE:
                url = String.format(API.SHARED_SERVICEREG_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case SHOPPROD_TYPE:
                url = String.format(API.SHARED_SHOPPROD_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case AMBITUSACTIVITY_TYPE:
                url = String.format(API.SHARED_AMBITUSACTIVITY_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case COMMUNITYACTIVITY_TYPE:
                url = String.format(API.SHARED_COMMUNITYACTIVITY_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case APP_TYPE:
                // APP_TYPE shares the entity's uri directly as the link instead of building one
                // from an endpoint and the id.
                url = ShareUtil.entity.getUri();
                break;
            case SECKILLACTIVITY_URL:
                url = String.format(API.SHARED_SECKILLACTIVITY_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case ESTATEPROJECT_URL:     //项目详情
                url = String.format(API.SHARED_ESTATEPROJECT_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case ESTATENEWS_URL:        //动态详情
                url = String.format(API.SHARED_ESTATENEWS_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case OWNERRECOMMD_URL:      //业主——> 推荐有奖--系统通知
                url = String.format(API.OWNNER_NEWS_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case OWNERRECOMMD_PRO_URL:  //业主——> 推荐有奖--推荐详情
                url = String.format(API.OWNNER_PRO_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
            case SHOP_RECOMMEND_URL:    //商家--> 推荐有奖--推荐详情
                url = String.format(API.SHARE_RECOMMEND_URL + "?rid=%s", ShareUtil.entity.getId());
                break;
        }

        showShareDialog();
    }

    /**
     * Inflates the share board, toggles its three layout rows by type and attaches a listener to
     * each button. Only the visitor type shows layout_03, and layout_02 is hidden for every type.
     */
    private static void showShareDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_board, null);
        dialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(view))
                .setCancelable(true)
                .create();
        if (VISITOR_TYPE == type) {
            view.findViewById(R.id.layout_01).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_02).setVisibility(View.GONE);
            view.findViewById(R.id.layout_03).setVisibility(View.VISIBLE);
        } else if (APP_TYPE == type) {
            view.findViewById(R.id.layout_01).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_02).setVisibility(View.GONE);
            view.findViewById(R.id.layout_03).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.layout_01).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_02).setVisibility(View.GONE);
            view.findViewById(R.id.layout_03).setVisibility(View.GONE);
        }
        // Each button gets its own stateless click instance; all of them read the static fields at
        // the moment of the tap.
        view.findViewById(R.id.wechat).setOnClickListener(new click());
        view.findViewById(R.id.wechat_circle).setOnClickListener(new click());
        view.findViewById(R.id.qq).setOnClickListener(new click());
        view.findViewById(R.id.sina).setOnClickListener(new click());
        view.findViewById(R.id.circle).setOnClickListener(new click());
        view.findViewById(R.id.circle_hot).setOnClickListener(new click());
        view.findViewById(R.id.cancel_btn).setOnClickListener(new click());
        view.findViewById(R.id.weixin).setOnClickListener(new click());
        view.findViewById(R.id.caixin).setOnClickListener(new click());
        view.findViewById(R.id.qqzone).setOnClickListener(new click());
        dialog.show();


    }

    /**
     * Dispatches on the view id to a share method or to dismissal, using whatever the last open
     * call stored.
     */
    private static class click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.d("Custom", "Id:" + v.getId());
            // A share button does not close the dialog; only cancel_btn dismisses it.
            switch (v.getId()) {
                case R.id.caixin:
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // NEW_TASK lets startActivity run even when the stored Context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imgUri));
                    intent.putExtra("subject", title);
                    intent.putExtra("address", "");
                    intent.putExtra("sms_body", "");
                    intent.putExtra(Intent.EXTRA_TEXT, content);
                    intent.setType("image/*");
                    activity.startActivity(intent);
                    break;
                case R.id.qq:
                    addQQPlatform();
                    break;
                case R.id.qqzone:
                    addQZonePlatform();
                    break;
                case R.id.wechat:
                    addWXPlatform();
                    break;
                case R.id.sina:
                    addSinaPlatform();
                    break;
                case R.id.wechat_circle:
                    addWXCircle();
                    break;
                case R.id.weixin:
                    // weixin and wechat both lead to the same SHARE_MEDIA.WEIXIN share.
                    addWXPlatform();
                    break;
                case R.id.cancel_btn:
                    dialog.dismiss();
                    break;
            }
        }
    }


    /**
     * Each add* method builds the same UMWeb card from title, content, the share_logo thumbnail
     * and url, and differs only in its SHARE_MEDIA target.
     */
    private static void addSinaPlatform() {
        UMImage imgBitmap = new UMImage(activity, R.mipmap.share_logo);

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(imgBitmap);  //缩略图
        web.setDescription(content);//描述

        // The cast throws ClassCastException if the stored Context is not an Activity.
        new ShareAction((Activity) activity).withMedia(web)
                .setPlatform(SHARE_MEDIA.SINA)
                .share();

    }

    private static void addQQPlatform() {
        // 调用QQ窗口
        UMImage imgBitmap = new UMImage(activity, R.mipmap.share_logo);

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(imgBitmap);  //缩略图
        web.setDescription(content);//描述

        new ShareAction((Activity) activity).withMedia(web)
                .setPlatform(SHARE_MEDIA.QQ)
                .share();
    }

    /**
     * Sends the same card as addQQPlatform, but to SHARE_MEDIA.QZONE.
     */
    private static void addQZonePlatform() {
        UMImage imgBitmap = new UMImage(activity, R.mipmap.share_logo);

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(imgBitmap);  //缩略图
        web.setDescription(content);//描述

        new ShareAction((Activity) activity).withMedia(web)
                .setPlatform(SHARE_MEDIA.QZONE)
                .share();
    }

    private static void addWXPlatform() {
        // 调用微信窗口
        UMImage imgBitmap = new UMImage(activity, R.mipmap.share_logo);

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(imgBitmap);  //缩略图
        web.setDescription(content);//描述

        new ShareAction((Activity) activity).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .share();
    }

    /**
     * Sends the same card to SHARE_MEDIA.WEIXIN_CIRCLE rather than to SHARE_MEDIA.WEIXIN.
     */
    private static void addWXCircle() {
        UMImage imgBitmap = new UMImage(activity, R.mipmap.share_logo);

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(imgBitmap);  //缩略图
        web.setDescription(content);//描述

        new ShareAction((Activity) activity).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .share();
    }

}
