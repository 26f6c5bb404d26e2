/*
 * Binds the payment-methods dialog layout, giving typed access to its RecyclerView list, title
 * text and drag handle. bind checks the three children in order and only then wraps them with the
 * root, which it casts to ConstraintLayout.
 */
package com.bravanex.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bravanex.checkout.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPaymentMethodsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView rvPaymentMethods;

  public final AppCompatTextView tvPaymentMethodTitle;

  /**
   * Typed as View, so bind applies no cast to it.
   */
  public final View viewDragHandle;

  public static DialogPaymentMethodsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  /**
   * Inflates detached under parent so the parent's layout parameters apply, then adds the view
   * itself only when asked. A null parent with attachToParent true throws from addView.
   */
  public static DialogPaymentMethodsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.dialog_payment_methods, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  private DialogPaymentMethodsBinding(ConstraintLayout rootView, RecyclerView rvPaymentMethods,
      AppCompatTextView tvPaymentMethodTitle, View viewDragHandle) {
    this.rootView = rootView;
    this.rvPaymentMethods = rvPaymentMethods;
    this.tvPaymentMethodTitle = tvPaymentMethodTitle;
    this.viewDragHandle = viewDragHandle;
  }

  public static DialogPaymentMethodsBinding bind(View rootView) {
    // Lookup order sets which ID is reported. With none of the three present, the message names
    // rvPaymentMethods, because the first failing check breaks out before id changes.
    int id = R.id.rvPaymentMethods;
    missing: {
      RecyclerView rvPaymentMethods = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
      if (rvPaymentMethods == null)
        break missing; 
      id = R.id.tvPaymentMethodTitle;
      AppCompatTextView tvPaymentMethodTitle = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethodTitle == null)
        break missing; 
      id = R.id.viewDragHandle;
      View viewDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (viewDragHandle != null)
        return new DialogPaymentMethodsBinding((ConstraintLayout)rootView, rvPaymentMethods, tvPaymentMethodTitle, viewDragHandle); 
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
