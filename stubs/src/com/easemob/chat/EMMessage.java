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

    public EMMessage(Type type, Direct direct, String from, long msgTime) {
        this.type = type;
        this.direct = direct;
        this.from = from;
        this.msgTime = msgTime;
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
