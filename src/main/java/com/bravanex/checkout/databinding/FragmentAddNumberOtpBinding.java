/*
 * Binds a layout holding a TextInputEditText with its TextInputLayout, a description text and an
 * included save-payment-method section. bind resolves the four children in order and wraps the
 * included section in ViewSavePaymentMethodBinding only once every lookup has succeeded. It then
 * returns a binding holding references to all of them.
 */
package com.bravanex.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bravanex.checkout.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAddNumberOtpBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * etAddNumber and tilAddNumber are looked up by separate IDs, so the layout must give the edit
   * text and its input layout each an ID.
   */
  public final TextInputEditText etAddNumber;

  public final TextInputLayout tilAddNumber;

  public final AppCompatTextView tvAddNumberDescription;

  /**
   * This field is a nested binding rather than a view; its root is the view with ID
   * viewSavePaymentMethod.
   */
  public final ViewSavePaymentMethodBinding viewSavePaymentMethod;

  public static FragmentAddNumberOtpBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static FragmentAddNumberOtpBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.fragment_add_number_otp, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  private FragmentAddNumberOtpBinding(ConstraintLayout rootView, TextInputEditText etAddNumber,
      TextInputLayout tilAddNumber, AppCompatTextView tvAddNumberDescription,
      ViewSavePaymentMethodBinding viewSavePaymentMethod) {
    this.rootView = rootView;
    this.etAddNumber = etAddNumber;
    this.tilAddNumber = tilAddNumber;
    this.tvAddNumberDescription = tvAddNumberDescription;
    this.viewSavePaymentMethod = viewSavePaymentMethod;
  }

  public static FragmentAddNumberOtpBinding bind(View rootView) {
    int id = R.id.etAddNumber;
    missing: {
      TextInputEditText etAddNumber = (TextInputEditText)ViewBindings.findChildViewById(rootView, id);
      if (etAddNumber == null)
        break missing; 
      id = R.id.tilAddNumber;
      TextInputLayout tilAddNumber = (TextInputLayout)ViewBindings.findChildViewById(rootView, id);
      if (tilAddNumber == null)
        break missing; 
      id = R.id.tvAddNumberDescription;
      AppCompatTextView tvAddNumberDescription = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
      if (tvAddNumberDescription == null)
        break missing; 
      id = R.id.viewSavePaymentMethod;
      // Unlike the other children, this one is the root of an included layout. It is passed to
      // ViewSavePaymentMethodBinding.bind, which happens only after every earlier lookup has
      // succeeded.
      View viewSavePaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (viewSavePaymentMethod != null) {
        ViewSavePaymentMethodBinding localViewSavePaymentMethodBinding = ViewSavePaymentMethodBinding.bind(viewSavePaymentMethod);
        return new FragmentAddNumberOtpBinding((ConstraintLayout)rootView, etAddNumber, tilAddNumber, tvAddNumberDescription, localViewSavePaymentMethodBinding);
      } 
    }
    // Example: if etAddNumber and tilAddNumber exist but tvAddNumberDescription does not, id still
    // holds R.id.tvAddNumberDescription and the thrown message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
