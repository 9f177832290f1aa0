/*
 * Carries a nested payload: eleven top-level strings, a list of HomeCleanItem entries that each
 * hold a date string and their own list of CleanTimeItem slots, and a flat list of SelectAreaItem
 * entries. Parcelling walks the tree top-down. The outer writeToParcel writes its strings, then
 * writeTypedList hands each HomeCleanItem to its writeToParcel, which in turn writes its
 * CleanTimeItem list, and the SelectAreaItem list follows. Reading reverses the same path through
 * each nested CREATOR, so every class must read its fields in exactly the order it writes them.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HouseKeepingOrderResponseEntity implements Parcelable {
    /**
     * All eleven scalar fields are strings and pass through unparsed and unchecked.
     */
    private String rid;
    private String code;
    private String discountid;
    private String discountdesc;
    private String discount;
    private String housearea;
    private String depthcleanunit;
    private String filtercleanunit;
    private String expressunit;
    private String vacancyunit;
    private String normalunit;
    /**
     * Each HomeCleanItem owns its own CleanTimeItem list, so this single field holds two levels of
     * nesting.
     */
    private List<HomeCleanItem> homecleanitem;
    /**
     * Either list may be null; a null list is written as a count of -1 and read back as null,
     * while an empty list reads back as an empty ArrayList.
     */
    private List<SelectAreaItem> selectareaitem;

    public String getDiscountid() {
        return discountid;
    }

    public void setDiscountid(String discountid) {
        this.discountid = discountid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDiscountdesc() {
        return discountdesc;
    }

    public void setDiscountdesc(String discountdesc) {
        this.discountdesc = discountdesc;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getHousearea() {
        return housearea;
    }

    public void setHousearea(String housearea) {
        this.housearea = housearea;
    }

    public String getDepthcleanunit() {
        return depthcleanunit;
    }

    public void setDepthcleanunit(String depthcleanunit) {
        this.depthcleanunit = depthcleanunit;
    }

    public String getFiltercleanunit() {
        return filtercleanunit;
    }

    public void setFiltercleanunit(String filtercleanunit) {
        this.filtercleanunit = filtercleanunit;
    }

    public String getVacancyunit() {
        return vacancyunit;
    }

    public void setVacancyunit(String vacancyunit) {
        this.vacancyunit = vacancyunit;
    }

    public String getExpressunit() {
        return expressunit;
    }

    public void setExpressunit(String expressunit) {
        this.expressunit = expressunit;
    }

    public String getNormalunit() {
        return normalunit;
    }

    public void setNormalunit(String normalunit) {
        this.normalunit = normalunit;
    }

    public List<HomeCleanItem> getHomecleanitem() {
        return homecleanitem;
    }

    public void setHomecleanitem(List<HomeCleanItem> homecleanitem) {
        this.homecleanitem = homecleanitem;
    }

    public List<SelectAreaItem> getSelectareaitem() {
        return selectareaitem;
    }

    public void setSelectareaitem(List<SelectAreaItem> selectareaitem) {
        this.selectareaitem = selectareaitem;
    }

    /**
     * Lets an empty instance be built and filled through the setters.
     */
    public HouseKeepingOrderResponseEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eleven strings go first in declaration order; the Parcel constructor repeats that
        // order.
        dest.writeString(this.rid);
        dest.writeString(this.code);
        dest.writeString(this.discountid);
        dest.writeString(this.discountdesc);
        dest.writeString(this.discount);
        dest.writeString(this.housearea);
        dest.writeString(this.depthcleanunit);
        dest.writeString(this.filtercleanunit);
        dest.writeString(this.expressunit);
        dest.writeString(this.vacancyunit);
        dest.writeString(this.normalunit);
        // homecleanitem must precede selectareaitem here and in the constructor. For two days with
        // three slots each, this writes a count of 2, then for each day its date string followed
        // by a count of 3 and its three slots.
        dest.writeTypedList(this.homecleanitem);
        dest.writeTypedList(this.selectareaitem);
    }

    protected HouseKeepingOrderResponseEntity(Parcel in) {
        this.rid = in.readString();
        this.code = in.readString();
        this.discountid = in.readString();
        this.discountdesc = in.readString();
        this.discount = in.readString();
        this.housearea = in.readString();
        this.depthcleanunit = in.readString();
        this.filtercleanunit = in.readString();
        this.expressunit = in.readString();
        this.vacancyunit = in.readString();
        this.normalunit = in.readString();
        // createTypedArrayList reads the count and builds each HomeCleanItem with
        // HomeCleanItem.CREATOR, which in turn builds its slots.
        this.homecleanitem = in.createTypedArrayList(HomeCleanItem.CREATOR);
        // Read after homecleanitem because all the nested day and slot data sits in between in the
        // parcel; swapping these two lines would misread the stream.
        this.selectareaitem = in.createTypedArrayList(SelectAreaItem.CREATOR);
    }

    /**
     * Entry point the Parcel framework uses to rebuild the whole tree.
     */
    public static final Creator<HouseKeepingOrderResponseEntity> CREATOR = new Creator<HouseKeepingOrderResponseEntity>() {
        @Override
        public HouseKeepingOrderResponseEntity createFromParcel(Parcel source) {
            return new HouseKeepingOrderResponseEntity(source);
        }

        @Override
        public HouseKeepingOrderResponseEntity[] newArray(int size) {
            return new HouseKeepingOrderResponseEntity[size];
        }
    };

    /**
     * One date string paired with its list of time slots; parcelled as the date followed by the
     * slot list.
     */
    public static class HomeCleanItem implements Parcelable {
        private String cleandate;
        /**
         * May be null or empty, with the same round-trip behaviour as the outer lists.
         */
        private List<CleanTimeItem> cleantimeitem;

        public String getCleandate() {
            return cleandate;
        }

        public void setCleandate(String cleandate) {
            this.cleandate = cleandate;
        }

        public List<CleanTimeItem> getCleantimeitem() {
            return cleantimeitem;
        }

        public void setCleantimeitem(List<CleanTimeItem> cleantimeitem) {
            this.cleantimeitem = cleantimeitem;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cleandate);
            // Written after the date; the Parcel constructor below reads the date first for the
            // same reason.
            dest.writeTypedList(this.cleantimeitem);
        }

        public HomeCleanItem() {
        }

        protected HomeCleanItem(Parcel in) {
            this.cleandate = in.readString();
            this.cleantimeitem = in.createTypedArrayList(CleanTimeItem.CREATOR);
        }

        /**
         * Passed by the outer class to createTypedArrayList to rebuild each day entry.
         */
        public static final Creator<HomeCleanItem> CREATOR = new Creator<HomeCleanItem>() {
            @Override
            public HomeCleanItem createFromParcel(Parcel source) {
                return new HomeCleanItem(source);
            }

            @Override
            public HomeCleanItem[] newArray(int size) {
                return new HomeCleanItem[size];
            }
        };


        /**
         * A single time slot of four strings, rid through state, parcelled in declaration order
         * and read back in the same order.
         */
        public static class CleanTimeItem implements Parcelable {
            private String rid;
            private String cleantimestr;
            private String cost;
            private String state;

            public String getRid() {
                return rid;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public String getCleantimestr() {
                return cleantimestr;
            }

            public void setCleantimestr(String cleantimestr) {
                this.cleantimestr = cleantimestr;
            }

            public String getCost() {
                return cost;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order rid, cleantimestr, cost, state must match the reads in the
                // constructor below.
                dest.writeString(this.rid);
                dest.writeString(this.cleantimestr);
                dest.writeString(this.cost);
                dest.writeString(this.state);
            }

            public CleanTimeItem() {
            }

            protected CleanTimeItem(Parcel in) {
                this.rid = in.readString();
                this.cleantimestr = in.readString();
                this.cost = in.readString();
                this.state = in.readString();
            }

            /**
             * Used by HomeCleanItem to rebuild each slot from the parcel.
             */
            public static final Creator<CleanTimeItem> CREATOR = new Creator<CleanTimeItem>() {
                @Override
                public CleanTimeItem createFromParcel(Parcel source) {
                    return new CleanTimeItem(source);
                }

                @Override
                public CleanTimeItem[] newArray(int size) {
                    return new CleanTimeItem[size];
                }
            };
        }

    }

    /**
     * One selectable entry of four strings; isall is kept as text and nothing here interprets it.
     */
    public static class SelectAreaItem implements Parcelable {
        private String rid;
        private String areaname;
        private String cost;
        private String isall;//是否全选

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getIsall() {
            return isall;
        }

        public void setIsall(String isall) {
            this.isall = isall;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order rule as the other classes: these four writes and the four reads below
            // must line up field for field.
            dest.writeString(this.rid);
            dest.writeString(this.areaname);
            dest.writeString(this.cost);
            dest.writeString(this.isall);
        }

        public SelectAreaItem() {
        }

        protected SelectAreaItem(Parcel in) {
            this.rid = in.readString();
            this.areaname = in.readString();
            this.cost = in.readString();
            this.isall = in.readString();
        }

        /**
         * Passed by the outer class to createTypedArrayList when reading selectareaitem.
         */
        public static final Creator<SelectAreaItem> CREATOR = new Creator<SelectAreaItem>() {
            @Override
            public SelectAreaItem createFromParcel(Parcel source) {
                return new SelectAreaItem(source);
            }

            @Override
            public SelectAreaItem[] newArray(int size) {
                return new SelectAreaItem[size];
            }
        };
    }

}
