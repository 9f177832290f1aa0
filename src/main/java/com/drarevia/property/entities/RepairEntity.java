/*
 * Holds one repair record as plain String fields plus three lists, and lets Android pass it
 * between components through Parcel. Setters and getters store and hand back exactly the values
 * and list references given, with no checks or copying. writeToParcel and the Parcel constructor
 * form a pair: they write and read the same 34 values in one fixed order, which differs from the
 * declaration order, and CREATOR calls that constructor when a parcel is unpacked. The nested
 * FlowEntity and SolveEntity follow the same pattern for their two strings each and are parcelled
 * inside the outer record as typed lists.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Every scalar value, including amount and the evaluation fields, is a String, so null means unset
 * and any numeric use needs parsing by the caller.
 */
public class RepairEntity implements Parcelable {
    //来源渠道
    private String complaintchannel;
    //对保洁的评价
    private String repaircleaning;
    //对物品保护的评价
    private String productsprotection;
    /**
     * Like the two fields below it, this sits with the labelled evaluation fields at the tail of
     * the parcel layout, between productsprotection and evaluatewhole.
     */
    private String professionalismservice;
    private String activeprocess;
    private String responseefficiency;
    //总体满意度
    private String evaluatewhole;

    public String getComplaintchannel() {
        return complaintchannel;
    }

    public void setComplaintchannel(String complaintchannel) {
        this.complaintchannel = complaintchannel;
    }

    public String getRepaircleaning() {
        return repaircleaning;
    }

    public void setRepaircleaning(String repaircleaning) {
        this.repaircleaning = repaircleaning;
    }

    public String getProductsprotection() {
        return productsprotection;
    }

    public void setProductsprotection(String productsprotection) {
        this.productsprotection = productsprotection;
    }

    public String getProfessionalismservice() {
        return professionalismservice;
    }

    public void setProfessionalismservice(String professionalismservice) {
        this.professionalismservice = professionalismservice;
    }

    public String getActiveprocess() {
        return activeprocess;
    }

    public void setActiveprocess(String activeprocess) {
        this.activeprocess = activeprocess;
    }

    public String getResponseefficiency() {
        return responseefficiency;
    }

    public void setResponseefficiency(String responseefficiency) {
        this.responseefficiency = responseefficiency;
    }

    public String getEvaluatewhole() {
        return evaluatewhole;
    }

    public void setEvaluatewhole(String evaluatewhole) {
        this.evaluatewhole = evaluatewhole;
    }

    /**
     * These fields are declared together but spread out in the parcel: rid through rstatus are
     * written first, status and rstatusvalue come after userphoto, and orderno and orderstatus
     * come after amount.
     */
    private String orderno;
    private String orderstatus;
    private String rstatusvalue;
    private String status;
    private String rid;
    private String rtype;
    private String rtime;
    private String rcontent;
    private String rstatus;

    /**
     * May be null; the getter returns this same reference, so a change a caller makes to the
     * returned list changes this entity.
     */
    private List<FlowEntity> flows;
    /**
     * Parcelled with writeStringList, unlike flows and solves, which go through the nested CREATOR
     * objects.
     */
    private List<String> photos;
    private String radioname;
    private String videoname;
    private String houseid;
    private String housename;
    private String location;

    /**
     * Written between location and evaluatetime as a typed list, so the layout of each element
     * comes from SolveEntity.writeToParcel.
     */
    private List<SolveEntity> solves;

    private String evaluatetime;
    private String evaluateresult;
    private String evaluatescore;
    private String nickname;
    private String userid;
    private String userphoto;
    private String iscommend;
    private String ischarge;

