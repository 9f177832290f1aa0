/*
 * Describes one picture from one of three sources, a resource id, a Uri or an oss string, tagged
 * with an int type. Each constructor sets only its own source and the type and leaves the other
 * two at 0 or null. The setters can later fill more than one source.
 */
package com.drarevia.property.entities;

import android.net.Uri;

public class PhotoEntity {
    private int res;
    private Uri uri;
    private String oss;
    private int type;

    public PhotoEntity(int res,int type) {
        this.res = res;
        this.type = type;
    }

    public PhotoEntity(Uri uri,int type) {
        this.uri = uri;
        this.type = type;
    }

    public PhotoEntity(String oss,int type) {
        this.oss = oss;
        this.type = type;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getOss() {
        return oss;
    }

    public void setOss(String oss) {
        this.oss = oss;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
