// Stand-in for the Easemob 2.x chat SDK's com.easemob.chat.EMMessage (chat service, not served by any
// registry): one chat message kept in memory, with its direction, sender, time and string attributes.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VOICE, VIDEO, LOCATION, FILE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    /** SEND for a message this side sent, RECEIVE for one it got. */
    public Direct direct;
    private final Type type;
    private final String from;
    private final long msgTime;
    private final Map<String, String> attributes = new HashMap<>();
    private MessageBody body;
    private String to;

    public EMMessage(Type type, Direct direct, String from, long msgTime) {
        this.type = type;
        this.direct = direct;
        this.from = from;
        this.msgTime = msgTime;
    }

    /**
     * A new message the logged-in user sends now; its body and receiver are set afterwards.
     */
    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND, EMChatManager.getInstance().getCurrentUser(),
                System.currentTimeMillis());
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    /** The user name the message goes to. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /**
     * @throws EaseMobException when the message has no such attribute
     */
    public String getStringAttribute(String name) throws EaseMobException {
        String value = attributes.get(name);
        if (value == null) {
            throw new EaseMobException("attribute " + name + " not found");
        }
        return value;
    }
}
