/*
 * Binds the item_payment_service layout to typed fields for an image view and three text views. It
 * exposes the same four view ids as the payment-method row binding. inflate builds the view tree
 * and delegates to bind, which resolves every child by id before it creates the binding. bind can
 * also be used on a view tree that already exists. After construction the binding only hands out
 * its final references.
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

public final class ItemPaymentServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivPaymentMethod;

  @NonNull
  public final AppCompatTextView tvPaymentFeeDescription;

  @NonNull
  public final AppCompatTextView tvPaymentFeeValue;

  @NonNull
  public final AppCompatTextView tvPaymentTitle;

  /**
   * Reachable only from bind, so an instance never holds a null view.
   */
  private ItemPaymentServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivPaymentMethod,
      @NonNull AppCompatTextView tvPaymentFeeDescription,
      @NonNull AppCompatTextView tvPaymentFeeValue, @NonNull AppCompatTextView tvPaymentTitle) {
    this.rootView = rootView;
    this.ivPaymentMethod = ivPaymentMethod;
    this.tvPaymentFeeDescription = tvPaymentFeeDescription;
    this.tvPaymentFeeValue = tvPaymentFeeValue;
    this.tvPaymentTitle = tvPaymentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root receives no container layout params and stays detached.
   */
  @NonNull
  public static ItemPaymentServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only shapes the root's layout params. When
    // requested, the root is added to the parent in the next step rather than by the inflater.
    View root = inflater.inflate(R.layout.item_payment_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentServiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Checks run in a fixed order. The first null found jumps past the return to the code after
    // the block, so later ids are never checked. For example, when only ivPaymentMethod is absent,
    // the three text views are never searched.
    missingId: {
      id = R.id.ivPaymentMethod;
      AppCompatImageView ivPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvPaymentFeeDescription;
      AppCompatTextView tvPaymentFeeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentFeeDescription == null) {
        break missingId;
      }

      id = R.id.tvPaymentFeeValue;
      AppCompatTextView tvPaymentFeeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentFeeValue == null) {
        break missingId;
      }

      id = R.id.tvPaymentTitle;
      AppCompatTextView tvPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentTitle == null) {
        break missingId;
      }

      // Casting here means a layout whose root is not a ConstraintLayout fails with a
      // ClassCastException.
      return new ItemPaymentServiceBinding((ConstraintLayout) rootView, ivPaymentMethod,
          tvPaymentFeeDescription, tvPaymentFeeValue, tvPaymentTitle);
    }
    // The numeric id is turned into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
