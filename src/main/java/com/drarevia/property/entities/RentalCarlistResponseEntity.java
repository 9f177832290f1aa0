/*
 * Holds a list of entries, each with parkno and parkid strings. Each entry can serve as a
 * picker-view item, and it reports its parkno as the text the picker shows.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class RentalCarlistResponseEntity implements Parcelable{


    private List<ListBean> list;

    protected RentalCarlistResponseEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RentalCarlistResponseEntity> CREATOR = new Creator<RentalCarlistResponseEntity>() {
        @Override
        public RentalCarlistResponseEntity createFromParcel(Parcel in) {
            return new RentalCarlistResponseEntity(in);
        }

        @Override
        public RentalCarlistResponseEntity[] newArray(int size) {
            return new RentalCarlistResponseEntity[size];
        }
    };

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Entry built with the implicit no-argument constructor and filled through setters. parkid
     * plays no part in the displayed text and is only reachable through its getter.
     */
    public static class ListBean implements IPickerViewData{

        private String parkno;
        private String parkid;

        public String getParkno() {
            return parkno;
        }

        public void setParkno(String parkno) {
            this.parkno = parkno;
        }

        public String getParkid() {
            return parkid;
        }

        public void setParkid(String parkid) {
            this.parkid = parkid;
        }

        /**
         * Returns parkno unchanged, so two entries with the same parkno look identical in the
         * picker, and a null parkno is passed on as null.
         */
        @Override
        public String getPickerViewText() {
            return parkno;
        }
    }

}
