/*
 * An immutable snapshot: the three values are fixed at construction and exposed only through
 * getters, so a change in availability needs a new instance.
 */
package com.zoho.livechat.android;

/** A department as the SDK hands it to the app: its id, name and whether it takes chats now. */
public class DepartmentPresence {

    private final String id;
    private final String name;
    private final boolean available;

    public DepartmentPresence(String id, String name, boolean available) {
        this.id = id;
        this.name = name;
        this.available = available;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isAvailable() {
        return available;
    }
}
