/*
 * Carries a list of unread-message counters, each pairing a type String with a messagenum String,
 * exposed through plain getters and setters.
 */
package com.drarevia.property.entities;

import java.util.List;

public class UnReadMessageResponseEntity {

    private List<UnreadMessageNumEntity> messages;

    public List<UnreadMessageNumEntity> getMessages() {
        return messages;
    }

    public void setMessages(List<UnreadMessageNumEntity> messages) {
        this.messages = messages;
    }

    public static class UnreadMessageNumEntity {

        private String type;
        /**
         * The count is stored as text, so a caller that totals counts must parse each value and
         * handle null.
         */
        private String messagenum;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMessagenum() {
            return messagenum;
        }

        public void setMessagenum(String messagenum) {
            this.messagenum = messagenum;
        }
    }
}
