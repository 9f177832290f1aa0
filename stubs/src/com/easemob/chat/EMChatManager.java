// Stand-in for the Easemob 2.x chat SDK's com.easemob.chat.EMChatManager (chat service, not served by
// any registry). No chat server can be reached here: accounts, the logged-in user and the
// conversations are kept in memory for the life of the process, and calls answer at once.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {

    /** Error code of createAccountOnServer for a user name that is taken. */
    private static final int USER_ALREADY_EXISTS = -1015;
    /** Error code of login for an unknown user or a wrong password. */
    private static final int INVALID_USER_OR_PASSWORD = -1005;

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, String> accounts = new HashMap<>();
    private final Hashtable<String, EMConversation> conversations = new Hashtable<>();
    private String currentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * @throws EaseMobException code -1015 when the user name is taken
     */
    public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
        if (accounts.containsKey(username)) {
            throw new EaseMobException(USER_ALREADY_EXISTS, "user already exists");
        }
        accounts.put(username, password);
    }

    /**
     * Answers on the calling thread: onSuccess for a known user with the right password, onError
     * otherwise.
     */
    public void login(String username, String password, EMCallBack callback) {
        boolean ok;
        synchronized (this) {
            ok = password != null && password.equals(accounts.get(username));
            if (ok) {
                currentUser = username;
            }
        }
        if (callback != null) {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onError(INVALID_USER_OR_PASSWORD, "invalid user or password");
            }
        }
    }

    /**
     * Forgets the logged-in user and that user's conversations.
     */
    public synchronized void logout() {
        currentUser = null;
        conversations.clear();
    }

    /** The logged-in user name, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /**
     * Conversations are always in memory, so there is nothing to load.
     */
    public void loadAllConversations() {
    }

    /** A copy of all conversations, keyed by the other party's user name. */
    public Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<>(conversations);
    }

    /**
     * The conversation with this user; an empty one is created when there is none yet.
     */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /**
     * Removes the conversation with its messages (they are only held in memory, so deleteMessages
     * changes nothing).
     *
     * @return false when there was no such conversation
     */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        return conversations.remove(username) != null;
    }

    /**
     * Sending means keeping the message in the conversation with its receiver; answers onSuccess
     * on the calling thread.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        getConversation(message.getTo()).addMessage(message);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void activityResumed() {
    }

    /** Unread messages over all conversations. */
    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }
}
