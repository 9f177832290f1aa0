/*
 * Holds one page of activity records shaped like the history page, plus a sequence string for each
 * activity. Each product carries display fields together with the code, number, receive flag,
 * state and time fields described in its own comments. All of these are strings assigned through
 * setters and read through getters. No parsing, parceling or validation happens here, so every
 * field is null until something assigns it.
 */
package com.drarevia.property.entities;

import java.util.List;

public class KillOfMyListResponseEntity {

    /**
     * Kept as text; it is not parsed here.
     */
    private String allrownum;
    private List<ActivityEntity> activitylist;

    public String getAllrownum() {
        return allrownum;
    }

    public List<ActivityEntity> getActivitylist() {
        return activitylist;
    }

    public static class ActivityEntity {

        private String activityid;
        private String title;
        private String activitytime;
        private List<Product> productlist;
        /**
         * activityseq is the last constructor argument. Four of the five parameters are Strings,
         * so passing activityid, title, activitytime and activityseq in the wrong order still
         * compiles.
         */
        private String activityseq;

        /**
         * Leaves every field null, including productlist, so callers must check before iterating.
         */
        public ActivityEntity() {
        }

        public ActivityEntity(String activityid, String title, String activitytime, List<Product> productlist, String activityseq) {
            this.activityid = activityid;
            this.title = title;
            this.activitytime = activitytime;
            this.productlist = productlist;
            this.activityseq = activityseq;
        }

        public String getActivityseq() {
            return activityseq;
        }

        public String getActivityid() {
            return activityid;
        }

        public String getTitle() {
            return title;
        }

        public String getActivitytime() {
            return activitytime;
        }

        public List<Product> getProductlist() {
            return productlist;
        }

        /**
         * Unlike the history Product, this one is mutable through setters. moduletype, needreceive
         * and stateval are stored as text, with no allowed values enforced here.
         */
        public static class Product {

            private String pid;
            private String name;
            private String pic;
            private String moduletype;
            private String qrcode;  //	活动秒杀二维码
            private String usedval;  //兑换编号
            private String needreceive;  // 是否需要领取
            private String stateval;
            /**
             * The start and end times are free-form strings; nothing here parses them or checks
             * that start precedes end.
             */
            private String endtime;    //结束时间
            private String starttime; //开始时间

            public void setPid(String pid) {
                this.pid = pid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getModuletype() {
                return moduletype;
            }

            public void setModuletype(String moduletype) {
                this.moduletype = moduletype;
            }

            public String getQrcode() {
                return qrcode;
            }

            public void setQrcode(String qrcode) {
                this.qrcode = qrcode;
            }

            public String getUsedval() {
                return usedval;
            }

            public void setUsedval(String usedval) {
                this.usedval = usedval;
            }

            public String getNeedreceive() {
                return needreceive;
            }

            public void setNeedreceive(String needreceive) {
                this.needreceive = needreceive;
            }

            public void setStateval(String stateval) {
                this.stateval = stateval;
            }

            public String getStarttime() {
                return starttime;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public String getPid() {
                return pid;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getStateval() {
                return stateval;
            }
        }
    }
}
