/*
 * Holds a list of CqcwBean rows, each with a community name, berth number, rid and estate code,
 * all as strings.
 */
package com.drarevia.property.entities;

import java.util.List;

public class QueryParkResponse {

    /**
     * The field is named list while its accessors are getCqcw and setCqcw, so anything mapping by
     * field name sees list and anything mapping by accessor sees cqcw.
     */
    private List<CqcwBean> list;

    public List<CqcwBean> getCqcw() {
        return list;
    }

    public void setCqcw(List<CqcwBean> list) {
        this.list = list;
    }

    /**
     * A plain row of four strings with no validation.
     */
    public static class CqcwBean {

        private String communityname;
        private String berthnumber;
        private String rid;
        private String estatecode;

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getBerthnumber() {
            return berthnumber;
        }

        public void setBerthnumber(String berthnumber) {
            this.berthnumber = berthnumber;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getEstatecode() {
            return estatecode;
        }

        public void setEstatecode(String estatecode) {
            this.estatecode = estatecode;
        }
    }
}
