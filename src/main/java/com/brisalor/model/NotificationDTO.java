/*
 * Holds one notification's id, type, title, description and creation value as strings. They are
 * set only by the five-argument constructor and read through getters, since the class has no
 * setters.
 */
package com.brisalor.model;

public class NotificationDTO {

    private String id;
    private String notify_type;
    private String title;
    private String description;
    private String isCreated;

    /**
     * Leaves every field null, and nothing in this class can fill them later.
     */
    public NotificationDTO() {

    }

    public NotificationDTO(String id, String notify_type, String title, String description, String isCreated) {
        this.id = id;
        this.notify_type = notify_type;
        this.title = title;
        this.description = description;
        this.isCreated = isCreated;
    }

    public String getId() {
        return id;
    }

    public String getNotify_type() {
        return notify_type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIsCreated() {
        return isCreated;
    }
}
