/*
 * Groups parking areas by community: each CommunityAreaListBean has a name and a list of
 * ResultListBean areas. select is the only mutable field. As a primitive boolean it is false
 * unless set, and it changes through setSelect. The selection therefore lives in these objects and
 * is lost if the list is replaced by a fresh response.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 共享车位：可设为常停位置的区域，按小区分组
 */
public class LongStopPositionResponse {
    private List<CommunityAreaListBean> communityAreaList;

    public List<CommunityAreaListBean> getCommunityAreaList() {
        return communityAreaList;
    }

    /**
     * 一个小区及其区域
     */
    public static class CommunityAreaListBean {
        private String communityName;
        private List<ResultListBean> resultList;

        public String getCommunityName() {
            return communityName;
        }

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        /**
         * 一个区域：select 为界面上的勾选状态
         */
        public static class ResultListBean {
            private String areaId;
            private String areaName;
            private boolean select;

            public String getAreaId() {
                return areaId;
            }

            public String getAreaName() {
                return areaName;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
