/*
 * Carries one rental listing's detail, including its broker's name, phone, picture and
 * description, as plain strings plus a list of image beans, and lets it cross Android component
 * boundaries through a Parcel. writeToParcel flattens the image list to a list of strings, and the
 * Parcel constructor turns that list back into new ImglistBean objects, so the nested bean never
 * needs to be Parcelable. The platform rebuilds instances through CREATOR, which calls that
 * constructor. The getters and setters do no checking, so every field, including the list, may be
 * null.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RentalInfodetailResponsetEntity implements Parcelable{

    /**
     * Every field is kept as text exactly as supplied, with no parsing of prices, areas or flags.
     * A null field is written and read back as null, so a round trip keeps nulls.
     */
    private String brokername;
    private String rentalid;
    private String isattend;
    private String rentaltype;
    private String brokertype;
    private String rentalhigh;
    private String rentalpattern;
    private String brokerimg;
    private String rentalcode;
    private String rentaldesc;
    private String rentalprice;
    private String rentaltotalprice;
    private String brokerphone;
    private String brokerdesc;
    private String rentalarea;
    private String rentalway;
    private String attentions;
    private String text;

    /**
     * Null and empty mean different things across a Parcel: a null list comes back null, while an
     * empty list comes back as a new empty list.
     */
    private List<ImglistBean> imglist;

    /**
     * Reads the eighteen strings and then the image list in exactly the order writeToParcel writes
     * them, brokername first and the image list last. A Parcel holds no field names, so adding,
     * removing or reordering a field in
     * only one of the two methods shifts every later value into the wrong field.
     */
    protected RentalInfodetailResponsetEntity(Parcel in) {
        brokername = in.readString();
        rentalid = in.readString();
        isattend = in.readString();
        rentaltype = in.readString();
        brokertype = in.readString();
        rentalhigh = in.readString();
        rentalpattern = in.readString();
        brokerimg = in.readString();
        rentalcode = in.readString();
        rentaldesc = in.readString();
        rentalprice = in.readString();
        rentaltotalprice = in.readString();
        brokerphone = in.readString();
        brokerdesc = in.readString();
        rentalarea = in.readString();
        rentalway = in.readString();
        attentions = in.readString();
        text = in.readString();
        // createStringArrayList gives null when a null list was written, and the check keeps
        // imglist null in that case instead of making an empty list. For example, a written list
        // of three image strings yields three new beans holding those strings in the same order.
        List<String> imgs = in.createStringArrayList();
        if (imgs != null) {
            imglist = new ArrayList<ImglistBean>();
            for (String img : imgs) {
                ImglistBean bean = new ImglistBean();
                bean.setRentalimg(img);
                imglist.add(bean);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brokername);
        dest.writeString(rentalid);
        dest.writeString(isattend);
        dest.writeString(rentaltype);
        dest.writeString(brokertype);
        dest.writeString(rentalhigh);
        dest.writeString(rentalpattern);
        dest.writeString(brokerimg);
        dest.writeString(rentalcode);
        dest.writeString(rentaldesc);
        dest.writeString(rentalprice);
        dest.writeString(rentaltotalprice);
        dest.writeString(brokerphone);
        dest.writeString(brokerdesc);
        dest.writeString(rentalarea);
        dest.writeString(rentalway);
        dest.writeString(attentions);
        dest.writeString(text);
        // Starting from null lets a null imglist be written as a null list rather than as an empty
        // one.
        List<String> imgs = null;
        if (imglist != null) {
            imgs = new ArrayList<String>();
            for (ImglistBean bean : imglist) {
                // A null bean is written as a null string, so on reading it becomes a bean whose
                // rentalimg is null rather than a null entry.
                imgs.add(bean == null ? null : bean.getRentalimg());
            }
        }
        dest.writeStringList(imgs);
    }

    @Override
    public int describeContents() {
        // Zero means none of the written values is a file descriptor.
        return 0;
    }

    /**
     * The platform looks up this public static field by the name CREATOR when it unparcels the
     * class, so it must keep that name; newArray serves typed arrays of this type.
     */
    public static final Creator<RentalInfodetailResponsetEntity> CREATOR = new Creator<RentalInfodetailResponsetEntity>() {
        @Override
        public RentalInfodetailResponsetEntity createFromParcel(Parcel in) {
            return new RentalInfodetailResponsetEntity(in);
        }

        @Override
        public RentalInfodetailResponsetEntity[] newArray(int size) {
            return new RentalInfodetailResponsetEntity[size];
        }
    };

    public String getBrokername() {
        return brokername;
    }

    public void setBrokername(String brokername) {
        this.brokername = brokername;
    }

    public String getRentalid() {
        return rentalid;
    }

    public void setRentalid(String rentalid) {
        this.rentalid = rentalid;
    }

    public String getIsattend() {
        return isattend;
    }

    public void setIsattend(String isattend) {
        this.isattend = isattend;
    }

    public String getRentaltype() {
        return rentaltype;
    }

    public void setRentaltype(String rentaltype) {
        this.rentaltype = rentaltype;
    }

    public String getBrokertype() {
        return brokertype;
    }

    public void setBrokertype(String brokertype) {
        this.brokertype = brokertype;
    }

    public String getRentalhigh() {
        return rentalhigh;
    }

    public void setRentalhigh(String rentalhigh) {
        this.rentalhigh = rentalhigh;
    }

    public String getRentalpattern() {
        return rentalpattern;
    }

    public void setRentalpattern(String rentalpattern) {
        this.rentalpattern = rentalpattern;
    }

    public String getBrokerimg() {
        return brokerimg;
    }

    public void setBrokerimg(String brokerimg) {
        this.brokerimg = brokerimg;
    }

    public String getRentalcode() {
        return rentalcode;
    }

    public void setRentalcode(String rentalcode) {
        this.rentalcode = rentalcode;
    }

    public String getRentaldesc() {
        return rentaldesc;
    }

    public void setRentaldesc(String rentaldesc) {
        this.rentaldesc = rentaldesc;
    }

    public String getRentalprice() {
        return rentalprice;
    }

    public void setRentalprice(String rentalprice) {
        this.rentalprice = rentalprice;
    }

    public String getRentaltotalprice() {
        return rentaltotalprice;
    }

    public void setRentaltotalprice(String rentaltotalprice) {
        this.rentaltotalprice = rentaltotalprice;
    }

    public String getBrokerphone() {
        return brokerphone;
    }

    public void setBrokerphone(String brokerphone) {
        this.brokerphone = brokerphone;
    }

    public String getBrokerdesc() {
        return brokerdesc;
    }

    public void setBrokerdesc(String brokerdesc) {
        this.brokerdesc = brokerdesc;
    }

    public String getRentalarea() {
        return rentalarea;
    }

    public void setRentalarea(String rentalarea) {
        this.rentalarea = rentalarea;
    }

    public String getRentalway() {
        return rentalway;
    }

    public void setRentalway(String rentalway) {
        this.rentalway = rentalway;
    }

    public String getAttentions() {
        return attentions;
    }

    public void setAttentions(String attentions) {
        this.attentions = attentions;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the stored list itself, not a copy, so edits a caller makes to it change this entity
     * and what a later writeToParcel sends.
     */
    public List<ImglistBean> getImglist() {
        return imglist;
    }

    /**
     * Stores the caller's list reference as is; null is allowed and is parcelled as a null list.
     */
    public void setImglist(List<ImglistBean> imglist) {
        this.imglist = imglist;
    }

    /**
     * Holds one image string. It is not Parcelable and crosses a Parcel only through the string
     * conversion in the two parcel methods, so a field added here would be dropped unless both
     * methods carry it too.
     */
    public static class ImglistBean {
        private String rentalimg;

        public String getRentalimg() {
            return rentalimg;
        }

        public void setRentalimg(String rentalimg) {
            this.rentalimg = rentalimg;
        }
    }
}