    /**
     * amount, ischarge and usertype are declared after their accessors; where a field is declared
     * has no effect on parcel order, which only writeToParcel and the Parcel constructor fix.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIscharge() {
        return ischarge;
    }

    public void setIscharge(String ischarge) {
        this.ischarge = ischarge;
    }

    private String amount;

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    private String usertype;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getRstatusvalue() {
        return rstatusvalue;
    }

    public void setRstatusvalue(String rstatusvalue) {
        this.rstatusvalue = rstatusvalue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRtype() {
        return rtype;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }

    public String getRtime() {
        return rtime;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public String getRcontent() {
        return rcontent;
    }

    public void setRcontent(String rcontent) {
        this.rcontent = rcontent;
    }

    public String getRstatus() {
        return rstatus;
    }

    public void setRstatus(String rstatus) {
        this.rstatus = rstatus;
    }

    public List<FlowEntity> getFlows() {
        return flows;
    }

    public void setFlows(List<FlowEntity> flows) {
        this.flows = flows;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getRadioname() {
        return radioname;
    }

    public void setRadioname(String radioname) {
        this.radioname = radioname;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public String getHousename() {
        return housename;
    }

    public void setHousename(String housename) {
        this.housename = housename;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<SolveEntity> getSolves() {
        return solves;
    }

    public void setSolves(List<SolveEntity> solves) {
        this.solves = solves;
    }

    public String getEvaluatetime() {
        return evaluatetime;
    }

    public void setEvaluatetime(String evaluatetime) {
        this.evaluatetime = evaluatetime;
    }

    public String getEvaluateresult() {
        return evaluateresult;
    }

    public void setEvaluateresult(String evaluateresult) {
        this.evaluateresult = evaluateresult;
    }

    public String getEvaluatescore() {
        return evaluatescore;
    }

    public void setEvaluatescore(String evaluatescore) {
        this.evaluatescore = evaluatescore;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }

    public String getIscommend() {
        return iscommend;
    }

    public void setIscommend(String iscommend) {
        this.iscommend = iscommend;
    }


    /**
     * Element type of flows. Its writeToParcel and Parcel constructor must keep flowtype before
     * flowdate, because the outer record reads each element back through this CREATOR.
     */
    public static class FlowEntity implements Parcelable {
        /**
         * Leaves both fields null; the protected Parcel constructor is the other way to build one,
         * and CREATOR uses it.
         */
        public FlowEntity() {
        }

        private String flowtype;
        private String flowdate;

        public String getFlowtype() {
            return flowtype;
        }

        public void setFlowtype(String flowtype) {
            this.flowtype = flowtype;
        }

        public String getFlowdate() {
            return flowdate;
        }

        public void setFlowdate(String flowdate) {
            this.flowdate = flowdate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.flowtype);
            dest.writeString(this.flowdate);
        }

        /**
         * Reads in the order writeToParcel wrote; a null string that was written comes back as
         * null.
         */
        protected FlowEntity(Parcel in) {
            this.flowtype = in.readString();
            this.flowdate = in.readString();
        }

