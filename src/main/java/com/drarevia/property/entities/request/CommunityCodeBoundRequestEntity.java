/*
 * Wraps the single housevcode string, which is set through the one-argument constructor or through
 * setHousevcode.
 */
package com.drarevia.property.entities.request;

public class CommunityCodeBoundRequestEntity {
    private String housevcode;

    /**
     * Leaves housevcode null until the setter is called.
     */
    public CommunityCodeBoundRequestEntity() {

    }

    public CommunityCodeBoundRequestEntity(String housevcode) {
        super();
        this.housevcode = housevcode;
    }

    public String getHousevcode() {
        return housevcode;
    }

    public void setHousevcode(String housevcode) {
        this.housevcode = housevcode;
    }
}
