/*
 * A saved profile that can be built with the no-argument constructor and setters, and passed
 * between components as a Parcelable. writeToParcel and the Parcel constructor are mirror images.
 * Every field except userid starts as an empty string, so a new record reads "" rather than null.
 */
package com.velbevel.devplayer.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved profile (table multi_users): p1 is the username, p2 the password, p3 the server or
 * playlist URL, type the login type ("xtream code api" or "xtream code m3u").
 */
public class MultiUserDBModel implements Parcelable {
    private String userid;
    private String name = "";
    private String p1 = "";
    private String p2 = "";
    private String p3 = "";
    private String type = "";

    public MultiUserDBModel() {
    }

    protected MultiUserDBModel(Parcel in) {
        // Reads in exactly the order writeToParcel writes: userid, name, p1, p2, p3, type.
        // Changing one order without the other shifts every field into the wrong slot.
        userid = in.readString();
        name = in.readString();
        p1 = in.readString();
        p2 = in.readString();
        p3 = in.readString();
        type = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances and arrays from a
     * parcel.
     */
    public static final Creator<MultiUserDBModel> CREATOR = new Creator<MultiUserDBModel>() {
        @Override
        public MultiUserDBModel createFromParcel(Parcel in) {
            return new MultiUserDBModel(in);
        }

        @Override
        public MultiUserDBModel[] newArray(int size) {
            return new MultiUserDBModel[size];
        }
    };

    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getP1() { return p1; }
    public void setP1(String p1) { this.p1 = p1; }
    public String getP2() { return p2; }
    public void setP2(String p2) { this.p2 = p2; }
    public String getP3() { return p3; }
    public void setP3(String p3) { this.p3 = p3; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a null userid, or any field set to null, comes back as
        // null.
        dest.writeString(userid);
        dest.writeString(name);
        dest.writeString(p1);
        dest.writeString(p2);
        dest.writeString(p3);
        dest.writeString(type);
    }
}
