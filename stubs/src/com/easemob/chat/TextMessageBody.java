// Stand-in for the Easemob 2.x chat SDK's com.easemob.chat.TextMessageBody (chat service, not served
// by any registry): the text of a chat message.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
