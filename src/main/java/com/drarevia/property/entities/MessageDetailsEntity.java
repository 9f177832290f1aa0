/*
 * Plain holder for an allrownum string and a list of MessagesEntity records, filled through
 * setters. Unlike the other entities here it is not Parcelable, so it cannot be written into a
 * Parcel as it stands.
 */
package com.drarevia.property.entities;

import java.util.List;

public class MessageDetailsEntity {

    private String allrownum;
    /**
     * Null until setMessages is called. The getter returns the same list reference that was set,
     * so changes made through it are seen by every holder of that list.
     */
    private List<MessagesEntity> messages;
    public void setMessages(List<MessagesEntity> messages) {
        this.messages = messages;
    }
    public List<MessagesEntity> getMessages() {
        return messages;
    }

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    /**
     * An inner, non-static class, so each MessagesEntity holds a hidden reference to an enclosing
     * MessageDetailsEntity. Creating one directly therefore needs an outer instance, written as
     * outer.new MessagesEntity().
     */
    public class MessagesEntity {
        /**
         * All nine fields are strings. Nothing in this class converts or validates them, and unset
         * fields stay null.
         */
        private String content;
        private String title;
        private String moduletype;
        private String isdrill;
        private String rid;
        private String moduleid;
        private String messagedate;
        private String modulekind;
        private String isread;

        public void setContent(String content) {
            this.content = content;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public void setModuletype(String moduletype) {
            this.moduletype = moduletype;
        }
        public void setIsdrill(String isdrill) {
            this.isdrill = isdrill;
        }
        public void setRid(String rid) {
            this.rid = rid;
        }
        public void setModuleid(String moduleid) {
            this.moduleid = moduleid;
        }
        public void setMessagedate(String messagedate) {
            this.messagedate = messagedate;
        }
        public void setModulekind(String modulekind) {
            this.modulekind = modulekind;
        }
        public String getContent() {
            return content;
        }
        public String getTitle() {
            return title;
        }
        public String getModuletype() {
            return moduletype;
        }
        public String getIsdrill() {
            return isdrill;
        }
        public String getRid() {
            return rid;
        }
        public String getModuleid() {
            return moduleid;
        }
        public String getMessagedate() {
            return messagedate;
        }
        public String getModulekind() {
            return modulekind;
        }

        public String getIsread() {
            return isread;
        }

        public void setIsread(String isread) {
            this.isread = isread;
        }
    }

}
