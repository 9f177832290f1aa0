/*
 * Collects a communityid, a housecode and two lists of photo strings, housecerphotos and
 * idcardphotos, in a mutable object that is filled through setters.
 */
package com.drarevia.property.entities.request;

import java.util.List;

public class CommunityCerBoundRequestEntity {
    private String communityid;
    /**
     * Both photo lists are kept by reference and start as null, so if the setter is never called
     * the getter returns null, not an empty list.
     */
    private List<String> housecerphotos;
    private List<String> idcardphotos;
    private String housecode;


    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public List<String> getHousecerphotos() {
        return housecerphotos;
    }

    public void setHousecerphotos(List<String> housecerphotos) {
        this.housecerphotos = housecerphotos;
    }

    public List<String> getIdcardphotos() {
        return idcardphotos;
    }

    public void setIdcardphotos(List<String> idcardphotos) {
        this.idcardphotos = idcardphotos;
    }

    public String getHousecode() {
        return housecode;
    }

    public void setHousecode(String housecode) {
        this.housecode = housecode;
    }
}