        /**
         * Parcel finds this public static field by the name CREATOR; newArray only allocates an
         * array of nulls of the requested size.
         */
        public static final Creator<FlowEntity> CREATOR = new Creator<FlowEntity>() {
            @Override
            public FlowEntity createFromParcel(Parcel source) {
                return new FlowEntity(source);
            }

            @Override
            public FlowEntity[] newArray(int size) {
                return new FlowEntity[size];
            }
        };
    }

    /**
     * Same shape as FlowEntity: two strings, solvetime then solveresult, in a fixed order shared
     * by writeToParcel and the Parcel constructor.
     */
    public static class SolveEntity implements Parcelable {
        public SolveEntity() {
        }

        private String solvetime;
        private String solveresult;

        public String getSolvetime() {
            return solvetime;
        }

        public void setSolvetime(String solvetime) {
            this.solvetime = solvetime;
        }

        public String getSolveresult() {
            return solveresult;
        }

        public void setSolveresult(String solveresult) {
            this.solveresult = solveresult;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.solvetime);
            dest.writeString(this.solveresult);
        }

        /**
         * If this order changed without writeToParcel changing too, solvetime and solveresult
         * would swap values on every round trip.
         */
        protected SolveEntity(Parcel in) {
            this.solvetime = in.readString();
            this.solveresult = in.readString();
        }

        public static final Creator<SolveEntity> CREATOR = new Creator<SolveEntity>() {
            @Override
            public SolveEntity createFromParcel(Parcel source) {
                return new SolveEntity(source);
            }

            @Override
            public SolveEntity[] newArray(int size) {
                return new SolveEntity[size];
            }
        };
    }

    /**
     * Leaves every field null, the three lists included; callers fill it through the setters.
     */
    public RepairEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rid);
        dest.writeString(this.rtype);
        dest.writeString(this.rtime);
        dest.writeString(this.rcontent);
        dest.writeString(this.rstatus);
        // Each FlowEntity element is written through its own writeToParcel, so that class's
        // two-string layout is embedded at this point of the stream.
        dest.writeTypedList(this.flows);
        dest.writeStringList(this.photos);
        dest.writeString(this.radioname);
        dest.writeString(this.videoname);
        dest.writeString(this.houseid);
        dest.writeString(this.housename);
        dest.writeString(this.location);
        dest.writeTypedList(this.solves);
        dest.writeString(this.evaluatetime);
        dest.writeString(this.evaluateresult);
        dest.writeString(this.evaluatescore);
        dest.writeString(this.nickname);
        dest.writeString(this.userid);
        dest.writeString(this.userphoto);
        // status and rstatusvalue are written here, far from rid through rstatus; the constructor
        // must read them at this same point.
        dest.writeString(this.status);
        dest.writeString(this.rstatusvalue);
        dest.writeString(this.iscommend);
        dest.writeString(this.ischarge);
        dest.writeString(this.amount);
        dest.writeString(this.orderno);
        dest.writeString(this.orderstatus);
        dest.writeString(this.usertype);
        // The rating fields go last; any new field must be added at matching positions in both
        // this method and the Parcel constructor.
        dest.writeString(this.complaintchannel);
        dest.writeString(this.repaircleaning);
        dest.writeString(this.productsprotection);
        dest.writeString(this.professionalismservice);
        dest.writeString(this.activeprocess);
        dest.writeString(this.responseefficiency);
        dest.writeString(this.evaluatewhole);
    }

    /**
     * Reads the values back in exactly writeToParcel's order. If one read were dropped or moved,
     * each later field would take its neighbour's value; for example, status would receive
     * rstatusvalue, and a list read in a string's place would misparse the rest of the stream.
     */
    protected RepairEntity(Parcel in) {
        this.rid = in.readString();
        this.rtype = in.readString();
        this.rtime = in.readString();
        this.rcontent = in.readString();
        this.rstatus = in.readString();
        // createTypedArrayList rebuilds each element with FlowEntity.CREATOR and returns a new
        // ArrayList, or null when -1 was written.
        this.flows = in.createTypedArrayList(FlowEntity.CREATOR);
        this.photos = in.createStringArrayList();
        this.radioname = in.readString();
        this.videoname = in.readString();
        this.houseid = in.readString();
        this.housename = in.readString();
        this.location = in.readString();
        this.solves = in.createTypedArrayList(SolveEntity.CREATOR);
        this.evaluatetime = in.readString();
        this.evaluateresult = in.readString();
        this.evaluatescore = in.readString();
        this.nickname = in.readString();
        this.userid = in.readString();
        this.userphoto = in.readString();
        this.status = in.readString();
        this.rstatusvalue = in.readString();
        this.iscommend = in.readString();
        this.ischarge = in.readString();
        this.amount = in.readString();
        this.orderno = in.readString();
        this.orderstatus = in.readString();
        this.usertype = in.readString();
        this.complaintchannel = in.readString();
        this.repaircleaning = in.readString();
        this.productsprotection = in.readString();
        this.professionalismservice = in.readString();
        this.activeprocess = in.readString();
        this.responseefficiency = in.readString();
        this.evaluatewhole = in.readString();
    }

    /**
     * Used by Parcel, and by RepairListEntity's createTypedArrayList, to rebuild records;
     * createFromParcel hands the parcel to the protected constructor.
     */
    public static final Creator<RepairEntity> CREATOR = new Creator<RepairEntity>() {
        @Override
        public RepairEntity createFromParcel(Parcel source) {
            return new RepairEntity(source);
        }

        @Override
        public RepairEntity[] newArray(int size) {
            return new RepairEntity[size];
        }
    };
}
