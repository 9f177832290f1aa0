/*
 * Holds the followed users as a list of AttentionPerson entries, each giving a user id, a nickname
 * and a photo. Both classes expose getters only.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 我关注的人
 */
public class AttentionFriendEntity {

    private List<AttentionPerson> attents;

    public List<AttentionPerson> getAttents() {
        return attents;
    }

    /**
     * 被关注的用户
     */
    public static class AttentionPerson {

        private String userid;
        private String nickname;
        private String photo;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
