/*
 * Holds one communityid String with a getter and setter; it stays null until set.
 */
package com.drarevia.property.entities.request;

public class ButlerPhoneListRequestEntity {
    private String communityid;

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }
}
