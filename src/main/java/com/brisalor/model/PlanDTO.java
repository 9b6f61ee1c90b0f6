/*
 * Plain holder for one plan row, filled only through setters. Every field stays null until set,
 * and there is no Parcelable support, so it cannot be passed as an Intent extra.
 */
package com.brisalor.model;

/**
 * Plan row of the plan list. Price and days are kept as text as the backend sends them.
 */
public class PlanDTO {

    /**
     * All values are strings, so any arithmetic on price or days needs an explicit parse.
     */
    private String id;
    private String name;
    private String description;
    private String day;
    private String price;
    private String offer;
    private String offer_description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    /**
     * The value is stored but no getter is provided.
     */
    public void setOffer_description(String offer_description) {
        this.offer_description = offer_description;
    }
}
