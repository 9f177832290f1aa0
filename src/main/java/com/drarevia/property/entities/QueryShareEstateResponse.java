/*
 * Holds a list of EstateIdListBean rows, each pairing an estateName with an estateId string. No
 * method here filters, sorts or checks the list, and it stays null until setEstateIdList is
 * called.
 */
package com.drarevia.property.entities;

import java.util.List;

public class QueryShareEstateResponse {

    private List<EstateIdListBean> estateIdList;

    public List<EstateIdListBean> getEstateIdList() {
        return estateIdList;
    }

    public void setEstateIdList(List<EstateIdListBean> estateIdList) {
        this.estateIdList = estateIdList;
    }

    public static class EstateIdListBean {
        private String estateName;
        private String estateId;

        public String getEstateName() {
            return estateName;
        }

        public void setEstateName(String estateName) {
            this.estateName = estateName;
        }

        public String getEstateId() {
            return estateId;
        }

        public void setEstateId(String estateId) {
            this.estateId = estateId;
        }
    }
}
