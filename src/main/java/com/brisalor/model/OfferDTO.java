/*
 * Holds one offer's id, title, target, code, terms, link and creation value as strings, with a
 * getter and setter for each. It implements Parcelable: writeToParcel and the private Parcel
 * constructor handle the same six fields in the same order. CREATOR lets Android rebuild single
 * instances and arrays.
 */
package com.brisalor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OfferDTO implements Parcelable {

    private String id;
    private String title;
    private String offer_on;
    private String code;
    private String offer_terms;
    private String url;
    private String isCreated;

    public OfferDTO() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, so a new field has to go at the same
     * position in both methods. offer_terms is not in the parcel, so it is null on a rebuilt copy.
     */
    private OfferDTO(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.offer_on = in.readString();
        this.code = in.readString();
        this.url = in.readString();
        this.isCreated = in.readString();

    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOffer_on() {
        return offer_on;
    }

    public void setOffer_on(String offer_on) {
        this.offer_on = offer_on;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOffer_terms() {
        return offer_terms;
    }

    public void setOffer_terms(String offer_terms) {
        this.offer_terms = offer_terms;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsCreated() {
        return isCreated;
    }

    public void setIsCreated(String isCreated) {
        this.isCreated = isCreated;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.offer_on);
        parcel.writeString(this.code);
        parcel.writeString(this.url);
        parcel.writeString(this.isCreated);
    }

    /**
     * This field must be public, static and named CREATOR for Android to unparcel the class.
     */
    public static final Parcelable.Creator<OfferDTO> CREATOR = new Parcelable.Creator<OfferDTO>() {

        public OfferDTO createFromParcel(Parcel in) {
            return new OfferDTO(in);
        }

        public OfferDTO[] newArray(int size) {
            return new OfferDTO[size];
        }
    };
}
