/*
 * Holds one succmsg String behind a getter and setter.
 */
package com.drarevia.property.entities;

public class UploadPicResponse {

    private String succmsg;

    public String getSuccmsg() {
        return succmsg;
    }

    public void setSuccmsg(String succmsg) {
        this.succmsg = succmsg;
    }
}
