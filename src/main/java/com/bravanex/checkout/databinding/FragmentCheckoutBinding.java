/*
 * Wraps a layout whose root is itself a PaymentMethodLayout, with no child lookups; the root and
 * the paymentMethod field refer to the same object.
 */
package com.bravanex.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravanex.checkout.R;
import com.bravanex.checkout.ui.payment.view.PaymentMethodLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentCheckoutBinding implements ViewBinding {
  private final PaymentMethodLayout rootView;

  /**
   * Same instance as rootView, set from the one cast in bind.
   */
  public final PaymentMethodLayout paymentMethod;

  public static FragmentCheckoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public PaymentMethodLayout getRoot() {
    return this.rootView;
  }

  public static FragmentCheckoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.fragment_checkout, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  private FragmentCheckoutBinding(PaymentMethodLayout rootView, PaymentMethodLayout paymentMethod) {
    this.rootView = rootView;
    this.paymentMethod = paymentMethod;
  }

  public static FragmentCheckoutBinding bind(View rootView) {
    // Unlike the lookup-based bindings, a null root is rejected explicitly with the message
    // rootView. A non-null root of another type fails the cast below with ClassCastException.
    if (rootView == null)
      throw new NullPointerException("rootView"); 
    PaymentMethodLayout paymentMethod = (PaymentMethodLayout)rootView;
    return new FragmentCheckoutBinding((PaymentMethodLayout)rootView, paymentMethod);
  }
}
