/*
 * An immutable value passed outward. It has the same four text fields as ClientActionState but
 * carries no progress, status or timer.
 */
package com.zoho.livechat.android;

/**
 * A client action handed to the app's handler: the card element's id, the action's name and label, and
 * the client action the app registered.
 */
public class CustomActionData {
    public final String id;
    public final String name;
    public final String label;
    public final String clientActionName;

    public CustomActionData(String id, String name, String label, String clientActionName) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.clientActionName = clientActionName;
    }
}
