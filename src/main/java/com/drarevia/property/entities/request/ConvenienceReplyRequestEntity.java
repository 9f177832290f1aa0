/*
 * Holds the reply text scontent, an rid and two user ids, ruserid and suserid, each with its own
 * getter and setter.
 */
package com.drarevia.property.entities.request;

/**
 * Description:在线评论
 *
 */
public class ConvenienceReplyRequestEntity {

    /**
     * ruserid : abc40fc9-3219-4bb0-88bc-f1093e5d7032
     * scontent : 厉害啊
     * suserid : 023f1a7d-2f9b-4aa0-bf8f-07a79ea30923
     * rid : 03645993-c2c4-4cc2-915a-62b007a1c0b4
     */

    private String ruserid;
    /**
     * The two user id fields are separate and nothing checks that they differ, so swapping suserid
     * and ruserid when filling the object is not caught here.
     */
    private String scontent;
    private String suserid;
    private String rid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSuserid() {
        return suserid;
    }

    public void setSuserid(String suserid) {
        this.suserid = suserid;
    }

    public String getScontent() {
        return scontent;
    }

    public void setScontent(String scontent) {
        this.scontent = scontent;
    }

    public String getRuserid() {
        return ruserid;
    }

    public void setRuserid(String ruserid) {
        this.ruserid = ruserid;
    }

}
