/*
 * Re-exposes two view ids from the app's generated R class under this package. The private
 * constructor keeps the class from being instantiated.
 */
package resources;

import com.beltatix.R;

/** The app's view ids that its own activities look up (ids from com.beltatix.R, made by aapt). */
public final class ContainerId {
    /** The root of activity_payment, padded by the system-bar insets. */
    public static final int insetsRoot = R.id.insetsRoot;
    /** Where OttuPaymentActivity puts the checkout fragment. */
    public static final int fragmentContainer = R.id.fragmentContainer;

    private ContainerId() {
    }
}
