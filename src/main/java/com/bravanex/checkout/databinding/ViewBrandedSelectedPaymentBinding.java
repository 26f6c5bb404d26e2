/*
 * Binds the selected-payment view, a ConstraintLayout root with one image view and three text
 * views, into final fields that cannot be reassigned. inflate creates the view from its layout and
 * passes it to bind. bind looks up the four views in a fixed order and constructs the object only
 * when all are found. Because construction is private and goes only through bind, a caller holding
 * an instance can use every field without a null check.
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

public final class ViewBrandedSelectedPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivPaymentMethod;

  @NonNull
  public final AppCompatTextView tvChangeLabel;

  @NonNull
  public final AppCompatTextView tvSelectedPayment;

  @NonNull
  public final AppCompatTextView tvSelectedPaymentDescription;

  private ViewBrandedSelectedPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivPaymentMethod, @NonNull AppCompatTextView tvChangeLabel,
      @NonNull AppCompatTextView tvSelectedPayment,
      @NonNull AppCompatTextView tvSelectedPaymentDescription) {
    this.rootView = rootView;
    this.ivPaymentMethod = ivPaymentMethod;
    this.tvChangeLabel = tvChangeLabel;
    this.tvSelectedPayment = tvSelectedPayment;
    this.tvSelectedPaymentDescription = tvSelectedPaymentDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBrandedSelectedPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBrandedSelectedPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself. The explicit addView below does that, and it
    // throws NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.view_branded_selected_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBrandedSelectedPaymentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookups run in the order ivPaymentMethod, tvChangeLabel, tvSelectedPayment,
    // tvSelectedPaymentDescription, and the first that returns null ends the block. If both text
    // labels are missing, only tvChangeLabel is named in the error.
    missingId: {
      id = R.id.ivPaymentMethod;
      // The result type is inferred from the variable, so a view that has this ID but a different
      // class throws ClassCastException rather than the missing-view exception.
      AppCompatImageView ivPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvChangeLabel;
      AppCompatTextView tvChangeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeLabel == null) {
        break missingId;
      }

      id = R.id.tvSelectedPayment;
      AppCompatTextView tvSelectedPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedPayment == null) {
        break missingId;
      }

      id = R.id.tvSelectedPaymentDescription;
      AppCompatTextView tvSelectedPaymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedPaymentDescription == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails this cast only after all four views
      // were found.
      return new ViewBrandedSelectedPaymentBinding((ConstraintLayout) rootView, ivPaymentMethod,
          tvChangeLabel, tvSelectedPayment, tvSelectedPaymentDescription);
    }
    // id still holds the ID whose lookup broke the block, and it is turned into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
