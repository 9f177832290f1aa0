// Stand-in for the Easemob 2.x chat SDK's com.easemob.chat.MessageBody (chat service, not served by
// any registry): the content of a chat message; TextMessageBody is the only kind the app sends.
package com.easemob.chat;

public abstract class MessageBody {
}
