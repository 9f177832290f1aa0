/*
 * Joins the live-stream room whose id comes from the launching intent, enters it under the current
 * user's nickname, plays its stream and shows chat and system messages in a bottom list. onCreate
 * runs initView, which builds the message list and comment input, then initEndRoom, which gets the
 * room channel and its chat, live, player, pusher and RTC services, starts entering the room and
 * registers the room, chat, live and RTC handlers. A successful entry leads to tryPlayLive, which
 * renders the player view and closes the screen if there is no RTC session or no live. Event
 * handlers post lines to the list through addSystemMessage or addMessage, and finish leaves RTC
 * when joined and then leaves the room.
 */
package com.drarevia.property.activities.livestream;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dingpaas.live.LiveDetail;
import com.alibaba.dingpaas.room.RoomDetail;
import com.alivc.live.pusher.LogUtil;
import com.aliyun.roompaas.base.callback.Callbacks;
import com.aliyun.roompaas.base.exposable.Callback;
import com.aliyun.roompaas.base.util.Check;
import com.aliyun.roompaas.base.util.ThreadUtil;
import com.aliyun.roompaas.base.util.Utils;
import com.aliyun.roompaas.biz.RoomEngine;
import com.aliyun.roompaas.biz.SampleRoomEventHandler;
import com.aliyun.roompaas.biz.exposable.RoomChannel;
import com.aliyun.roompaas.biz.exposable.event.RoomInOutEvent;
import com.aliyun.roompaas.biz.exposable.model.Result;
import com.aliyun.roompaas.chat.SampleChatEventHandler;
import com.aliyun.roompaas.chat.exposable.ChatService;
import com.aliyun.roompaas.chat.exposable.event.CommentEvent;
import com.aliyun.roompaas.chat.exposable.event.MuteCommentEvent;
import com.aliyun.roompaas.live.SampleLiveEventHandler;
import com.aliyun.roompaas.live.exposable.LivePlayerService;
import com.aliyun.roompaas.live.exposable.LivePusherService;
import com.aliyun.roompaas.live.exposable.LiveService;
import com.aliyun.roompaas.live.exposable.event.LiveCommonEvent;
import com.aliyun.roompaas.player.exposable.CanvasScale;
import com.aliyun.roompaas.rtc.exposable.RtcService;
import com.aliyun.roompaas.rtc.exposable.RtcUserStatus;
import com.aliyun.roompaas.rtc.exposable.event.ConfUserEvent;
import com.aliyun.roompaas.uibase.helper.RecyclerViewHelper;
import com.aliyun.roompaas.uibase.util.ClipboardUtil;
import com.aliyun.roompaas.uibase.util.ViewUtil;
import com.aliyun.roompaas.uibase.util.immersionbar.ImmersionBar;
import com.android.volley.VolleyError;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.livestream.chat.ISystemMessage;
import com.drarevia.property.activities.livestream.help.KeyboardHelper;
import com.drarevia.property.activities.livestream.manager.RtcUserManager;
import com.drarevia.property.activities.livestream.model.MessageModel;
import com.drarevia.property.activities.livestream.model.RtcUser;
import com.drarevia.property.activities.livestream.rtc.IRtcDelegateReceiver;
import com.drarevia.property.activities.livestream.rtc.RtcDelegate;
import com.drarevia.property.activities.livestream.utils.AppUtil;
import com.drarevia.property.activities.livestream.view.LimitSizeRecyclerView;
import com.drarevia.property.base.OnReloadListener;
import com.drarevia.property.base.XTBaseActivity;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ClassroomActivity extends XTBaseActivity implements ISystemMessage, IRtcDelegateReceiver {
    public static final String TAG = "PlayLiveStreamActivity";
    /**
     * Must be created before ofRtcDelegate first runs, because the delegate is built with its
     * rtcRenderContainer.
     */
    private ClassroomView view;
    private static final boolean DEBUG_SCALE_MODE = false;
    /**
     * 当前聊天室的id
     */
    private String roomId;
    private ChatService chatService;
    private RoomChannel roomChannel;
    private EditText commentInput;
    private String nickname;
    private LimitSizeRecyclerView recyclerView;
    private RecyclerViewHelper<MessageModel> recyclerViewHelper;
    private LinearLayoutManager layoutManager;
    protected LivePusherService livePusherService;
    protected LivePlayerService livePlayerService;
    private KeyboardHelper keyboardHelper;
    private RtcService rtcService;
    private RtcDelegate rtcDelegate;
    private LiveService liveService;
    private RtcUserManager rtcUserManager;
    private View bottomLayout;
    /**
     * True after a remote or own RTC join succeeds, false again after being kicked offline; finish
     * reads it to decide whether to leave RTC.
     */
    private  boolean isJoin=false;
    private ImageView ivLiveClose;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        setXTContentView(R.layout.activity_play_live_stream);

        Intent intent = getIntent();
        // The nickname is read before the room is set up because initEndRoom enters the room with
        // it.
        roomId = intent.getStringExtra("roomId");
        nickname = DrareViaApplication.getInstance().getCurrentUser().getNickname();
        // initView runs first so the message list exists before any room event can add a line to
        // it.
        initView();
        initEndRoom();
        initKeyboard();
    }

    private void initEndRoom() {
        // On failure this only logs, so the channel, services, view, handlers and user manager all
        // stay unset.
        Result<RoomChannel> channel = RoomEngine.getInstance().getRoomChannel(roomId);
        if (channel.success) {
            logPrint("initEndRoom: success");
            roomChannel = channel.value;
            chatService = channel.value.getPluginService(ChatService.class);
            liveService = roomChannel.getPluginService(LiveService.class);
            livePlayerService = liveService.getPlayerService();
            livePusherService = liveService.getPusherService();
            // Entering is asynchronous; success leads to playing the live stream, and an error
            // shows the message and closes the screen.
            roomChannel.enterRoom(nickname, new Callback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    RoomDetail roomDetail = roomChannel.getRoomDetail();
                    onEnterRoomSuccess(roomDetail);
                }

                @Override
                public void onError(String errorMsg) {
                    logPrint("errorMsg: " + errorMsg);
                    Toast.makeText(ClassroomActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            // The view is created here, before ofRtcDelegate is called below, since the delegate
            // takes its RTC render container on first creation.
            view = new ClassroomView(this);
            rtcService = roomChannel.getPluginService(RtcService.class);
            chatService.addEventHandler(new ChatEventHandlerImpl());
            roomChannel.addEventHandler(new RoomEventHandlerImpl());
            liveService.addEventHandler(new LiveEventHandlerImpl());
            ofRtcDelegate().addEventHandler();
            // The manager tracks users from the room's enter and leave events and backs
            // getUserList.
            rtcUserManager = new RtcUserManager(roomChannel);
        } else {
            logPrint("initEndRoom: failure");
        }
    }

    private void initView() {
        commentInput = findViewById(R.id.room_comment_input);
        bottomLayout = findViewById(R.id.room_bottom_layout);
        recyclerView = findViewById(R.id.room_message_panel);
        ivLiveClose = (ImageView) findViewById(R.id.iv_live_close);
        ivLiveClose.setOnClickListener(v-> finish());

        // The panel grows with its content up to this height, after which it scrolls.
        int maxHeight = AppUtil.sp(180);
        recyclerView.setMaxHeight(maxHeight);
        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages at the bottom, next to the input.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        // Each row shows the message type followed by a full-width colon, then the content, with
        // the type drawn in the model's color.
        recyclerViewHelper = RecyclerViewHelper.of(recyclerView, R.layout.item_message, (holder, model, position, viewType) -> {
            TextView type = holder.getView(R.id.item_type);
            TextView content = holder.getView(R.id.item_content);
            type.setText(model.type + "：");
            content.setText(model.content);
            type.setTextColor(model.color);
            // A long press copies only the content, not the type, and confirms it with a toast.
            content.setOnLongClickListener(v -> {
                String text = model.content;
                ClipboardUtil.copyText(text);
                showToast("已复制: " + text);
                return true;
            });
        });
        // Only the send action submits; other actions return false so the keyboard handles them as
        // usual.
        commentInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                onCommentSubmit();
                return true;
            }
            return false;
        });
    }

    /**
     * Sends the trimmed input text; a blank or whitespace-only entry shows a prompt and sends
     * nothing.
     */
    private void onCommentSubmit() {
        String comment = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            showToast("请输入评论内容");
            return;
        }
        chatService.sendComment(comment, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                // Only after the server accepts the comment is the input cleared and the keyboard
                // hidden, so a failed send keeps the text for another try.
                commentInput.setText(null);
                keyboardHelper.shrinkByEditText(commentInput);
            }

            @Override
            public void onError(String errorMsg) {
                showToast("发送失败: " + errorMsg);
            }
        });
    }

    private void onEnterRoomSuccess(RoomDetail roomDetail) {
        tryPlayLive();
    }

    /**
     * Called after entering the room, when a live starts and after being kicked from RTC.
     */
    public void tryPlayLive() {
        livePlayerService.setViewContentMode(parseScaleMode());
        // Read once, before both asynchronous calls, so the later play callback judges with this
        // value and not a fresh one.
        boolean hasLive = liveService.hasLive();
        // The live detail is only used for logging its status; statuses other than the three
        // handled below log just the raw value.
        liveService.getLiveDetail(new Callback<LiveDetail>() {
            @Override
            public void onSuccess(LiveDetail data) {
                if (data == null) {
                    return;
                }
                logPrint("onSuccess: " + data.liveInfo.status);
                switch (data.liveInfo.status) {
                    case 0:
                        logPrint("直播未开始!");
                        break;
                    case 1:
                        logPrint("直播中!");
                        break;
                    case 2:
                        logPrint("直播已结束!");
                        break;
                }
            }

            @Override
            public void onError(String errorMsg) {
                logPrint("onError: " + errorMsg);
            }
        });

        // The video view is rendered before the check, and the screen closes when there is no RTC
        // session or no live; a play error only shows a toast.
        livePlayerService.tryPlay(new Callback<View>() {
            @Override
            public void onSuccess(View videoView) {
                updateRoadRender(videoView);
                if (!ofRtcDelegate().hasRtc() || !hasLive) {
                    showToast("直播未开始！");
                    finish();
                }
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    private void updateRoadRender(View videoView) {
        // With no view yet, the container is null and nothing is rendered.
        final ViewGroup roadRenderContainer = view != null ? view.roadRenderContainer : null;
        // Any surface view already at the container's top level is removed first so a replayed
        // stream does not stack a second one.
        ViewUtil.removeSelfSafely(ViewUtil.findFirstSurfaceViewAtLevel0(roadRenderContainer));
        if (videoView != null) {
            // 正在使用此View, 不要被内部复用, 所以打上标记;
            videoView.setTag(2021091500, videoView.hashCode());
        }
        ViewUtil.addChildMatchParentSafely(true, roadRenderContainer, videoView);
    }

    /**
     * Always returns the same fixed mode, regardless of DEBUG_SCALE_MODE.
     */
    @CanvasScale.Mode
    private int parseScaleMode() {
        return 2;
    }

    /**
     * Creates the delegate lazily on first use and reuses it afterwards, so it is bound to the
     * channel, services and view present at that first call.
     */
    private RtcDelegate ofRtcDelegate() {
        if (rtcDelegate == null) {
            rtcDelegate = new RtcDelegate(this, this, getRoomUserId(), nickname, roomChannel,
                    rtcService, livePlayerService, view.rtcRenderContainer, this);
        }
        return rtcDelegate;
    }

    public String getRoomUserId() {
        // Returns an empty string instead of null when no channel was obtained.
        return roomChannel != null ? roomChannel.getUserId() : "";
    }

    @Override
    public void addSystemMessage(String msg) {
        // RTC and SDK callbacks may arrive off the main thread, so the list update runs directly
        // only on the main thread and is posted there otherwise.
        final Runnable task = () -> addMessages(msg);
        if (Check.checkMainThread()) {
            task.run();
        } else {
            ThreadUtil.runOnUiThread(task);
        }
    }

    public void addMessages(String msg) {
        addMessage("系统提示:", msg);
    }

    private void addMessage(String type, String msg) {
        // Wraps one message as a one-element list so both overloads share the same add-and-scroll
        // path.
        addMessage(Collections.singletonList(new MessageModel(type, msg)));
    }

    private void addMessage(List<MessageModel> messages) {
        recyclerViewHelper.addData(messages);
        // Scrolls to the last index after the add, e.g. with four items it scrolls to position 3.
        layoutManager.scrollToPositionWithOffset(recyclerViewHelper.getItemCount() - 1, Integer.MIN_VALUE);
        // 100ms后强制重绘列表
        recyclerView.postDelayed(() -> recyclerView.invalidate(), 100);
    }

    @Override
    public void onLoadingComplete() {

    }
    @Override
    public void onRtcStart() {
        logPrint("onRtcStart");
    }

    @Override
    public void onRtcEnd() {
        logPrint("onRtcEnd");
        // Ending RTC leaves through the delegate's own leave process.
        ofRtcDelegate().leaveRtcProcess();
    }

    @Override
    public void onRtcGetKickedOffline() {
        // Cleared first so a later finish does not try to leave an RTC session that has already
        // dropped this user.
        isJoin=false;
        logPrint("onRtcGetKickedOffline");
        // C端用户收到被踢下线事件, 重新播主流
        tryPlayLive();
    }

    @Override
    public void onRtcLinkRequestRejected() {
        logPrint("onRtcLinkRequestRejected");
    }

    @Override
    public void onRtcRemoteJoinSuccess(ConfUserEvent event) {
        isJoin = true;
    }

    @Override
    public void onRtcRemoteJoinError(String msg) {
        // Owners get no toast for remote join errors; only other users see the message.
        if (!isOwner()) {
            showToast(msg);
            logPrint(msg);
        }
    }

    @Override
    public void onRtcJoinRtcSuccess() {
        logPrint("onRtcJoinRtcSuccess");
        // Only a non-owner is marked as joined, so finish leaves RTC only for those users.
        if (!roomChannel.isOwner()) {
            isJoin = true;
        }
    }

    @Override
    public void onRtcJoinRtcError(String msg) {
        logPrint("onRtcJoinRtcError:"+msg);
        if (!isOwner()) {
            showToast(msg);
            logPrint(msg);
        }
    }

    @Override
    public void onUpdateSelfMicStatus(boolean enableAudio) {
        logPrint("onUpdateSelfMicStatus:"+enableAudio);
    }

    @Override
    public void startRoadPublishSuccess() {
        logPrint("startRoadPublishSuccess");
    }

    @Override
    public void updateUser(Collection<RtcUser> users) {
       logPrint("updateUser");
    }

    @Override
    public void usersLeave(ConfUserEvent event) {
       logPrint("usersLeave");
    }

    @Override
    public List<RtcUser> getUserList() {
        // Returns null when the room could not be set up and the manager was never created.
        return rtcUserManager != null ? rtcUserManager.getUserList() : null;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The view gets the new orientation before the superclass handles the change.
        view.setOrientation(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }
    /**
     * 初始化键盘
     */
    private void initKeyboard() {
        keyboardHelper = new KeyboardHelper(this);
        // Both keyboard callbacks do nothing; the helper is still needed because onCommentSubmit
        // hides the keyboard through it.
        keyboardHelper.setOnSoftKeyBoardChangeListener(new KeyboardHelper.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });
    }
    @Override
    protected void onNetStateChanged(boolean isNetConnect) {

    }

    @Override
    protected void onShowEmptyView(OnReloadListener onReloadListener) {

    }

    @Override
    protected void onShowErrorView(VolleyError error, OnReloadListener onReloadListener) {

    }

    @Override
    protected void onShowLoadingView() {

    }

    public boolean isOwner() {
        // False when no channel exists, so RTC errors are then shown as for a normal user.
        return roomChannel != null && roomChannel.isOwner();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        logPrint("onDestroy");
        // Releases the RTC delegate only here, after finish has already left RTC and the room.
        Utils.destroy(rtcDelegate);
    }
    @Override
    public void finish() {
        // Leaving runs after the superclass finish, so the close button, errors, no-live results
        // and live-stop events all leave RTC and the room on this one path.
        super.finish();
        logPrint("finish");
        if (isJoin) {
            ofRtcDelegate().leaveRtc(false);
        }
        if (roomChannel != null) {
            // The leave result is only logged.
            roomChannel.leaveRoom(new Callbacks.Log(TAG, "leave room"));
        }
    }
    public void logPrint(String msg) {
        // All logging of this screen goes through LogUtil at error level.
        LogUtil.e(msg);
    }
    /**
     * Turns room entry and exit events into system messages and keeps the RTC user list in step.
     */
    private class RoomEventHandlerImpl extends SampleRoomEventHandler {
        @Override
        public void onEnterOrLeaveRoom(RoomInOutEvent event) {
            if (event.enter) {
                // The welcome notice is added on every entry event, so it appears again whenever
                // someone enters.
                addSystemMessage("欢迎大家来到直播间！直播间内严禁出现违法违规、低俗色情、吸烟酗酒等内容，若有违规行为请及时举报。");
                addSystemMessage(event.nick + "进入了房间");
                RtcUser user = new RtcUser();
                user.userId = event.userId;
                user.nick = event.nick;
                // New users start in the LEAVE status, as they have not joined RTC yet.
                user.status = RtcUserStatus.LEAVE;
                rtcUserManager.addUser(user);
            } else {
                addSystemMessage(event.nick + "离开了房间");
                // Removal is by user id, matching the id recorded on entry.
                rtcUserManager.removeUser(event.userId);
            }
        }
    }
    /**
     * Shows incoming comments with the sender's nickname as the type, and mute or unmute notices
     * as system messages.
     */
    private class ChatEventHandlerImpl extends SampleChatEventHandler {
        @Override
        public void onCommentReceived(CommentEvent event) {
            addMessage(event.creatorNick, event.content);
        }

        @Override
        public void onCommentMutedOrCancel(MuteCommentEvent event) {
            String state = event.mute ? "禁言" : "取消禁言";
            // When the muted user is the current user, "您" (you) replaces the nickname; e.g.
            // muting another user named Tom gives "Tom被管理员禁言了".
            String userNick = TextUtils.equals(roomChannel.getUserId(), event.muteUserOpenId)
                    ? "您" : event.muteUserNick;
            addSystemMessage(String.format("%s被管理员%s了", userNick, state));
        }
    }
    /**
     * Reacts to the live stream starting or stopping.
     */
    private class LiveEventHandlerImpl extends SampleLiveEventHandler {
        @Override
        public void onLiveStarted(LiveCommonEvent event) {
            logPrint("onLiveStarted");
            addSystemMessage("直播已开始");
            // Playback is retried once the live starts, because tryPlayLive closes the screen when
            // it finds no live.
            tryPlayLive();
        }

        @Override
        public void onLiveStopped(LiveCommonEvent event) {
            showToast("直播已结束");
            // A stopped live ends the screen, which also leaves RTC and the room through finish.
            finish();
        }
    }
}
