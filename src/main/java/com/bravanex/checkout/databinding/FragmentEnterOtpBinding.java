/*
 * Binds the OTP entry layout: a resend button from an included styled-button layout, a code input
 * with its TextInputLayout, and four text views. bind resolves the seven children in declaration
 * order, wrapping the included root in LayoutStyledButtonBinding right after it is found. It
 * returns a binding only when all are present; otherwise it throws an exception naming the first
 * absent ID.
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

public final class FragmentEnterOtpBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * This field is a nested binding; the resend button's own views are reached through it, not
   * through this class.
   */
  public final LayoutStyledButtonBinding btnResendOtp;

  public final TextInputEditText etOtpCode;

  public final TextInputLayout tilOtpCode;

  public final AppCompatTextView tvEnterOtpNumberText;

  public final AppCompatTextView tvEnterOtpText;

  public final AppCompatTextView tvNotGetOtpText;

  public final AppCompatTextView tvOtpCodeFailure;

  /**
   * The root stays unattached and gets no layout parameters from a parent.
   */
  public static FragmentEnterOtpBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static FragmentEnterOtpBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.fragment_enter_otp, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  private FragmentEnterOtpBinding(ConstraintLayout rootView,
      LayoutStyledButtonBinding btnResendOtp, TextInputEditText etOtpCode, TextInputLayout tilOtpCode,
      AppCompatTextView tvEnterOtpNumberText, AppCompatTextView tvEnterOtpText,
      AppCompatTextView tvNotGetOtpText, AppCompatTextView tvOtpCodeFailure) {
    this.rootView = rootView;
    this.btnResendOtp = btnResendOtp;
    this.etOtpCode = etOtpCode;
    this.tilOtpCode = tilOtpCode;
    this.tvEnterOtpNumberText = tvEnterOtpNumberText;
    this.tvEnterOtpText = tvEnterOtpText;
    this.tvNotGetOtpText = tvNotGetOtpText;
    this.tvOtpCodeFailure = tvOtpCodeFailure;
  }

  public static FragmentEnterOtpBinding bind(View rootView) {
    int id = R.id.btnResendOtp;
    missing: {
      // The first lookup is the included layout root, found as a plain View; its nested binding is
      // made on the next step, before any other child is checked.
      View btnResendOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnResendOtp == null)
        break missing; 
      LayoutStyledButtonBinding localLayoutStyledButtonBinding = LayoutStyledButtonBinding.bind(btnResendOtp);
      id = R.id.etOtpCode;
      TextInputEditText etOtpCode = (TextInputEditText)ViewBindings.findChildViewById(rootView, id);
      if (etOtpCode == null)
        break missing; 
      id = R.id.tilOtpCode;
      TextInputLayout tilOtpCode = (TextInputLayout)ViewBindings.findChildViewById(rootView, id);
      if (tilOtpCode == null)
        break missing; 
      id = R.id.tvEnterOtpNumberText;
      AppCompatTextView tvEnterOtpNumberText = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
      if (tvEnterOtpNumberText == null)
        break missing; 
      id = R.id.tvEnterOtpText;
      AppCompatTextView tvEnterOtpText = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
      if (tvEnterOtpText == null)
        break missing; 
      id = R.id.tvNotGetOtpText;
      AppCompatTextView tvNotGetOtpText = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
      if (tvNotGetOtpText == null)
        break missing; 
      // This is the last of seven lookups. Reaching this line means the six before it succeeded,
      // so only a missing tvOtpCodeFailure can still send control to the throw below.
      id = R.id.tvOtpCodeFailure;
      AppCompatTextView tvOtpCodeFailure = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
      if (tvOtpCodeFailure != null)
        return new FragmentEnterOtpBinding((ConstraintLayout)rootView, localLayoutStyledButtonBinding, etOtpCode, tilOtpCode, tvEnterOtpNumberText, tvEnterOtpText, tvNotGetOtpText, tvOtpCodeFailure); 
    }
    // Example: with btnResendOtp and etOtpCode present but tilOtpCode absent, id was set to
    // R.id.tilOtpCode just before its failed check, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
