/*
 * Response wrapper for the community list of the circle feature: a list of communities, each with
 * an id, name, photo and prefix string.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 圈子小区列表
 */
public class CircleCommunityListEntity {

    /**
     * Nothing here initialises the list, so it stays null when the communitys key is absent.
     */
    private List<CommunitysBean> communitys;

    public List<CommunitysBean> getCommunitys() {
        return communitys;
    }

    /**
     * 小区：id、名称、图片与用于字母索引的前缀
     */
    public static class CommunitysBean {

        private String communityid;
        private String communityname;
        private String communityphoto;
        private String communityprefix;

        public String getCommunityid() {
            return communityid;
        }

        public String getCommunityname() {
            return communityname;
        }

        public String getCommunityphoto() {
            return communityphoto;
        }

        public String getCommunityprefix() {
            return communityprefix;
        }
    }
}
