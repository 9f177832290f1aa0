/*
 * Runs a one-to-one text chat through the EaseMob SDK. onCreate loads the conversation named by
 * the "userId" extra, clears its unread count and lists all of its messages. sendText builds a
 * text message with sender and receiver display attributes and sends it. On success, the list is
 * reloaded from the conversation. MessageAdapter picks the left or right bubble for each row from
 * the message direction.
 */
package com.drarevia.property.activities.easemob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.StringUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.melnotia.xtlibs.AdapterBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 单聊：显示与一个用户的会话消息，并可发送文字消息。
 * Extras: "userId" (the other user's chat name), "toUserNickName" and "toUserAvatar".
 * A sent message carries the sender's "nickname"/"photo" and the receiver's "tnickname"/"tphoto",
 * which the recent-chat list and the new-message notification read.
 */
public class ChatActivity extends XTActionBarActivity {
    private static final String TAG = ChatActivity.class.getSimpleName();

    private String toUserId;
    private String toUserNickName;
    private String toUserAvatar;

    private EMConversation conversation;
    private MessageAdapter mAdapter;
    private ListView mMessageList;
    private EditText mInput;

    /**
     * The last three values are passed empty by every caller and are not used here.
     */
    public static Intent makeSingleChatIntent(Context context, String userId, String toUserNickName,
                                              String toUserAvatar, String extra1, String extra2, String extra3) {
        // Only the first three values are stored as extras.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("toUserNickName", toUserNickName);
        intent.putExtra("toUserAvatar", toUserAvatar);
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toUserId = getIntent().getStringExtra("userId");
        toUserNickName = getIntent().getStringExtra("toUserNickName");
        toUserAvatar = getIntent().getStringExtra("toUserAvatar");
        setXTContentView(R.layout.activity_chat);
        getXTActionBar().setTitleText(TextUtils.isEmpty(toUserNickName) ? "聊天" : toUserNickName);

        // The conversation is keyed by the other user's chat name, which is the same id that
        // sendText sets as the receiver.
        conversation = EMChatManager.getInstance().getConversation(toUserId);
        // The unread count is reset as soon as the chat is opened, before any message is shown.
        conversation.resetUnreadMsgCount();

        mMessageList = (ListView) findViewById(R.id.chat_list);
        mInput = (EditText) findViewById(R.id.chat_input);
        // The adapter starts with the conversation's current messages. refreshMessages later
        // replaces the whole list.
        mAdapter = new MessageAdapter(conversation.getAllMessages(), this);
        mMessageList.setAdapter(mAdapter);
        // The list scrolls to the last row, so the newest message is visible.
        mMessageList.setSelection(mAdapter.getCount() - 1);
        findViewById(R.id.chat_send).setOnClickListener(v -> sendText());
    }

    /**
     * Sends the typed text as it is; blank input is refused.
     */
    private void sendText() {
        String text = mInput.getText().toString();
        // Whitespace-only input is refused, but the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(text.trim())) {
            showToast(getString(R.string.edit_text_be_empty));
            return;
        }
        UserInfoEntity me = DrareViaApplication.getInstance().getCurrentUser();
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        // The receiver is the same id that the conversation was opened with.
        message.setReceipt(toUserId);
        // Missing values are replaced with empty strings, so every sent message carries all four
        // attributes.
        message.setAttribute("nickname", me == null ? "" : nonNull(me.getNickname()));
        message.setAttribute("photo", me == null ? "" : nonNull(me.getHeadphoto()));
        message.setAttribute("tnickname", nonNull(toUserNickName));
        message.setAttribute("tphoto", nonNull(toUserAvatar));
        // Both result callbacks touch views, so their work is posted with runOnUiThread.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    // The input is cleared only on success. After an error, the typed text stays
                    // for another try.
                    mInput.setText("");
                    refreshMessages();
                });
            }

            @Override
            public void onError(int code, String error) {
                // The SDK's error text is shown as it is. The list is not refreshed.
                runOnUiThread(() -> showToast("发送失败：" + error));
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void refreshMessages() {
        // The list is read again from the conversation, so the new message appears together with
        // any others received meanwhile.
        mAdapter.setDataList(conversation.getAllMessages());
        mAdapter.notifyDataSetChanged();
        mMessageList.setSelection(mAdapter.getCount() - 1);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * One row a message: received ones on the left with the sender's photo, sent ones on the right
     * with the current user's photo.
     */
    private class MessageAdapter extends AdapterBase<EMMessage> {
        /**
         * One formatter per adapter. It is used only from getView on the UI thread.
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        MessageAdapter(List<EMMessage> data, Context context) {
            super(data, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_chat_message_item, parent, false);
            }
            EMMessage message = getItem(position);
            TextView time = obtainViewFromViewHolder(convertView, R.id.chat_time);
            View receivedLayout = obtainViewFromViewHolder(convertView, R.id.chat_received_layout);
            View sentLayout = obtainViewFromViewHolder(convertView, R.id.chat_sent_layout);
            // The message time is formatted as yyyy-MM-dd HH:mm:ss and then passed through
            // StringUtils.getNewDate before display.
            time.setText(StringUtils.getNewDate(timeFormat.format(new Date(message.getMsgTime()))));
            // Messages whose body is not text show an empty bubble.
            String text = message.getBody() instanceof TextMessageBody
                    ? ((TextMessageBody) message.getBody()).getMessage() : "";
            // Both layouts are set on every call because recycled row views may still show the
            // other direction.
            if (message.direct == EMMessage.Direct.SEND) {
                receivedLayout.setVisibility(View.GONE);
                sentLayout.setVisibility(View.VISIBLE);
                TextView content = obtainViewFromViewHolder(convertView, R.id.chat_sent_text);
                ImageView avatar = obtainViewFromViewHolder(convertView, R.id.chat_sent_avatar);
                content.setText(text);
                UserInfoEntity me = DrareViaApplication.getInstance().getCurrentUser();
                // A sent message always shows the current user's photo, not the photo stored in
                // the message. With no current user, null is passed.
                AlbumDisplayUtils.displayAvatarAlbumFromCDN(avatar, me == null ? null : me.getHeadphoto(), 40.0F);
            } else {
                sentLayout.setVisibility(View.GONE);
                receivedLayout.setVisibility(View.VISIBLE);
                TextView content = obtainViewFromViewHolder(convertView, R.id.chat_received_text);
                ImageView avatar = obtainViewFromViewHolder(convertView, R.id.chat_received_avatar);
                content.setText(text);
                // A received message uses its own "photo" attribute. If the attribute is missing,
                // the SDK throws and the avatar given by the caller is kept.
                String photo = toUserAvatar;
                try {
                    photo = message.getStringAttribute("photo");
                } catch (EaseMobException e) {
                    // no photo attribute: the avatar passed in by the caller
                }
                AlbumDisplayUtils.displayAvatarAlbumFromCDN(avatar, photo, 40.0F);
            }
            return convertView;
        }
    }
}
