/*
 * Holds one shop item's detail: eleven single String fields, a list of photo strings and rid, each
 * with a setter and getter. It implements Parcelable, so the whole item can be written into a
 * Parcel and rebuilt field for field on the receiving side. writeToParcel and the Parcel
 * constructor must stay in step, because a Parcel keeps only values in sequence. The public no-arg
 * constructor lets other code create an empty item and fill it through the setters.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShopDetailEntity implements Parcelable {

    /**
     * name : 商品1copy
     * norms : 规格
     * iscommend : 1 是否推荐 0 否  1 是
     * isnew : 1 是否最新 0 否  1 是
     * originalprice : 100 原价
     * price : 1 售价
     * usenum : 10 使用数
     * commentnum : 2000 评论数
     * goodnum : 2000 点赞数
     * content : content 详情内容
     * photo : 首图
     */

    private String name;
    private String norms;
    private String iscommend;
    private String isnew;
    private String originalprice;
    private String price;
    private String usenum;
    private String commentnum;
    private String goodnum;
    private String content;
    private String photo;
    private List<String> photos;
    /**
     * rid is declared and parcelled last, after photos. A new field has to be added at one
     * matching position in both writeToParcel and the Parcel constructor.
     */
    private String rid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNorms(String norms) {
        this.norms = norms;
    }

    public void setIscommend(String iscommend) {
        this.iscommend = iscommend;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public void setOriginalprice(String originalprice) {
        this.originalprice = originalprice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUsenum(String usenum) {
        this.usenum = usenum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public void setGoodnum(String goodnum) {
        this.goodnum = goodnum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getName() {
        return name;
    }

    public String getNorms() {
        return norms;
    }

    public String getIscommend() {
        return iscommend;
    }

    public String getIsnew() {
        return isnew;
    }

    public String getOriginalprice() {
        return originalprice;
    }

    public String getPrice() {
        return price;
    }

    public String getUsenum() {
        return usenum;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public String getGoodnum() {
        return goodnum;
    }

    public String getContent() {
        return content;
    }

    public String getPhoto() {
        return photo;
    }

    public List<String> getPhotos() {
        return photos;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so without
     * this one, new ShopDetailEntity() would not compile.
     */
    public ShopDetailEntity() {
    }

    /**
     * Writes the eleven strings first, then the photos list, then rid. The reader must consume the
     * list at exactly that point, or rid would be read from the list's bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.norms);
        dest.writeString(this.iscommend);
        dest.writeString(this.isnew);
        dest.writeString(this.originalprice);
        dest.writeString(this.price);
        dest.writeString(this.usenum);
        dest.writeString(this.commentnum);
        dest.writeString(this.goodnum);
        dest.writeString(this.content);
        dest.writeString(this.photo);
        // writeStringList records a null list as a length of -1, and createStringArrayList turns
        // that back into null. Otherwise it writes the size followed by each string.
        dest.writeStringList(this.photos);
        dest.writeString(this.rid);
    }

    /**
     * Mirrors writeToParcel read for write, thirteen values in all. photos always comes back as an
     * ArrayList (or null), whatever List type was written.
     */
    protected ShopDetailEntity(Parcel in) {
        this.name = in.readString();
        this.norms = in.readString();
        this.iscommend = in.readString();
        this.isnew = in.readString();
        this.originalprice = in.readString();
        this.price = in.readString();
        this.usenum = in.readString();
        this.commentnum = in.readString();
        this.goodnum = in.readString();
        this.content = in.readString();
        this.photo = in.readString();
        this.photos = in.createStringArrayList();
        this.rid = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild the item. newArray only allocates
     * an array of nulls of the given size.
     */
    public static final Creator<ShopDetailEntity> CREATOR = new Creator<ShopDetailEntity>() {
        @Override
        public ShopDetailEntity createFromParcel(Parcel source) {
            return new ShopDetailEntity(source);
        }

        @Override
        public ShopDetailEntity[] newArray(int size) {
            return new ShopDetailEntity[size];
        }
    };

    /**
     * Returns 0 because no parcelled field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
