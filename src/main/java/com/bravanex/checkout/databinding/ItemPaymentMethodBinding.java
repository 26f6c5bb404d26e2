/*
 * Holds typed references to the image view and three text views of the item_payment_method layout,
 * so a payment-method row can be filled without repeated id lookups. Both inflate methods build
 * the view tree and pass its root to bind, which finds each child by id and only then constructs
 * the binding. bind can also wrap a view that was inflated elsewhere. No state is kept beyond
 * these final references.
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

public final class ItemPaymentMethodBinding implements ViewBinding {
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
   * Private, so every instance comes from bind, which has already checked that each view exists.
   */
  private ItemPaymentMethodBinding(@NonNull ConstraintLayout rootView,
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

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is optional unless attachToParent is true, because that branch adds the new root to
   * it.
   */
  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies the root's layout params. Attaching
    // happens in the next step, so bind gets the inflated root either way.
    View root = inflater.inflate(R.layout.item_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Views are looked up in field order, and the search stops at the first null. A break leaves
    // this block, skips the return and reaches the throw. If tvPaymentFeeValue and tvPaymentTitle
    // are both absent, only tvPaymentFeeValue is reported.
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

      // The cast requires the layout root to be a ConstraintLayout. Any other root type fails here
      // with a ClassCastException instead of the missing-view message.
      return new ItemPaymentMethodBinding((ConstraintLayout) rootView, ivPaymentMethod,
          tvPaymentFeeDescription, tvPaymentFeeValue, tvPaymentTitle);
    }
    // This line is reached only through a break, so id still holds the resource that was just
    // found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
