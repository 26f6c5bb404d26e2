/*
 * Implements IdleExecutor over an android.os.Handler. Each task becomes a Message whose what field
 * is the mode. isIdle asks the Handler whether any message with that what is still queued. A task
 * counts as pending until the Handler takes it off the queue to run it.
 */
package org.chromium.base.task;

import android.os.Handler;
import android.os.Message;

import app.tasks.IdleExecutor;

/**
 * A queue of delayed tasks over a Handler. Its tasks go to the Handler as messages tagged with the
 * queue's mode, so queues that share one Handler are idle each on their own.
 */
public class HandlerExecutor implements IdleExecutor {
    private final Handler handler;
    private final int mode;

    public HandlerExecutor(Handler handler, int mode) {
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public void postDelayed(Runnable task, long delay) {
        // Message.obtain takes a pooled message and sets the task as its callback, so the Handler
        // runs the task directly.
        Message message = Message.obtain(handler, task);
        message.what = mode;
        handler.sendMessageDelayed(message, delay);
    }

    /** True when no task of this queue is waiting. */
    @Override
    public boolean isIdle() {
        return !handler.hasMessages(mode);
    }
}
