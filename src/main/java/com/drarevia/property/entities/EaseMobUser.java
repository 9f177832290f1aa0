/*
 * Chat contact that extends the EMContact base type with a nickname, avatar, int counter,
 * community name and identity, and implements Parcelable so instances can be written to and
 * rebuilt from a Parcel. The Parcel constructor calls the base Parcel constructor first, and
 * writeToParcel calls the base writeToParcel first, so base-class data precedes this class's five
 * fields in the stream. The username constructor passes its argument to the base type, and the
 * no-arg constructor leaves this class's fields at their defaults.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.chat.EMContact;

/**
 * 聊天联系人：用户名（即用户ID）之外带昵称、头像等显示信息。
 * Parcelable, so picked contacts can be returned in an intent.
 */
public class EaseMobUser extends EMContact implements Parcelable {

    private String nick;
    private String avatar;
    /**
     * 未读消息数；选择联系人页面把它当作选中标记（1选中，0未选）
     */
    private int unreadMsgCount;
    private String communityName;
    private String identity;

    public EaseMobUser() {
    }

    public EaseMobUser(String username) {
        super(username);
    }

    /**
     * Field reads follow writeToParcel exactly: nick, avatar, the int, community name, identity. A
     * new field has to be added at the same position on both sides.
     */
    protected EaseMobUser(Parcel in) {
        super(in);
        this.nick = in.readString();
        this.avatar = in.readString();
        this.unreadMsgCount = in.readInt();
        this.communityName = in.readString();
        this.identity = in.readString();
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order of the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeInt(unreadMsgCount);
        dest.writeString(communityName);
        dest.writeString(identity);
    }

    public static final Creator<EaseMobUser> CREATOR = new Creator<EaseMobUser>() {
        @Override
        public EaseMobUser createFromParcel(Parcel source) {
            return new EaseMobUser(source);
        }

        @Override
        public EaseMobUser[] newArray(int size) {
            return new EaseMobUser[size];
        }
    };
}
