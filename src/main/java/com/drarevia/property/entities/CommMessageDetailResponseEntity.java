/*
 * Holds the detail of one community message as fourteen strings: its own id, title, time, content
 * and enrolment figures, plus the id, title, picture and time of a next item. It has no logic
 * beyond getters, setters and Parcelable support. writeToParcel and the Parcel constructor move
 * all fourteen values in declaration order, and CREATOR connects that constructor to Android's
 * unparceling.
 */
package com.drarevia.property.entities;

public class CommMessageDetailResponseEntity implements android.os.Parcelable {
    private String rid;
    private String title;
    private String publishtime;
    /**
     * Counts and limits such as enroll_max, commentnum and enrolled_count are strings. A caller
     * that compares them must parse them first, and nothing here rejects null or non-numeric text.
     */
    private String enroll_max;
    private String commentnum;
    private String enrolled_count;
    private String enroll_end_time;
    private String content;
    private String isenrollactivity;
    private String htmlmade;
    /**
     * The four next_ fields describe a second item inside the same object. They are plain values,
     * not a nested entity, so they are parceled inline after htmlmade.
     */
    private String next_rid;
    private String next_title;
    private String next_pic;
    private String next_publishTime;

    public CommMessageDetailResponseEntity() {
    }

    /**
     * Reads fourteen strings in the exact order writeToParcel writes them. If a field is inserted
     * in one method but not at the same place in the other, every later value shifts by one; for
     * example, content would land in isenrollactivity.
     */
    protected CommMessageDetailResponseEntity(android.os.Parcel in) {
        rid = in.readString();
        title = in.readString();
        publishtime = in.readString();
        enroll_max = in.readString();
        commentnum = in.readString();
        enrolled_count = in.readString();
        enroll_end_time = in.readString();
        content = in.readString();
        isenrollactivity = in.readString();
        htmlmade = in.readString();
        next_rid = in.readString();
        next_title = in.readString();
        next_pic = in.readString();
        next_publishTime = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(rid);
        dest.writeString(title);
        dest.writeString(publishtime);
        dest.writeString(enroll_max);
        dest.writeString(commentnum);
        dest.writeString(enrolled_count);
        dest.writeString(enroll_end_time);
        dest.writeString(content);
        dest.writeString(isenrollactivity);
        dest.writeString(htmlmade);
        dest.writeString(next_rid);
        dest.writeString(next_title);
        dest.writeString(next_pic);
        dest.writeString(next_publishTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its name when unparceling. createFromParcel delegates to the
     * protected constructor above, and newArray only allocates an array of nulls.
     */
    public static final Creator<CommMessageDetailResponseEntity> CREATOR = new Creator<CommMessageDetailResponseEntity>() {
        @Override
        public CommMessageDetailResponseEntity createFromParcel(android.os.Parcel in) {
            return new CommMessageDetailResponseEntity(in);
        }

        @Override
        public CommMessageDetailResponseEntity[] newArray(int size) {
            return new CommMessageDetailResponseEntity[size];
        }
    };

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getEnroll_max() {
        return enroll_max;
    }

    public void setEnroll_max(String enroll_max) {
        this.enroll_max = enroll_max;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getEnrolled_count() {
        return enrolled_count;
    }

    public void setEnrolled_count(String enrolled_count) {
        this.enrolled_count = enrolled_count;
    }

    public String getEnroll_end_time() {
        return enroll_end_time;
    }

    public void setEnroll_end_time(String enroll_end_time) {
        this.enroll_end_time = enroll_end_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsenrollactivity() {
        return isenrollactivity;
    }

    public void setIsenrollactivity(String isenrollactivity) {
        this.isenrollactivity = isenrollactivity;
    }

    public String getHtmlmade() {
        return htmlmade;
    }

    public void setHtmlmade(String htmlmade) {
        this.htmlmade = htmlmade;
    }

    public String getNext_rid() {
        return next_rid;
    }

    public void setNext_rid(String next_rid) {
        this.next_rid = next_rid;
    }

    public String getNext_title() {
        return next_title;
    }

    public void setNext_title(String next_title) {
        this.next_title = next_title;
    }

    public String getNext_pic() {
        return next_pic;
    }

    public void setNext_pic(String next_pic) {
        this.next_pic = next_pic;
    }

    public String getNext_publishTime() {
        return next_publishTime;
    }

    public void setNext_publishTime(String next_publishTime) {
        this.next_publishTime = next_publishTime;
    }
}
