/*
 * A mutable record that callers update in place while a client action runs. It keeps the countdown
 * timer next to the state that the timer will end.
 */
package com.zoho.livechat.android;

import actions.ActionCountDownTimer;

/**
 * The state of one client action of a card message: in progress from its start time until its handler
 * answers ("success" or "failure") or its timer runs out ("timeout").
 */
public class ClientActionState {
    public String messageId;
    public String id;
    public String name;
    public String label;
    public String clientActionName;
    /**
     * A boxed Boolean. The constructor always sets it from a primitive, so it is null only if
     * someone assigns null later.
     */
    public Boolean inProgress;
    public String status;
    public String statusMessage;
    public long startTime;
    /**
     * May be null when the caller passes none; this class never starts or cancels the timer.
     */
    public ActionCountDownTimer timer;

    public ClientActionState(String messageId, String id, String name, String label, String clientActionName, boolean inProgress,
                             String status, String statusMessage, long startTime, ActionCountDownTimer timer) {
        this.messageId = messageId;
        this.id = id;
        this.name = name;
        this.label = label;
        this.clientActionName = clientActionName;
        this.inProgress = inProgress;
        this.status = status;
        this.statusMessage = statusMessage;
        this.startTime = startTime;
        this.timer = timer;
    }
}
