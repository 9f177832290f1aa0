/*
 * Collects the parts of one complaint entry: a houseid, a phone, the rcontent text and rlocation,
 * the radioname, videoname and videophotoname file names, and a list of photo names. There is no
 * constructor besides the implicit one. Fields are set one at a time and read back through
 * getters, so any field that is never set stays null.
 */
package com.drarevia.property.entities.request;

import java.util.List;

public class ComplaintAddRequestEntity {

    /**
     * houseid : 72402591-767a-487b-8bf7-938bd87ddc2d
     * rcontent : 服务非常好，就是设施有点差
     * rlocation : 万景湾
     * radioname : 400.0B.mp3
     * videoname : 634449376741166443681.mp4
     * videophotoname : 634449365757775840817.png
     * photos : ["634393556722437442296.png","634393575504088764720.png","634393587034943753089.png"]
     */

    private String houseid;
    /**
     * phone does not appear in the sample above; like the other fields it stays null unless
     * setPhone is called.
     */
    private String phone;
    private String rcontent;
    private String rlocation;
    private String radioname;
    private String videoname;
    private String videophotoname;
    /**
     * photos is stored and returned by reference, not copied, so an entry added to the caller's
     * list after setPhotos also appears in getPhotos.
     */
    private List<String> photos;

    /**
     * Each setter only stores its argument, with no trimming and no check for null or empty
     * strings.
     */
    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRcontent(String rcontent) {
        this.rcontent = rcontent;
    }

    public void setRlocation(String rlocation) {
        this.rlocation = rlocation;
    }


    public void setRadioname(String radioname) {
        this.radioname = radioname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public void setVideophotoname(String videophotoname) {
        this.videophotoname = videophotoname;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getHouseid() {
        return houseid;
    }

    public String getPhone() {
        return phone;
    }

    public String getRcontent() {
        return rcontent;
    }

    public String getRlocation() {
        return rlocation;
    }

    public String getRadioname() {
        return radioname;
    }

    public String getVideoname() {
        return videoname;
    }

    public String getVideophotoname() {
        return videophotoname;
    }

    public List<String> getPhotos() {
        return photos;
    }
}
