/*
 * Holds four strings for one news row, filled through setters and carried between screens as a
 * Parcelable. writeToParcel and the private Parcel constructor must keep the same field order, and
 * CREATOR is the entry point that rebuilds an instance from a Parcel.
 */
package com.brisalor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * News row that can be carried in an Intent or Bundle. time is in Unix seconds, as text.
 */
public class NewsDTO implements Parcelable {

    private String title;
    private String content;
    private String time;
    private String image;

    public NewsDTO() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: title, content, time, image; changing the
     * order on only one side would swap field values.
     */
    private NewsDTO(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.time = in.readString();
        this.image = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
        parcel.writeString(this.content);
        parcel.writeString(this.time);
        parcel.writeString(this.image);
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild the object, e.g. when
     * getParcelableExtra reads an Intent extra.
     */
    public static final Parcelable.Creator<NewsDTO> CREATOR = new Parcelable.Creator<NewsDTO>() {

        public NewsDTO createFromParcel(Parcel in) {
            return new NewsDTO(in);
        }

        // Builds an empty array of the requested size for reading arrays of this type.
        public NewsDTO[] newArray(int size) {
            return new NewsDTO[size];
        }
    };
}
