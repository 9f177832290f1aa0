/*
 * Robolectric tests of the chat screens. The first test reaches the customer-service chat through
 * Mine, settings and the FAQ page. The second also chats with a seeded family member and then
 * works with the recent-chats list. Sent messages are checked both on screen and through
 * EMChatManager conversations keyed by user id: "kefu_c1" for customer service and the neighbour's
 * uid for the family chat. customerServiceChat() and send() are the shared steps the tests chain
 * together.
 */
package com.drarevia.property.activities.easemob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.R;
import com.drarevia.property.StandIn;
import com.drarevia.property.activities.MainActivity;
import com.drarevia.property.activities.notice.RecentMessageActivity;
import com.drarevia.property.api.API;
import com.drarevia.property.utils.EncryptUtils;
import com.easemob.chat.EMChatManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Chats: the customer-service chat behind the FAQ page, a chat with a family member, the recent chats. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final String PHONE = "13800000071";
    private static final String PASSWORD = "abc123";

    @Before
    public void setUp() {
        StandIn.fresh();
        shadowOf(DrareViaApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        // EMChatManager is a process-wide singleton; logging it out before each test starts every
        // test without a chat session from an earlier one.
        EMChatManager.getInstance().logout();
    }

    /** Mine › settings › FAQ › customer service: the chat with the community's customer service. */
    private static Activity customerServiceChat(MainActivity main) {
        main.performClick(MainActivity.TAB_MINE);
        main.findViewById(R.id.setting_img).performClick();
        Activity settings = StandIn.next(main);
        settings.findViewById(R.id.feedback_btn).performClick();
        Activity faq = StandIn.next(settings);
        // The FAQ page must have loaded API.COMMON_PROBLEM_URL into its web view before its chat
        // button is used.
        assertEquals(API.COMMON_PROBLEM_URL, shadowOf((WebView) faq.findViewById(R.id.content_web)).getLastLoadedUrl());
        faq.findViewById(R.id.feedback_chat_btn).performClick();
        return StandIn.next(faq);
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
        // Waiting for the text to show lets callers count the conversation's messages right after
        // send() returns.
        StandIn.idleUntil(() -> StandIn.texts(chat).contains(text));
    }

    @Test
    public void aMessageToCustomerServiceShowsInTheConversation() {
        StandIn.register(PHONE, PASSWORD);
        Activity chat = customerServiceChat(StandIn.logIn(PHONE, PASSWORD));
        assertTrue(chat instanceof ChatActivity);
        assertTrue(StandIn.texts(chat).contains("客服"));

        send(chat, "门禁卡丢了怎么补办？");
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());
        // Sending clears the input and adds exactly one message to the customer-service
        // conversation.
        assertEquals(1, EMChatManager.getInstance().getConversation("kefu_c1").getMsgCount());

        // blank input is refused
        ((EditText) chat.findViewById(R.id.chat_input)).setText("   ");
        chat.findViewById(R.id.chat_send).performClick();
        // The count stays at one, so text made only of spaces is handled like empty text.
        assertEquals(1, EMChatManager.getInstance().getConversation("kefu_c1").getMsgCount());
    }

    @Test
    public void recentChatsListTheConversationsAndOneIsOpenedAndOneDeleted() {
        // a neighbour who lives in the same house
        StandIn.seed("{\"users\":[{\"uid\":\"u72\",\"phone\":\"13800000072\",\"pwd\":\""
                + EncryptUtils.md5Str(PASSWORD).toUpperCase() + "\",\"nickname\":\"阿芳\",\"createtime\":\"2024-05-01 09:00:00\",\"houses\":[{"
                + "\"communityid\":\"c1\",\"isbound\":\"Y\",\"houseid\":\"h101\",\"housename\":\"1栋1单元101室\"}]}]}");
        StandIn.register(PHONE, PASSWORD);
        MainActivity main = StandIn.logIn(PHONE, PASSWORD);
        StandIn.bindHouse(main, "A010100001");

        main.findViewById(R.id.mine_home).performClick();
        Activity family = StandIn.next(main);
        ExpandableListView members = (ExpandableListView) family.findViewById(R.id.family_list);
        // The family list loads asynchronously; a group must exist before group 0 can be expanded
        // to show its members.
        StandIn.idleUntil(() -> members.getExpandableListAdapter() != null && members.getExpandableListAdapter().getGroupCount() > 0);
        members.expandGroup(0);
        StandIn.idleUntil(() -> StandIn.viewWithText(members, "阿芳") != null);
        View neighbour = StandIn.viewWithText(members, "阿芳");
        // Climbs to the direct child of the expandable list so the click gets the row view and its
        // flat position.
        while (neighbour.getParent() != members) {
            neighbour = (View) neighbour.getParent();
        }
        members.performItemClick(neighbour, members.getPositionForView(neighbour), 0);
        send(StandIn.next(family), "今晚一起遛狗吗");
        // Two conversations now exist, one with the neighbour and one with customer service, which
        // is what the recent list must show.
        send(customerServiceChat(main), "快递柜坏了");

        main.performClick(MainActivity.TAB_HOME);
        main.findViewById(R.id.home_recent_chat).performClick();
        Activity recent = StandIn.next(main);
        assertTrue(recent instanceof RecentMessageActivity);
        ListView list = (ListView) recent.findViewById(R.id.recentMsg_listView);
        // One row per conversation, each with the partner's name and the last message sent.
        StandIn.idleUntil(() -> list.getChildCount() == 2);
        assertTrue(StandIn.texts(recent).containsAll(Arrays.asList("阿芳", "今晚一起遛狗吗", "客服", "快递柜坏了")));

        View kefu = StandIn.viewWithText(list, "客服");
        while (kefu.getParent() != list) {
            kefu = (View) kefu.getParent();
        }
        list.performItemClick(kefu, list.getPositionForView(kefu), 0);
        // Opening a recent chat starts the chat screen for a result, with the conversation id
        // passed as the userId extra.
        Intent toChat = shadowOf(recent).getNextStartedActivityForResult().intent;
        assertEquals("kefu_c1", toChat.getStringExtra("userId"));

        View fang = StandIn.viewWithText(list, "阿芳");
        while (fang.getParent() != list) {
            fang = (View) fang.getParent();
        }
        fang.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除该聊天", menu.getListView().getAdapter().getItem(0).toString());
        // The first long-press menu item deletes the chat.
        shadowOf(menu).clickOnItem(0);
        StandIn.idleUntil(() -> list.getChildCount() == 1);
        assertFalse(StandIn.texts(recent).contains("阿芳"));
        // Deleting removes the row and also drops the neighbour's conversation (keyed u72) from
        // the chat manager.
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("u72"));
    }
}
