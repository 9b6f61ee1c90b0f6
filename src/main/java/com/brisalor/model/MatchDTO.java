/*
 * Holds one match's id, trophy, two team names with their flags, a date-time string and several
 * team-related texts, all as strings with a getter and setter each. It implements Parcelable so a
 * match can travel in an Intent or Bundle. writeToParcel writes eight fields, and the private
 * Parcel constructor reads them back in the same order. CREATOR is the entry point Android uses to
 * rebuild instances and arrays.
 */
package com.brisalor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchDTO implements Parcelable {

    private String id;
    private String trophy;
    private String team1;
    private String team2;
    private String flag1;
    private String flag2;
    private String dateTime;


    /**
     * team_info, team_info_hindi and team_premium are never written to or read from a Parcel, so
     * they are null on any copy rebuilt through CREATOR.
     */
    private String team_info;
    private String team_info_hindi;
    private String team_premium;
    private String safe_team;

    /**
     * Leaves every field null until the setters fill them.
     */
    public MatchDTO() {
    }


    /**
     * Each readString must sit at the same position as its writeString; reading safe_team before
     * dateTime, for example, would swap their values.
     */
    private MatchDTO(Parcel in) {
        this.id = in.readString();
        this.trophy = in.readString();
        this.team1 = in.readString();
        this.team2 = in.readString();
        this.flag1 = in.readString();
        this.flag2 = in.readString();
        this.dateTime = in.readString();
        this.safe_team = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrophy() {
        return trophy;
    }

    public void setTrophy(String trophy) {
        this.trophy = trophy;
    }

    public String getTeam1() {
        return team1;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public String getTeam2() {
        return team2;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public String getFlag1() {
        return flag1;
    }

    public void setFlag1(String flag1) {
        this.flag1 = flag1;
    }

    public String getFlag2() {
        return flag2;
    }

    public void setFlag2(String flag2) {
        this.flag2 = flag2;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTeam_info() {
        return team_info;
    }

    public void setTeam_info(String team_info) {
        this.team_info = team_info;
    }

    public String getTeam_info_hindi() {
        return team_info_hindi;
    }

    public void setTeam_info_hindi(String team_info_hindi) {
        this.team_info_hindi = team_info_hindi;
    }

    public String getTeam_premium() {
        return team_premium;
    }

    public void setTeam_premium(String team_premium) {
        this.team_premium = team_premium;
    }

    public String getSafe_team() {
        return safe_team;
    }

    public void setSafe_team(String safe_team) {
        this.safe_team = safe_team;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.trophy);
        parcel.writeString(this.team1);
        parcel.writeString(this.team2);
        parcel.writeString(this.flag1);
        parcel.writeString(this.flag2);
        parcel.writeString(this.dateTime);
        parcel.writeString(this.safe_team);

    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by the exact name CREATOR, so it must stay public and static.
     */
    public static final Parcelable.Creator<MatchDTO> CREATOR = new Parcelable.Creator<MatchDTO>() {

        public MatchDTO createFromParcel(Parcel in) {
            return new MatchDTO(in);
        }

        // Used when unparcelling arrays; every slot starts null.
        public MatchDTO[] newArray(int size) {
            return new MatchDTO[size];
        }
    };
}
