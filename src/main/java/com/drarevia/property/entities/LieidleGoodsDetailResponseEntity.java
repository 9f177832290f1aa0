/*
 * Holds the detail of one listed item: description, title, id, classification name, attention
 * count, goodsprice, goodscode, goodscash and a contact number, all as strings, plus a list of
 * image entries. It passes between Android components as a Parcel of ten strings, written and read
 * in the same order. The attachment list is not part of the parcel form, so it is null on an
 * instance rebuilt from a Parcel and has to be set again with setAttachlist.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LieidleGoodsDetailResponseEntity implements Parcelable{

    private String goodsdesc;
    /**
     * Kept as text; it is not mapped to a boolean here.
     */
    private String isattend;    //	是否关注
    private String goodstitle;
    private String goodsid;
    private String classifyname;
    private String attentions;
    /**
     * goodsprice and goodscash are text, so any arithmetic on them needs parsing by the caller.
     */
    private String goodsprice;
    private String goodscode;
    private String goodscash;
    private String linktel;


    /**
     * Not written to or read from the parcel.
     */
    private List<AttachlistBean> attachlist;

    /**
     * Ten reads in the exact order of the ten writes in writeToParcel. A mismatch would shift
     * every later field into the wrong slot; for example, swapping the goodstitle and goodsid
     * reads would put each value in the other's field.
     */
    protected LieidleGoodsDetailResponseEntity(Parcel in) {
        goodsdesc = in.readString();
        isattend = in.readString();
        goodstitle = in.readString();
        goodsid = in.readString();
        classifyname = in.readString();
        attentions = in.readString();
        goodsprice = in.readString();
        goodscode = in.readString();
        goodscash = in.readString();
        linktel = in.readString();
    }

    public static final Creator<LieidleGoodsDetailResponseEntity> CREATOR = new Creator<LieidleGoodsDetailResponseEntity>() {
        @Override
        public LieidleGoodsDetailResponseEntity createFromParcel(Parcel in) {
            return new LieidleGoodsDetailResponseEntity(in);
        }

        @Override
        public LieidleGoodsDetailResponseEntity[] newArray(int size) {
            return new LieidleGoodsDetailResponseEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(goodsdesc);
        dest.writeString(isattend);
        dest.writeString(goodstitle);
        dest.writeString(goodsid);
            dest.writeString(classifyname);
        dest.writeString(attentions);
        dest.writeString(goodsprice);
            dest.writeString(goodscode);
        dest.writeString(goodscash);
        dest.writeString(linktel);
    }

    public String getGoodsdesc() {
        return goodsdesc;
    }

    public void setGoodsdesc(String goodsdesc) {
        this.goodsdesc = goodsdesc;
    }

    public String getIsattend() {
        return isattend;
    }

    public void setIsattend(String isattend) {
        this.isattend = isattend;
    }

    public String getGoodstitle() {
        return goodstitle;
    }

    public void setGoodstitle(String goodstitle) {
        this.goodstitle = goodstitle;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getClassifyname() {
        return classifyname;
    }

    public void setClassifyname(String classifyname) {
        this.classifyname = classifyname;
    }

    public String getAttentions() {
        return attentions;
    }

    public void setAttentions(String attentions) {
        this.attentions = attentions;
    }

    public String getGoodsprice() {
        return goodsprice;
    }

    public void setGoodsprice(String goodsprice) {
        this.goodsprice = goodsprice;
    }

    public String getGoodscode() {
        return goodscode;
    }

    public void setGoodscode(String goodscode) {
        this.goodscode = goodscode;
    }

    public String getGoodscash() {
        return goodscash;
    }

    public void setGoodscash(String goodscash) {
        this.goodscash = goodscash;
    }

    public String getLinktel() {
        return linktel;
    }

    public void setLinktel(String linktel) {
        this.linktel = linktel;
    }

    public List<AttachlistBean> getAttachlist() {
        return attachlist;
    }

    public void setAttachlist(List<AttachlistBean> attachlist) {
        this.attachlist = attachlist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One image entry holding a goodsimg string; this class does not implement Parcelable.
     */
    public static class AttachlistBean {
        private String goodsimg;

        public String getGoodsimg() {
            return goodsimg;
        }

        public void setGoodsimg(String goodsimg) {
            this.goodsimg = goodsimg;
        }
    }
}
