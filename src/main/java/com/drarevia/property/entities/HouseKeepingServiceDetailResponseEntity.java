/*
 * Holds one record as twenty strings plus two nested lists, and makes it Parcelable so it can be
 * flattened into a Parcel and rebuilt. writeToParcel writes the strings in a fixed sequence and
 * then the two lists. The Parcel constructor, used by CREATOR, reads the same sequence back into
 * the fields. The two nested types, VoucherList and PayItem, flatten their own strings the same
 * way, and the outer list calls rely on their CREATOR fields. Money-like values such as amount,
 * discountamount and total stay strings, so this class does no arithmetic on them.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HouseKeepingServiceDetailResponseEntity implements Parcelable {
    private String rid;
    private String orderno;
    private String linkphone;
    private String linkname;
    private String housename;
    private String householdtime;
    private String householddesc;
    private String amount;
    private String remark;
    private String discountdesc;
    private String discountamount;
    /**
     * Stored as received, alongside amount and discountamount. Nothing here checks that these
     * values add up.
     */
    private String total;
    private String paytypestr;
    private String paytime;
    private String iscomment;
    private String sconent;
    private String levelscore;
    private String stime;
    private String reply;
    private String householdPicture;
    /**
     * Parceled through VoucherList.CREATOR. A null list comes back as null, because writeTypedList
     * writes a -1 count for it.
     */
    private List<VoucherList> useVoucherList;
    /**
     * Parceled through PayItem.CREATOR. A null list comes back as null, and an empty list comes
     * back empty.
     */
    private List<PayItem> payList;

    public String getHouseholdPicture() {
        return householdPicture;
    }

    public void setHouseholdPicture(String householdPicture) {
        this.householdPicture = householdPicture;
    }

    public List<PayItem> getPayList() {
        return payList;
    }

    public void setPayList(List<PayItem> payList) {
        this.payList = payList;
    }

    public List<VoucherList> getUseVoucherList() {
        return useVoucherList;
    }

    public void setUseVoucherList(List<VoucherList> useVoucherList) {
        this.useVoucherList = useVoucherList;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }

    public String getLinkname() {
        return linkname;
    }

    public void setLinkname(String linkname) {
        this.linkname = linkname;
    }

    public String getHousename() {
        return housename;
    }

    public void setHousename(String housename) {
        this.housename = housename;
    }

    public String getHouseholdtime() {
        return householdtime;
    }

    public void setHouseholdtime(String householdtime) {
        this.householdtime = householdtime;
    }

    public String getHouseholddesc() {
        return householddesc;
    }

    public void setHouseholddesc(String householddesc) {
        this.householddesc = householddesc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDiscountdesc() {
        return discountdesc;
    }

    public void setDiscountdesc(String discountdesc) {
        this.discountdesc = discountdesc;
    }

    public String getDiscountamount() {
        return discountamount;
    }

    public void setDiscountamount(String discountamount) {
        this.discountamount = discountamount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPaytypestr() {
        return paytypestr;
    }

    public void setPaytypestr(String paytypestr) {
        this.paytypestr = paytypestr;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getIscomment() {
        return iscomment;
    }

    public void setIscomment(String iscomment) {
        this.iscomment = iscomment;
    }

    public String getSconent() {
        return sconent;
    }

    public void setSconent(String sconent) {
        this.sconent = sconent;
    }

    public String getLevelscore() {
        return levelscore;
    }

    public void setLevelscore(String levelscore) {
        this.levelscore = levelscore;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel layout follows this write order, not the order the fields are declared in.
        // For example, linkname comes before linkphone and remark comes before amount. The Parcel
        // constructor mirrors this sequence exactly, so any reorder or insertion must be made in
        // both places, or later strings will land in the wrong fields.
        dest.writeString(this.rid);
        dest.writeString(this.orderno);
        dest.writeString(this.linkname);
        dest.writeString(this.linkphone);
        dest.writeString(this.housename);
        dest.writeString(this.householdtime);
        dest.writeString(this.householddesc);
        dest.writeString(this.remark);
        dest.writeString(this.amount);
        dest.writeString(this.discountdesc);
        dest.writeString(this.discountamount);
        dest.writeString(this.total);
        dest.writeString(this.paytypestr);
        dest.writeString(this.paytime);
        dest.writeString(this.iscomment);
        dest.writeString(this.sconent);
        dest.writeString(this.levelscore);
        dest.writeString(this.stime);
        dest.writeString(this.reply);
        dest.writeString(this.householdPicture);
        // Same order as the Parcel constructor reads them
        dest.writeTypedList(this.payList);
        // This is the last value written. The Parcel constructor's final createTypedArrayList call
        // reads it.
        dest.writeTypedList(this.useVoucherList);
    }

    /**
     * Leaves all strings and both lists null until the setters fill them.
     */
    public HouseKeepingServiceDetailResponseEntity() {
    }

    protected HouseKeepingServiceDetailResponseEntity(Parcel in) {
        // Reads the twenty strings in the same sequence writeToParcel wrote them, including
        // linkname before linkphone and remark before amount.
        this.rid = in.readString();
        this.orderno = in.readString();
        this.linkname = in.readString();
        this.linkphone = in.readString();
        this.housename = in.readString();
        this.householdtime = in.readString();
        this.householddesc = in.readString();
        this.remark = in.readString();
        this.amount = in.readString();
        this.discountdesc = in.readString();
        this.discountamount = in.readString();
        this.total = in.readString();
        this.paytypestr = in.readString();
        this.paytime = in.readString();
        this.iscomment = in.readString();
        this.sconent = in.readString();
        this.levelscore = in.readString();
        this.stime = in.readString();
        this.reply = in.readString();
        this.householdPicture = in.readString();
        // Each call reads a size and then that many elements, so these two calls must stay in the
        // same order as the two writeTypedList calls.
        this.payList = in.createTypedArrayList(PayItem.CREATOR);
        this.useVoucherList = in.createTypedArrayList(VoucherList.CREATOR);
    }

    /**
     * Android looks up this field by name when it rebuilds the object from a Parcel.
     * createFromParcel simply calls the protected Parcel constructor.
     */
    public static final Creator<HouseKeepingServiceDetailResponseEntity> CREATOR = new Creator<HouseKeepingServiceDetailResponseEntity>() {
        @Override
        public HouseKeepingServiceDetailResponseEntity createFromParcel(Parcel source) {
            return new HouseKeepingServiceDetailResponseEntity(source);
        }

        @Override
        public HouseKeepingServiceDetailResponseEntity[] newArray(int size) {
            return new HouseKeepingServiceDetailResponseEntity[size];
        }
    };

    /**
     * The voucher element type, made of three strings. It is flattened as price, name, id, and its
     * Parcel constructor reads them in that same order.
     */
    public static class VoucherList implements Parcelable {
        private String voucherprice;
        private String vouchername;
        private String voucherid;

        public String getVoucherprice() {
            return voucherprice;
        }

        public void setVoucherprice(String voucherprice) {
            this.voucherprice = voucherprice;
        }

        public String getVouchername() {
            return vouchername;
        }

        public void setVouchername(String vouchername) {
            this.vouchername = vouchername;
        }

        public String getVoucherid() {
            return voucherid;
        }

        public void setVoucherid(String voucherid) {
            this.voucherid = voucherid;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.voucherprice);
            dest.writeString(this.vouchername);
            dest.writeString(this.voucherid);
        }

        public VoucherList() {
        }

        protected VoucherList(Parcel in) {
            this.voucherprice = in.readString();
            this.vouchername = in.readString();
            this.voucherid = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VoucherList> CREATOR = new Creator<VoucherList>() {
            @Override
            public VoucherList createFromParcel(Parcel source) {
                return new VoucherList(source);
            }

            @Override
            public VoucherList[] newArray(int size) {
                return new VoucherList[size];
            }
        };
    }

    /**
     * A pair of strings, type and amount. The only declared constructor reads from a Parcel, so
     * code that builds a PayItem with new must pass one in.
     */
    public static class PayItem implements Parcelable {
        private String type;
        private String amount;

        /**
         * Reads type and then amount, matching the write order in writeToParcel.
         */
        protected PayItem(Parcel in) {
            type = in.readString();
            amount = in.readString();
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Two strings in the order type, amount. Adding a field here needs the matching read
            // in the Parcel constructor.
            dest.writeString(type);
            dest.writeString(amount);
        }

        /**
         * Used by createTypedArrayList in the outer class to rebuild each payList element.
         */
        public static final Creator<PayItem> CREATOR = new Creator<PayItem>() {
            @Override
            public PayItem createFromParcel(Parcel in) {
                return new PayItem(in);
            }

            @Override
            public PayItem[] newArray(int size) {
                return new PayItem[size];
            }
        };

    }
}
