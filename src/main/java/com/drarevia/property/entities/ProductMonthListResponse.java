/*
 * Holds the list of months for one project, each month a rid and a name exposed only through
 * getters.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 工程进度：某项目的月度列表
 */
public class ProductMonthListResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一个月度：rid 用于查询详情
     */
    public static class ListBean {
        private String rid;
        private String name;

        public String getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }
    }
}
