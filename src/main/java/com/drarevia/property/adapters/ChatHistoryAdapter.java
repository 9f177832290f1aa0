/*
 * Each row is one chat conversation: the row's user picks the conversation by username from the
 * chat manager, and that conversation's last message and unread count fill the message, time and
 * badge views. The user's own data gives the avatar and the name, and the username is shown
 * whenever the nickname is empty. Rows are recycled, so every view in a row is set again on each
 * bind, including the empty text used when there is nothing to show.
 */
package com.drarevia.property.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarevia.property.R;
import com.drarevia.property.easemob.utils.EaseMobUtils;
import com.drarevia.property.entities.EaseMobUser;
import com.drarevia.property.utils.AlbumDisplayUtils;
import com.drarevia.property.utils.StringUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 最近聊天：每行一个会话，显示对方头像、昵称（无昵称时为用户名）、最后一条消息、时间和未读数。
 * The list given is the adapter's own, so remove, clear and addAll change it.
 */
public class ChatHistoryAdapter extends ArrayAdapter<EaseMobUser> {

    /**
     * One formatter per adapter, reused for every row; it turns the last message's millisecond
     * time into this full text before StringUtils.getNewDate reshapes it for display.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public ChatHistoryAdapter(Context context, int resource, List<EaseMobUser> users) {
        super(context, resource, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_chat_history_item, parent, false);
        }
        EaseMobUser user = getItem(position);
        EMConversation conversation = EMChatManager.getInstance().getConversation(user.getUsername());
        // A null last message, as in a conversation with nothing in it, leaves both the message
        // and the time views empty.
        EMMessage last = conversation.getLastMessage();
        AlbumDisplayUtils.displayAvatarAlbumFromCDN((ImageView) convertView.findViewById(R.id.chat_history_avatar),
                user.getAvatar(), 40.0F);
        ((TextView) convertView.findViewById(R.id.chat_history_name))
                .setText(TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick());
        ((TextView) convertView.findViewById(R.id.chat_history_message))
                .setText(last == null ? "" : EaseMobUtils.getMessageDigest(last, getContext()));
        ((TextView) convertView.findViewById(R.id.chat_history_time))
                .setText(last == null ? "" : StringUtils.getNewDate(timeFormat.format(new Date(last.getMsgTime()))));
        TextView unread = (TextView) convertView.findViewById(R.id.chat_history_unread);
        // The badge is hidden at a count of zero; with 3 unread messages it shows and reads "3".
        unread.setVisibility(conversation.getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(conversation.getUnreadMsgCount()));
        return convertView;
    }
}
