/*
 * Passes Android's CountDownTimer callbacks to one client action's listener: onTick fires every
 * interval and onFinish fires once at the end. Each callback is forwarded only when a listener is
 * set. The listener is a plain field, so it can be set or replaced before or after the timer
 * starts.
 */
package actions;

import android.os.CountDownTimer;

import com.zoho.livechat.android.ClientActionState;
import com.zoho.livechat.android.listeners.LoaderTimerListener;

/**
 * Counts down a client action's time to answer and tells its listener each second and at the end.
 */
public class ActionCountDownTimer extends CountDownTimer {
    private final ClientActionState state;
    private LoaderTimerListener listener;

    public ActionCountDownTimer(long millisInFuture, long countDownInterval, ClientActionState state) {
        super(millisInFuture, countDownInterval);
        this.state = state;
    }

    public void setTimerListener(LoaderTimerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            // Whole seconds left, rounded down: 2999 ms gives 2.
            listener.onTick((int) (millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish(state);
        }
    }
}
