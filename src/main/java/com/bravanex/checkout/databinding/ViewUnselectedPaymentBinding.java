/*
 * Wraps the unselected-payment layout: a ConstraintLayout root with one image view and one text
 * view, held in final fields. inflate builds the view and passes it to bind. bind requires both
 * views, in the order image then text, and throws naming the first one it does not find.
 */
package com.bravanex.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravanex.checkout.R;

public final class ViewUnselectedPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivPaymentMethod;

  @NonNull
  public final AppCompatTextView tvSelectedPayment;

  private ViewUnselectedPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivPaymentMethod, @NonNull AppCompatTextView tvSelectedPayment) {
    this.rootView = rootView;
    this.ivPaymentMethod = ivPaymentMethod;
    this.tvSelectedPayment = tvSelectedPayment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUnselectedPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUnselectedPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The optional addView that follows attaches the view
    // instead and fails with NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.view_unselected_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUnselectedPaymentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // If ivPaymentMethod is missing, the block ends at once with its ID, and tvSelectedPayment is
    // neither looked up nor reported.
    missingId: {
      id = R.id.ivPaymentMethod;
      AppCompatImageView ivPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvSelectedPayment;
      // The variable's type drives the generic lookup, so a view with this ID that is not an
      // AppCompatTextView throws ClassCastException instead of being treated as missing.
      AppCompatTextView tvSelectedPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedPayment == null) {
        break missingId;
      }

      // The root cast is reached only after both lookups succeed, and it throws ClassCastException
      // for a root that is not a ConstraintLayout.
      return new ViewUnselectedPaymentBinding((ConstraintLayout) rootView, ivPaymentMethod,
          tvSelectedPayment);
    }
    // getResourceName resolves the ID left by the break into a readable name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
