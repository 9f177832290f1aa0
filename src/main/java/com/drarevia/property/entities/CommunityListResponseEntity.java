/*
 * Wrapper around a list of communities, each an id and a display name, with setters on both levels
 * so a caller can build or adjust the list itself.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * Communities offered by the rental centre filter.
 */
public class CommunityListResponseEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the given list reference without copying, so later edits to that list are visible
     * here.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One community: id and display name.
     */
    public static class ListBean {

        private String communityid;
        private String communityname;

        public String getCommunityid() {
            return communityid;
        }

        public void setCommunityid(String communityid) {
            this.communityid = communityid;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }
    }
}
