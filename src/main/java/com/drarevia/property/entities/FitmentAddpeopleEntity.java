/*
 * List of renovation workers, each an id, a name and an end time held as strings with getters
 * only; getList returns null when the list was never assigned.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 装修人员列表
 */
public class FitmentAddpeopleEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 装修人员：rid、姓名、有效期
     */
    public static class ListBean {
        private String rid;
        private String name;
        private String endtime;

        public String getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }

        public String getEndtime() {
            return endtime;
        }
    }
}
