/*
 * Re-exposes the payment layout's id from the generated R class; the class cannot be instantiated.
 */
package resources;

import com.beltatix.R;

/** The app's layouts that its own activities name (ids from com.beltatix.R, made by aapt). */
public final class LayoutId {
    public static final int activityPayment = R.layout.activity_payment;

    private LayoutId() {
    }
}
