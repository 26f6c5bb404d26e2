/*
 * Binds one payment card layout, an image plus title, description, fee description and fee value
 * texts, into typed fields. The inflate overloads create the view tree and pass it to bind. bind
 * looks the five children up in order and returns a binding only when all are found, otherwise
 * throwing with the first missing ID.
 */
package com.bravanex.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravanex.checkout.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPaymentCardBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView ivPaymentMethod;

  public final AppCompatTextView tvPaymentDescription;

  public final AppCompatTextView tvPaymentFeeDescription;

  public final AppCompatTextView tvPaymentFeeValue;

  public final AppCompatTextView tvPaymentTitle;

  public static ItemPaymentCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static ItemPaymentCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the return value as the inflated layout's own root. With true,
    // LayoutInflater would return the parent, and bind would search the wrong view.
    View view = inflater.inflate(R.layout.item_payment_card, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  private ItemPaymentCardBinding(ConstraintLayout rootView, AppCompatImageView ivPaymentMethod,
      AppCompatTextView tvPaymentDescription, AppCompatTextView tvPaymentFeeDescription,
      AppCompatTextView tvPaymentFeeValue, AppCompatTextView tvPaymentTitle) {
    this.rootView = rootView;
    this.ivPaymentMethod = ivPaymentMethod;
    this.tvPaymentDescription = tvPaymentDescription;
    this.tvPaymentFeeDescription = tvPaymentFeeDescription;
    this.tvPaymentFeeValue = tvPaymentFeeValue;
    this.tvPaymentTitle = tvPaymentTitle;
  }

  public static ItemPaymentCardBinding bind(View rootView) {
    int id = R.id.ivPaymentMethod;
    missing: {
      // Each lookup is cast to its widget type, so a view with the right ID but another class
      // fails with ClassCastException rather than the missing-view error.
      AppCompatImageView ivPaymentMethod = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentMethod == null)
        break missing; 
      id = R.id.tvPaymentDescription;
      AppCompatTextView tvPaymentDescription = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentDescription == null)
        break missing; 
      id = R.id.tvPaymentFeeDescription;
      AppCompatTextView tvPaymentFeeDescription = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentFeeDescription == null)
        break missing; 
      id = R.id.tvPaymentFeeValue;
      AppCompatTextView tvPaymentFeeValue = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentFeeValue == null)
        break missing; 
      id = R.id.tvPaymentTitle;
      AppCompatTextView tvPaymentTitle = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
      // With all five present, the root is cast to ConstraintLayout and the binding is built with
      // the children in constructor order.
      if (tvPaymentTitle != null)
        return new ItemPaymentCardBinding((ConstraintLayout)rootView, ivPaymentMethod, tvPaymentDescription, tvPaymentFeeDescription, tvPaymentFeeValue, tvPaymentTitle); 
    }
    // The message is the fixed prefix followed by the resource name of the first absent view, e.g.
    // the name for tvPaymentFeeValue when the first three lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
