// Stand-in for the Easemob 2.x chat SDK's com.easemob.chat.EMContact (chat service, not served by any
// registry): a chat contact, known by its user name. Parcelable, so subclasses (which bring their own
// CREATOR) can travel in intents.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class EMContact implements Parcelable {

    protected String username;

    public EMContact() {
    }

    public EMContact(String username) {
        this.username = username;
    }

    protected EMContact(Parcel in) {
        this.username = in.readString();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the user name; a subclass that adds fields writes them after calling this.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
    }
}
