/*
 * Holds wallet, deduction and payment-option data as three strings and two nested lists, and lets
 * the whole structure be written into an Android Parcel and rebuilt from one. writeToParcel writes
 * the top-level fields in a fixed order and hands each list to its element type's own
 * writeToParcel. The Parcel constructor, reached through CREATOR, reads the values back in that
 * same order and rebuilds each list through that element type's CREATOR. The values are stored as
 * given, with no parsing or checking of the strings.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HouseKeepingPayDataResponseEntity implements Parcelable{
    private String walletbalance;
    private String usewallet;
    private String deductBalance;
    /**
     * Each element is written with writeTypedList and read back through channelList.CREATOR, so
     * the list may only hold channelList instances.
     */
    private List<channelList> channellist;
    private List<voucherList> voucherlist;

    public List<voucherList> getVoucherlist() {
        return voucherlist;
    }

    public void setVoucherlist(List<voucherList> voucherlist) {
        this.voucherlist = voucherlist;
    }

    public String getUsewallet() {
        return usewallet;
    }

    public void setUsewallet(String usewallet) {
        this.usewallet = usewallet;
    }

    public String getDeductBalance() {
        return deductBalance;
    }

    public void setDeductBalance(String deductBalance) {
        this.deductBalance = deductBalance;
    }

    public String getWalletbalance() {
        return walletbalance;
    }

    public void setWalletbalance(String walletbalance) {
        this.walletbalance = walletbalance;
    }

    public List<channelList> getChannellist() {
        return channellist;
    }

    public void setChannellist(List<channelList> channellist) {
        this.channellist = channellist;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These five writes set the Parcel layout. The Parcel constructor must read them in
        // exactly this order, because a Parcel has no field names. If a write is added here
        // without a matching read, every later value shifts into the wrong field.
        dest.writeString(this.walletbalance);
        dest.writeString(this.usewallet);
        dest.writeString(this.deductBalance);
        // When a list is null, writeTypedList writes a count of -1, and createTypedArrayList turns
        // that back into null. A null list therefore comes back as null, not as an empty list.
        dest.writeTypedList(this.channellist);
        dest.writeTypedList(this.voucherlist);
    }

    /**
     * Leaves every field null and isCheck false on the nested vouchers, so callers fill the object
     * through the setters.
     */
    public HouseKeepingPayDataResponseEntity() {
    }

    protected HouseKeepingPayDataResponseEntity(Parcel in) {
        this.walletbalance = in.readString();
        this.usewallet = in.readString();
        this.deductBalance = in.readString();
        // Reads the list size first and then builds each element with the element's CREATOR. It
        // returns null when the stored size was -1.
        this.channellist = in.createTypedArrayList(channelList.CREATOR);
        this.voucherlist = in.createTypedArrayList(voucherList.CREATOR);
    }

    @Override
    public int describeContents() {
        // Returning 0 means the flattened contents hold no file descriptors.
        return 0;
    }

    /**
     * Android finds the unparceling factory through this public static final field named CREATOR,
     * so renaming it or changing its modifiers stops the object from being rebuilt from a Parcel.
     */
    public static final Creator<HouseKeepingPayDataResponseEntity> CREATOR = new Creator<HouseKeepingPayDataResponseEntity>() {
        @Override
        public HouseKeepingPayDataResponseEntity createFromParcel(Parcel source) {
            return new HouseKeepingPayDataResponseEntity(source);
        }

        @Override
        public HouseKeepingPayDataResponseEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null. A Parcel uses it when
            // it reads arrays of this type.
            return new HouseKeepingPayDataResponseEntity[size];
        }
    };

    /**
     * The channel element type, made of three strings. It is flattened in the order name, code,
     * appkey, and its Parcel constructor reads them in the same order.
     */
    public static class channelList implements Parcelable {
        private String channelname;
        private String channelcode;
        private String channelappkey;

        public String getChannelname() {
            return channelname;
        }

        public void setChannelname(String channelname) {
            this.channelname = channelname;
        }

        public String getChannelcode() {
            return channelcode;
        }

        public void setChannelcode(String channelcode) {
            this.channelcode = channelcode;
        }

        public String getChannelappkey() {
            return channelappkey;
        }

        public void setChannelappkey(String channelappkey) {
            this.channelappkey = channelappkey;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.channelname);
            dest.writeString(this.channelcode);
            dest.writeString(this.channelappkey);
        }

        public channelList() {
        }

        protected channelList(Parcel in) {
            this.channelname = in.readString();
            this.channelcode = in.readString();
            this.channelappkey = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<channelList> CREATOR = new Creator<channelList>() {
            @Override
            public channelList createFromParcel(Parcel source) {
                return new channelList(source);
            }

            @Override
            public channelList[] newArray(int size) {
                return new channelList[size];
            }
        };
    }

    /**
     * The voucher element type. Only price, name and rid travel through a Parcel.
     */
    public static class voucherList implements Parcelable {
        private String price;
        private String name;
        private String rid;
        /**
         * Starts as false. It is not written to the Parcel, so a copy rebuilt from a Parcel always
         * starts false, whatever the original held. The type is boxed, so setIscheck(null) is
         * accepted and getIscheck then returns null.
         */
        private Boolean isCheck = false;

        public Boolean getIscheck() {
            return isCheck;
        }

        public void setIscheck(Boolean ischeck) {
            isCheck = ischeck;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads these three strings back in the same order: price,
            // name, rid.
            dest.writeString(this.price);
            dest.writeString(this.name);
            dest.writeString(this.rid);
        }

        public voucherList() {
        }

        protected voucherList(Parcel in) {
            this.price = in.readString();
            this.name = in.readString();
            this.rid = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<voucherList> CREATOR = new Creator<voucherList>() {
            @Override
            public voucherList createFromParcel(Parcel source) {
                return new voucherList(source);
            }

            @Override
            public voucherList[] newArray(int size) {
                return new voucherList[size];
            }
        };
    }
}
