/*
 * Holds one page of past activities as plain objects with no parceling: a row count kept as a
 * string, and a list of activities, each with an id, a title, a time and its products. These
 * nested ActivityEntity and Product types are distinct from the ones in KillEntity despite the
 * shared names, so values pass between them only by copying fields.
 */
package com.drarevia.property.entities;

import java.util.List;

public class KillHistoryListResponseEntity {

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

        public ActivityEntity() {
        }

        public ActivityEntity(String activityid, String title, String activitytime, List<Product> productlist) {
            this.activityid = activityid;
            this.title = title;
            this.activitytime = activitytime;
            this.productlist = productlist;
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

        public static class Product {

            private String pid;
            private String name;
            private String pic;

            /**
             * Leaves pid, name and pic null, and there are no setters to change them afterwards.
             */
            public Product() {
            }

            public Product(String pid, String name, String pic) {
                this.pid = pid;
                this.name = name;
                this.pic = pic;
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
        }
    }
}
