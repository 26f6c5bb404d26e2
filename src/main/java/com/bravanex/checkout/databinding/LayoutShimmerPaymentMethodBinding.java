/*
 * Builds the shimmer placeholder for the payment-method list and exposes its views as final
 * fields: a ShimmerFrameLayout root, seven item views and a ConstraintLayout. Both inflate
 * overloads end in bind. bind looks each view up in a fixed order and either builds the object or
 * throws, naming the first ID it could not find. The constructor is private, so every instance
 * comes from bind, and every field is non-null once one exists.
 */
package com.bravanex.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.bravanex.checkout.R;

public final class LayoutShimmerPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final View item1;

  @NonNull
  public final View item2;

  @NonNull
  public final View item3;

  @NonNull
  public final View item4;

  @NonNull
  public final View item5;

  @NonNull
  public final View item6;

  @NonNull
  public final View item7;

  @NonNull
  public final ConstraintLayout shimmerContent;

  private LayoutShimmerPaymentMethodBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull View item1, @NonNull View item2, @NonNull View item3, @NonNull View item4,
      @NonNull View item5, @NonNull View item6, @NonNull View item7,
      @NonNull ConstraintLayout shimmerContent) {
    this.rootView = rootView;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.item5 = item5;
    this.item6 = item6;
    this.item7 = item7;
    this.shimmerContent = shimmerContent;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShimmerPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the root's layout_ attributes have no parent to be resolved against.
    // A caller that adds this view somewhere later must set its layout params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShimmerPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the inflated view rather than the parent. A
    // non-null parent still supplies the layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_shimmer_payment_method, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShimmerPaymentMethodBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block while id still holds the ID just tried, and a full
    // pass returns from inside, so the code after the block runs only on failure. For example, if
    // item1 and item2 are found but item3 is not, only item3 is reported, even when item7 is also
    // absent.
    missingId: {
      id = R.id.item1;
      View item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      View item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      View item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.item4;
      View item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.item5;
      View item5 = ViewBindings.findChildViewById(rootView, id);
      if (item5 == null) {
        break missingId;
      }

      id = R.id.item6;
      View item6 = ViewBindings.findChildViewById(rootView, id);
      if (item6 == null) {
        break missingId;
      }

      id = R.id.item7;
      View item7 = ViewBindings.findChildViewById(rootView, id);
      if (item7 == null) {
        break missingId;
      }

      id = R.id.shimmerContent;
      ConstraintLayout shimmerContent = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a ShimmerFrameLayout, and it is
      // reached only after all eight lookups succeed.
      return new LayoutShimmerPaymentMethodBinding((ShimmerFrameLayout) rootView, item1, item2,
          item3, item4, item5, item6, item7, shimmerContent);
    }
    // getResourceName gives the package:type/name form, so the item3 case above yields a message
    // ending in :id/item3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
