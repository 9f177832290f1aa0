/*
 * Carries a wallet balance string and a list of payment channels between Android components as a
 * Parcelable. The outer entity writes the balance and then the channel list with writeTypedList,
 * and each ChannelListEntity flattens itself through its own writeToParcel. Both levels are
 * rebuilt by Parcel constructors reached through their CREATOR fields, and neither class declares
 * a public constructor.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PayParamEntity implements Parcelable {

    private String walletbalance;
    private List<ChannelListEntity> channellist;

    public String getWalletbalance() {
        return walletbalance;
    }

    public void setWalletbalance(String walletbalance) {
        this.walletbalance = walletbalance;
    }

    public List<ChannelListEntity> getChannellist() {
        return channellist;
    }

    public void setChannellist(List<ChannelListEntity> channellist) {
        this.channellist = channellist;
    }

    protected PayParamEntity(Parcel in) {
        walletbalance = in.readString();
        // createTypedArrayList rebuilds each element through ChannelListEntity.CREATOR, matching
        // the writeTypedList call below. A null list written there reads back as null.
        channellist = in.createTypedArrayList(ChannelListEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(walletbalance);
        dest.writeTypedList(channellist);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayParamEntity> CREATOR = new Creator<PayParamEntity>() {
        @Override
        public PayParamEntity createFromParcel(Parcel in) {
            return new PayParamEntity(in);
        }

        @Override
        public PayParamEntity[] newArray(int size) {
            return new PayParamEntity[size];
        }
    };

    /**
     * A channel name and code pair that parcels itself, so the outer list can use the typed list
     * calls without storing class information for each element.
     */
    public static class ChannelListEntity implements Parcelable {

        private String channelname;
        private String channelcode;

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

        protected ChannelListEntity(Parcel in) {
            // The code is read before the name, the reverse of the field declaration order, to
            // match writeToParcel below. Swapping only one side would exchange the two values.
            channelcode = in.readString();
            channelname = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(channelcode);
            dest.writeString(channelname);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChannelListEntity> CREATOR = new Creator<ChannelListEntity>() {
            @Override
            public ChannelListEntity createFromParcel(Parcel in) {
                return new ChannelListEntity(in);
            }

            @Override
            public ChannelListEntity[] newArray(int size) {
                return new ChannelListEntity[size];
            }
        };
    }
}
