/*
 * Detail record with stock, price, cash, sales and comment counts, photos, and two nested
 * Parcelable lists: ShopTypeEntity entries and ShopDateEntity delivery entries. Eighteen fields
 * are flattened into a Parcel in one fixed order: eleven strings, the photo string list, two more
 * strings, the two typed lists (each element written by its own writeToParcel), and two final
 * strings. The protected constructor reads that same sequence and rebuilds nested entries through
 * each nested class's CREATOR. All values, including numeric-looking ones such as price and stock,
 * are kept as strings.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HotMessageDetailResponseEntity implements Parcelable {
    private String rid;
    private String stocks;  //库存
    private String name;
    private String price;
    private String cash;
    private String activetime;
    private String sold;
    private String commentnum;
    private String goodnum;
    private String desc;
    private String type;

    /**
     * Written with writeStringList and read with createStringArrayList, so a null list comes back
     * null rather than empty.
     */
    private List<String> photos;
    private String thumbnail;
    private String photo;

    /**
     * In these nested typed lists each element parcels itself, and a null list is kept as null
     * across a Parcel.
     */
    private List<ShopTypeEntity> normslist;
    private List<ShopDateEntity> deliverylist;
    private String discount;      //打折的钱
    private String discountdesc;

    /**
     * Leaves every field null; the Parcel constructor is the other way to build an instance.
     */
    public HotMessageDetailResponseEntity() {
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * Stock, price, cash and the counts below are strings, so any arithmetic needs parsing by the
     * caller, and the setters pass null or non-numeric values through unchanged.
     */
    public String getStocks() {
        return stocks;
    }

    public void setStocks(String stocks) {
        this.stocks = stocks;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getActivetime() {
        return activetime;
    }

    public void setActivetime(String activetime) {
        this.activetime = activetime;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getGoodnum() {
        return goodnum;
    }

    public void setGoodnum(String goodnum) {
        this.goodnum = goodnum;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object and what is
     * parcelled later.
     */
    public List<ShopTypeEntity> getNormslist() {
        return normslist;
    }

    public void setNormslist(List<ShopTypeEntity> normslist) {
        this.normslist = normslist;
    }

    public List<ShopDateEntity> getDeliverylist() {
        return deliverylist;
    }

    public void setDeliverylist(List<ShopDateEntity> deliverylist) {
        this.deliverylist = deliverylist;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountdesc() {
        return discountdesc;
    }

    public void setDiscountdesc(String discountdesc) {
        this.discountdesc = discountdesc;
    }

    /**
     * This sequence is the contract with the Parcel constructor: eleven strings, photos,
     * thumbnail, photo, normslist, deliverylist, discount, discountdesc. Inserting a field on only
     * one side shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rid);
        dest.writeString(this.stocks);
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeString(this.cash);
        dest.writeString(this.activetime);
        dest.writeString(this.sold);
        dest.writeString(this.commentnum);
        dest.writeString(this.goodnum);
        dest.writeString(this.desc);
        dest.writeString(this.type);
        dest.writeStringList(this.photos);
        dest.writeString(this.thumbnail);
        dest.writeString(this.photo);
        // writeTypedList writes a count and then each element through its own writeToParcel, so
        // the ShopTypeEntity and ShopDateEntity layouts become part of this one.
        dest.writeTypedList(this.normslist);
        dest.writeTypedList(this.deliverylist);
        dest.writeString(this.discount);
        dest.writeString(this.discountdesc);
    }

    /**
     * Mirrors writeToParcel field for field; the nested lists are rebuilt with each nested class's
     * CREATOR, which reads exactly the strings that class wrote.
     */
    protected HotMessageDetailResponseEntity(Parcel in) {
        this.rid = in.readString();
        this.stocks = in.readString();
        this.name = in.readString();
        this.price = in.readString();
        this.cash = in.readString();
        this.activetime = in.readString();
        this.sold = in.readString();
        this.commentnum = in.readString();
        this.goodnum = in.readString();
        this.desc = in.readString();
        this.type = in.readString();
        // createStringArrayList returns null when a null list was written, matching the null
        // default of a fresh instance.
        this.photos = in.createStringArrayList();
        this.thumbnail = in.readString();
        this.photo = in.readString();
        // ShopTypeEntity.CREATOR must be used here and ShopDateEntity.CREATOR next, matching the
        // order in which the lists were written.
        this.normslist = in.createTypedArrayList(HotMessageDetailResponseEntity.ShopTypeEntity.CREATOR);
        this.deliverylist = in.createTypedArrayList(HotMessageDetailResponseEntity.ShopDateEntity.CREATOR);
        // These are the last two strings; reading stops here, matching the end of writeToParcel.
        this.discount = in.readString();
        this.discountdesc = in.readString();
    }

    /**
     * Zero, because nothing written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nested entry with norms id, name, price, stock and picture strings, parcelled as five
     * strings in declaration order.
     */
    public static class ShopTypeEntity implements Parcelable {
        private String normsid;
        private String normsname;
        private String normsprice;
        private String normsstock;
        private String normspicture;

        /**
         * Leaves all five fields null.
         */
        public ShopTypeEntity() {
        }

        public String getNormsid() {
            return normsid;
        }

        public void setNormsid(String normsid) {
            this.normsid = normsid;
        }

        public String getNormsname() {
            return normsname;
        }

        public void setNormsname(String normsname) {
            this.normsname = normsname;
        }

        public String getNormsprice() {
            return normsprice;
        }

        public void setNormsprice(String normsprice) {
            this.normsprice = normsprice;
        }

        public String getNormsstock() {
            return normsstock;
        }

        public void setNormsstock(String normsstock) {
            this.normsstock = normsstock;
        }

        public String getNormspicture() {
            return normspicture;
        }

        public void setNormspicture(String normspicture) {
            this.normspicture = normspicture;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes normsid, normsname, normsprice, normsstock, normspicture; the Parcel constructor
         * reads the same five in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.normsid);
            dest.writeString(this.normsname);
            dest.writeString(this.normsprice);
            dest.writeString(this.normsstock);
            dest.writeString(this.normspicture);
        }

        /**
         * Called through CREATOR, including from the outer constructor's createTypedArrayList.
         */
        protected ShopTypeEntity(Parcel in) {
            this.normsid = in.readString();
            this.normsname = in.readString();
            this.normsprice = in.readString();
            this.normsstock = in.readString();
            this.normspicture = in.readString();
        }

        /**
         * newArray sizes arrays for Parcel's array readers.
         */
        public static final Creator<ShopTypeEntity> CREATOR = new Creator<ShopTypeEntity>() {
            @Override
            public ShopTypeEntity createFromParcel(Parcel in) {
                return new ShopTypeEntity(in);
            }

            @Override
            public ShopTypeEntity[] newArray(int size) {
                return new ShopTypeEntity[size];
            }
        };
    }

    /**
     * Nested delivery entry with id, name and stock strings.
     */
    public static class ShopDateEntity implements Parcelable {
        private String deliveryid;
        private String deliveryname;
        private String deliverystock;

        /**
         * Leaves all three fields null; CREATOR is the other way to build an instance.
         */
        public ShopDateEntity() {
        }

        public String getDeliveryid() {
            return deliveryid;
        }

        public void setDeliveryid(String deliveryid) {
            this.deliveryid = deliveryid;
        }

        public String getDeliveryname() {
            return deliveryname;
        }

        public void setDeliveryname(String deliveryname) {
            this.deliveryname = deliveryname;
        }

        public String getDeliverystock() {
            return deliverystock;
        }

        public void setDeliverystock(String deliverystock) {
            this.deliverystock = deliverystock;
        }

        /**
         * Reads deliveryid, deliveryname, deliverystock in the order writeToParcel writes them.
         */
        protected ShopDateEntity(Parcel in) {
            this.deliveryid = in.readString();
            this.deliveryname = in.readString();
            this.deliverystock = in.readString();
        }

        /**
         * Only three strings are written, which is why describeContents below returns zero.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.deliveryid);
            dest.writeString(this.deliveryname);
            dest.writeString(this.deliverystock);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer Parcel constructor to rebuild each deliverylist element.
         */
        public static final Creator<ShopDateEntity> CREATOR = new Creator<ShopDateEntity>() {
            @Override
            public ShopDateEntity createFromParcel(Parcel in) {
                return new ShopDateEntity(in);
            }

            @Override
            public ShopDateEntity[] newArray(int size) {
                return new ShopDateEntity[size];
            }
        };
    }

    /**
     * Top-level entry point for unparcelling; createFromParcel delegates to the protected
     * constructor.
     */
    public static final Creator<HotMessageDetailResponseEntity> CREATOR = new Creator<HotMessageDetailResponseEntity>() {
        @Override
        public HotMessageDetailResponseEntity createFromParcel(Parcel in) {
            return new HotMessageDetailResponseEntity(in);
        }

        @Override
        public HotMessageDetailResponseEntity[] newArray(int size) {
            return new HotMessageDetailResponseEntity[size];
        }
    };
}
