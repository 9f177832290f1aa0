/*
 * Carries three strings (linkperson, address, linktel) and a list of ProdlistBean lines, and
 * parcels them for hand-off between Android components. Unlike the typed-list entities, the
 * product lines are Serializable rather than Parcelable. writeToParcel therefore hands the list to
 * Parcel.writeList, and the constructor reads it back with readArrayList using ProdlistBean's
 * class loader. After creation through CREATOR, the setters can replace any field.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class MainOrderLiverDetailResponseEntity implements Parcelable {

    /**
     * This is the only constructor, so outside the package and subclasses, instances come from
     * CREATOR. It reads linkperson, address, linktel and prodlist in writeToParcel's order. Swapping
     * two string reads swaps the values silently, since those are all strings.
     */
    protected MainOrderLiverDetailResponseEntity(Parcel in) {
        this.linkperson = in.readString();
        this.address = in.readString();
        this.linktel = in.readString();
        // readArrayList returns an ArrayList holding whatever writeList stored. The class loader
        // is used to resolve the element class when each Serializable element is read back, and a
        // null list written by writeList reads back as null.
        this.prodlist = in.readArrayList(ProdlistBean.class.getClassLoader());
    }

    /**
     * Forwards each source Parcel to the protected constructor; the name CREATOR is required by
     * the Parcelable contract.
     */
    public static final Creator<MainOrderLiverDetailResponseEntity> CREATOR = new Creator<MainOrderLiverDetailResponseEntity>() {
        @Override
        public MainOrderLiverDetailResponseEntity createFromParcel(Parcel in) {
            return new MainOrderLiverDetailResponseEntity(in);
        }

        @Override
        public MainOrderLiverDetailResponseEntity[] newArray(int size) {
            return new MainOrderLiverDetailResponseEntity[size];
        }
    };

    /**
     * Order must stay in step with the Parcel constructor: linkperson, address, linktel, prodlist.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.linkperson);
        dest.writeString(this.address);
        dest.writeString(this.linktel);
        // Because ProdlistBean implements Serializable and not Parcelable, writeList stores each
        // element through Java serialization.
        dest.writeList(this.prodlist);
    }

    /**
     * The order of these declarations does not affect the parcel layout; only the sequence of
     * write and read calls does.
     */
    private String linkperson;
    private String address;
    private String linktel;
    private List<ProdlistBean> prodlist;

    public String getLinkperson() {
        return linkperson;
    }

    public void setLinkperson(String linkperson) {
        this.linkperson = linkperson;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLinktel() {
        return linktel;
    }

    public void setLinktel(String linktel) {
        this.linktel = linktel;
    }

    public List<ProdlistBean> getProdlist() {
        return prodlist;
    }

    public void setProdlist(List<ProdlistBean> prodlist) {
        this.prodlist = prodlist;
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are included.
        return 0;
    }

    /**
     * Travels inside the parent's Parcel through Java serialization. All ten fields are strings,
     * so the bean serializes with no custom code.
     */
    public static class ProdlistBean implements Serializable {

        /**
         * Java serialization matches fields by name rather than by position, so unlike the parcel
         * strings above, these declarations may be reordered.
         */
        private String photo;
        private String name;
        private String shopname;
        private String norms;
        private String state;
        private String expresscom;
        private String deliverytime;
        private String expressno;
        private String num;
        private String tolprice;

        public String getTolprice() {
            return tolprice;
        }

        public void setTolprice(String tolprice) {
            this.tolprice = tolprice;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getExpresscom() {
            return expresscom;
        }

        public void setExpresscom(String expresscom) {
            this.expresscom = expresscom;
        }

        public String getDeliverytime() {
            return deliverytime;
        }

        public void setDeliverytime(String deliverytime) {
            this.deliverytime = deliverytime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getNorms() {
            return norms;
        }

        public void setNorms(String norms) {
            this.norms = norms;
        }

        public String getExpressno() {
            return expressno;
        }

        public void setExpressno(String expressno) {
            this.expressno = expressno;
        }

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
