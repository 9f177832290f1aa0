package com.drarevia.property.activities.notice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.drarevia.property.R;
import com.drarevia.property.activities.easemob.ChatActivity;
import com.drarevia.property.adapters.ChatHistoryAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.EaseMobUser;
import com.drarevia.property.events.ReceivedMessageEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecentMessageActivity extends XTActionBarActivity {
    private static final String TAG = RecentMessageActivity.class.getSimpleName();
    private ListView mRecentMsgListView;
    private ChatHistoryAdapter chatHistoryAdapter;
    private static final int REQ_CODE_TO_CHAT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a conflict flag was saved, the method returns before setting any content,
        // registering with EventBus or building the list.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
        // This registration is removed in onDestroy. The event handler below depends on it.
        EventBus.getDefault().register(this);
        setXTContentView(R.layout.activity_recent_message);
        initActionBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_recent_message);
    }

    private void initView() {
        mRecentMsgListView = (ListView) findViewById(R.id.recentMsg_listView);
        List<EaseMobUser> usernames = loadUsersWithRecentChat();
        if (usernames == null || usernames.size() <= 0) {
            onShowEmptyView(null);
        } else {
            // When there are no conversations, no adapter is created here, and refreshRecent
            // builds it later.
            chatHistoryAdapter = new ChatHistoryAdapter(this, 1, usernames);
            mRecentMsgListView.setAdapter(chatHistoryAdapter);
        }
        mRecentMsgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EaseMobUser user = chatHistoryAdapter.getItem(position);
                Intent intent = ChatActivity.makeSingleChatIntent(RecentMessageActivity.this, user.getUsername(), user.getNick(), user.getAvatar(),"","","");
                // The request code makes onActivityResult refresh the list whatever result the
                // chat returns.
                startActivityForResult(intent, REQ_CODE_TO_CHAT);
            }
        });
        registerForContextMenu(mRecentMsgListView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete_conversation) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            EaseMobUser tobeDeleteUser = chatHistoryAdapter.getItem(menuInfo.position);
            // The conversation is removed from the SDK first and then from the adapter, so a later
            // refresh does not bring it back.
            EMChatManager.getInstance().deleteConversation(tobeDeleteUser.getUsername(), false);
            chatHistoryAdapter.remove(tobeDeleteUser);
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_TO_CHAT) {
            refreshRecent();
        }
    }

    /**
     * The default EventBus thread mode delivers this on the posting thread, which is why
     * refreshRecent switches to the UI thread.
     */
    @Subscribe
    public void onEventMainThread(ReceivedMessageEvent event) {
        refreshRecent();
    }

    public void refreshRecent() {
        Log.d(TAG, "refreshRecent");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadingComplete();
                // No adapter yet when the list was empty at start
                if (chatHistoryAdapter == null) {
                    chatHistoryAdapter = new ChatHistoryAdapter(RecentMessageActivity.this, 1, loadUsersWithRecentChat());
                    mRecentMsgListView.setAdapter(chatHistoryAdapter);
                    return;
                }
                // The list is rebuilt from all conversations rather than patched, so ordering and
                // names always follow the latest messages.
                chatHistoryAdapter.clear();
                chatHistoryAdapter.addAll(loadUsersWithRecentChat());
                chatHistoryAdapter.notifyDataSetChanged();
            }
        });
    }

    private List<EaseMobUser> loadUsersWithRecentChat() {
        List<EaseMobUser> usernames = new ArrayList<>();
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        if(null!=conversations&&conversations.size()>0) {
            for (Object objKey : conversations.keySet()) {
                EMConversation conversation = conversations.get(objKey);
                if(null!=conversation) {
                    // Null or empty conversations are skipped, so every listed user has a last
                    // message for the sort to read.
                    if (conversation.getMsgCount() > 0) {
                        EMMessage lastMessage = conversation.getLastMessage();
                        String tName = "";
                        String tPhoto = "";
                        // The "t" attributes are read from messages this side sent, and the plain
                        // attributes from received ones. A missing attribute is logged, and the
                        // value stays "" or whatever was read before it.
                        if(lastMessage.direct == EMMessage.Direct.SEND){
                            try {
                                tName = lastMessage.getStringAttribute("tnickname");
                                tPhoto = lastMessage.getStringAttribute("tphoto");
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                        }else {
                            try {
                                tName = lastMessage.getStringAttribute("nickname");
                                tPhoto = lastMessage.getStringAttribute("photo");
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                        }
                        EaseMobUser user = new EaseMobUser(conversation.getUserName());
                        user.setNick(tName);
                        user.setAvatar(tPhoto);
                        user.setCommunityName("");
                        user.setIdentity("");
                        usernames.add(user);
                    }
                }
            }
            // Sorting runs only when there was at least one conversation. An empty result comes
            // back unsorted and empty.
            sortUserByLastChatTime(usernames);
        }
        return usernames;
    }

    private void sortUserByLastChatTime(List<EaseMobUser> usernames){
        // Newest conversation first. Explicit -1/0/1 results avoid overflow when subtracting two
        // long timestamps.
        Collections.sort(usernames, new Comparator<EMContact>() {
            @Override
            public int compare(final EMContact user1, final EMContact user2) {
                EMConversation conversation1 = EMChatManager.getInstance().getConversation(user1.getUsername());
                EMConversation conversation2 = EMChatManager.getInstance().getConversation(user2.getUsername());
                EMMessage user2LastMessage = conversation2.getLastMessage();
                EMMessage user1LastMessage = conversation1.getLastMessage();
                if(user2LastMessage.getMsgTime() == user1LastMessage.getMsgTime()){
                    return 0;
                }else if(user2LastMessage.getMsgTime() > user1LastMessage.getMsgTime()){
                    return 1;
                }else{
                    return -1;
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
