/*
 * Carries a winner entry's title, logo, description and creation value, and implements Parcelable
 * so it can be passed between Android components. The private Parcel constructor reads fields in
 * exactly the order writeToParcel writes them.
 */
package com.brisalor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WinnerDTO implements Parcelable {

    private String title;
    private String winners_logo;
    private String description;
    private String iscreated;

    public WinnerDTO() {
    }

    /**
     * Only title, logo and creation value are read. Description is not part of the parcel, so a
     * rebuilt copy has it null.
     */
    private WinnerDTO(Parcel in) {
        this.title = in.readString();
        this.winners_logo = in.readString();
        this.iscreated = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
        parcel.writeString(this.winners_logo);
        parcel.writeString(this.iscreated);

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWinners_logo() {
        return winners_logo;
    }

    public void setWinners_logo(String winners_logo) {
        this.winners_logo = winners_logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIscreated() {
        return iscreated;
    }

    public void setIscreated(String iscreated) {
        this.iscreated = iscreated;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays.
     */
    public static final Parcelable.Creator<WinnerDTO> CREATOR = new Parcelable.Creator<WinnerDTO>() {

        public WinnerDTO createFromParcel(Parcel in) {
            return new WinnerDTO(in);
        }

        public WinnerDTO[] newArray(int size) {
            return new WinnerDTO[size];
        }
    };
}
