/*
 * Exposes the views of the layout_payment_method_details layout as typed fields. These are a
 * divider, a group, a vertical guideline and title, value and currency text views for amount, fees
 * and total. The details container is the layout root itself, so containerPaymentDetails and
 * getRoot return the same ConstraintLayout. inflate creates the tree and calls bind, which
 * resolves the remaining twelve children by id in alphabetical field order. bind throws on the
 * first view it cannot find and otherwise returns a binding holding only final references.
 */
package com.bravanex.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravanex.checkout.R;

public final class LayoutPaymentMethodDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerPaymentDetails;

  /**
   * Typed as a plain View, so callers can only use View methods on it.
   */
  @NonNull
  public final View divider;

  /**
   * As a ConstraintLayout Group, this sets the visibility of all its referenced views together.
   */
  @NonNull
  public final Group groupAmountAndFee;

  /**
   * A Guideline is a ConstraintLayout positioning helper. It is still bound by id, like the other
   * children, and is required to be present.
   */
  @NonNull
  public final Guideline guidelineVerticalCenter;

  @NonNull
  public final AppCompatTextView tvPaymentAmountCurrencyValue;

  @NonNull
  public final AppCompatTextView tvPaymentAmountTitle;

  @NonNull
  public final AppCompatTextView tvPaymentAmountValue;

  @NonNull
  public final AppCompatTextView tvPaymentDetailsTitle;

  @NonNull
  public final AppCompatTextView tvPaymentFeesCurrencyValue;

  @NonNull
  public final AppCompatTextView tvPaymentFeesTitle;

  @NonNull
  public final AppCompatTextView tvPaymentFeesValue;

  @NonNull
  public final AppCompatTextView tvPaymentTotalCurrencyValue;

  @NonNull
  public final AppCompatTextView tvPaymentTotalTitle;

  @NonNull
  public final AppCompatTextView tvPaymentTotalValue;

  /**
   * Both rootView and containerPaymentDetails receive the same root object from bind.
   */
  private LayoutPaymentMethodDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerPaymentDetails, @NonNull View divider,
      @NonNull Group groupAmountAndFee, @NonNull Guideline guidelineVerticalCenter,
      @NonNull AppCompatTextView tvPaymentAmountCurrencyValue,
      @NonNull AppCompatTextView tvPaymentAmountTitle,
      @NonNull AppCompatTextView tvPaymentAmountValue,
      @NonNull AppCompatTextView tvPaymentDetailsTitle,
      @NonNull AppCompatTextView tvPaymentFeesCurrencyValue,
      @NonNull AppCompatTextView tvPaymentFeesTitle,
      @NonNull AppCompatTextView tvPaymentFeesValue,
      @NonNull AppCompatTextView tvPaymentTotalCurrencyValue,
      @NonNull AppCompatTextView tvPaymentTotalTitle, @NonNull AppCompatTextView tvPaymentTotalValue) {
    this.rootView = rootView;
    this.containerPaymentDetails = containerPaymentDetails;
    this.divider = divider;
    this.groupAmountAndFee = groupAmountAndFee;
    this.guidelineVerticalCenter = guidelineVerticalCenter;
    this.tvPaymentAmountCurrencyValue = tvPaymentAmountCurrencyValue;
    this.tvPaymentAmountTitle = tvPaymentAmountTitle;
    this.tvPaymentAmountValue = tvPaymentAmountValue;
    this.tvPaymentDetailsTitle = tvPaymentDetailsTitle;
    this.tvPaymentFeesCurrencyValue = tvPaymentFeesCurrencyValue;
    this.tvPaymentFeesTitle = tvPaymentFeesTitle;
    this.tvPaymentFeesValue = tvPaymentFeesValue;
    this.tvPaymentTotalCurrencyValue = tvPaymentTotalCurrencyValue;
    this.tvPaymentTotalTitle = tvPaymentTotalTitle;
    this.tvPaymentTotalValue = tvPaymentTotalValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaymentMethodDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaymentMethodDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent is used only to build the root's layout params. Adding
    // the root to the parent is done separately below.
    View root = inflater.inflate(R.layout.layout_payment_method_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaymentMethodDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Everything inside this labeled block either returns a complete binding or breaks out of it.
    // Breaking out leads straight to the throw, which reports whatever id holds at that point.
    missingId: {
      // The root is taken directly instead of looked up, since findChildViewById searches only the
      // root's descendants. The cast comes before any id is recorded, so a root that is not a
      // ConstraintLayout throws a ClassCastException, not the missing-view error.
      ConstraintLayout containerPaymentDetails = (ConstraintLayout) rootView;

      // The remaining lookups run alphabetically by field name. For example, if tvPaymentFeesTitle
      // and tvPaymentTotalValue are both absent, only tvPaymentFeesTitle is reported.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.groupAmountAndFee;
      Group groupAmountAndFee = ViewBindings.findChildViewById(rootView, id);
      if (groupAmountAndFee == null) {
        break missingId;
      }

      id = R.id.guidelineVerticalCenter;
      Guideline guidelineVerticalCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalCenter == null) {
        break missingId;
      }

      id = R.id.tvPaymentAmountCurrencyValue;
      AppCompatTextView tvPaymentAmountCurrencyValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentAmountCurrencyValue == null) {
        break missingId;
      }

      id = R.id.tvPaymentAmountTitle;
      AppCompatTextView tvPaymentAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentAmountTitle == null) {
        break missingId;
      }

      id = R.id.tvPaymentAmountValue;
      AppCompatTextView tvPaymentAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentAmountValue == null) {
        break missingId;
      }

      id = R.id.tvPaymentDetailsTitle;
      AppCompatTextView tvPaymentDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentDetailsTitle == null) {
        break missingId;
      }

      id = R.id.tvPaymentFeesCurrencyValue;
      AppCompatTextView tvPaymentFeesCurrencyValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentFeesCurrencyValue == null) {
        break missingId;
      }

      id = R.id.tvPaymentFeesTitle;
      AppCompatTextView tvPaymentFeesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentFeesTitle == null) {
        break missingId;
      }

      id = R.id.tvPaymentFeesValue;
      AppCompatTextView tvPaymentFeesValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentFeesValue == null) {
        break missingId;
      }

      id = R.id.tvPaymentTotalCurrencyValue;
      AppCompatTextView tvPaymentTotalCurrencyValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentTotalCurrencyValue == null) {
        break missingId;
      }

      id = R.id.tvPaymentTotalTitle;
      AppCompatTextView tvPaymentTotalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentTotalTitle == null) {
        break missingId;
      }

      id = R.id.tvPaymentTotalValue;
      AppCompatTextView tvPaymentTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentTotalValue == null) {
        break missingId;
      }

      // rootView is cast again here. The result is the same object as containerPaymentDetails, so
      // changes made through either field affect one view.
      return new LayoutPaymentMethodDetailsBinding((ConstraintLayout) rootView,
          containerPaymentDetails, divider, groupAmountAndFee, guidelineVerticalCenter,
          tvPaymentAmountCurrencyValue, tvPaymentAmountTitle, tvPaymentAmountValue,
          tvPaymentDetailsTitle, tvPaymentFeesCurrencyValue, tvPaymentFeesTitle, tvPaymentFeesValue,
          tvPaymentTotalCurrencyValue, tvPaymentTotalTitle, tvPaymentTotalValue);
    }
    // id still holds the last resource looked up, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
