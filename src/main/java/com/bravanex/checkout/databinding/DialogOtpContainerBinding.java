/*
 * Binds the OTP container dialog layout: a back button, an included styled-button layout, a
 * fragment container, a title and a drag handle. bind looks the children up in declaration order
 * and wraps the included button root in its own LayoutStyledButtonBinding, so callers reach the
 * inner button views through btnOtpActions. Any missing child stops binding with an exception that
 * names it.
 */
package com.bravanex.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;
import com.bravanex.checkout.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogOtpContainerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton btnBack;

  /**
   * This field is a typed binding for the included layout, not a view; its root is the view found
   * under R.id.btnOtpActions.
   */
  public final LayoutStyledButtonBinding btnOtpActions;

  public final FragmentContainerView fragmentContainerView;

  public final AppCompatTextView tvTitle;

  /**
   * Kept as a plain View; bind looks it up without any cast.
   */
  public final View viewDragHandle;

  public static DialogOtpContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static DialogOtpContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.dialog_otp_container, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  private DialogOtpContainerBinding(ConstraintLayout rootView, MaterialButton btnBack,
      LayoutStyledButtonBinding btnOtpActions, FragmentContainerView fragmentContainerView,
      AppCompatTextView tvTitle, View viewDragHandle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnOtpActions = btnOtpActions;
    this.fragmentContainerView = fragmentContainerView;
    this.tvTitle = tvTitle;
    this.viewDragHandle = viewDragHandle;
  }

  public static DialogOtpContainerBinding bind(View rootView) {
    int id = R.id.btnBack;
    missing: {
      MaterialButton btnBack = (MaterialButton)ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null)
        break missing; 
      id = R.id.btnOtpActions;
      // The included root is fetched as a plain View because its contents are reached through the
      // nested binding made below.
      View btnOtpActions = ViewBindings.findChildViewById(rootView, id);
      if (btnOtpActions == null)
        break missing; 
      // The nested binding is built as soon as the included root is found, before the fragment
      // container, title and drag handle are checked.
      LayoutStyledButtonBinding localLayoutStyledButtonBinding = LayoutStyledButtonBinding.bind(btnOtpActions);
      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainerView = (FragmentContainerView)ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null)
        break missing; 
      id = R.id.tvTitle;
      AppCompatTextView tvTitle = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null)
        break missing; 
      id = R.id.viewDragHandle;
      View viewDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (viewDragHandle != null)
        return new DialogOtpContainerBinding((ConstraintLayout)rootView, btnBack, localLayoutStyledButtonBinding, fragmentContainerView, tvTitle, viewDragHandle); 
    }
    // Control reaches this only through break, and id names the first child that was absent. For
    // example, it holds R.id.tvTitle when the back button, actions and container were found but
    // the title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
