/*
 * Holds an action number, page size, page number and a message type as strings with plain
 * accessors that store values as given.
 */
package com.drarevia.property.entities.request;

public class MessageListRequestEntity {
    private String actiontype;//动作号
    private String rownum;//每页记录数
    private String pagenum;//页号
    /**
     * Only the two values in the note are described; the setter stores any other string, or null,
     * without complaint.
     */
    private String type;//1系统消息 2寻呼消息

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getRownum() {
        return rownum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
