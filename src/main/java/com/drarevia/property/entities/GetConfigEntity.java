/*
 * Plain holder for a configuration response: seven String fields with getters and setters, and no
 * logic, parsing or Parcel support, so values stay exactly as set.
 */
package com.drarevia.property.entities;

public class GetConfigEntity {
    /**
     * Every field is a String, including the ones named like switches, so callers must interpret
     * the text themselves, and an unset field is null.
     */
    private String canselect;
    private String confirmmsg;
    private String finishmsg;
    private String needupload;//是否上传
    private String noticeurl;
    private String showCollection;
    private String showrest;

    /**
     * Getters return the stored reference unchanged, with no default for null.
     */
    public String getShowCollection() {
        return showCollection;
    }

    public void setShowCollection(String showCollection) {
        this.showCollection = showCollection;
    }

    public String getNoticeurl() {
        return noticeurl;
    }

    public void setNoticeurl(String noticeurl) {
        this.noticeurl = noticeurl;
    }

    public String getNeedupload() {
        return needupload;
    }

    public void setNeedupload(String needupload) {
        this.needupload = needupload;
    }
    public String getShowrest() {
        return showrest;
    }
    public void setShowrest(String showrest) {
        this.showrest = showrest;
    }
    public String getCanselect() {
        return canselect;
    }
    public void setCanselect(String canselect) {
        this.canselect = canselect;
    }
    public String getConfirmmsg() {
        return confirmmsg;
    }

    public void setConfirmmsg(String confirmmsg) {
        this.confirmmsg = confirmmsg;
    }

    public String getFinishmsg() {
        return finishmsg;
    }

    public void setFinishmsg(String finishmsg) {
        this.finishmsg = finishmsg;
    }



}
