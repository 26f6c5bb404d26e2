/*
 * Turns a ConstraintLayout-rooted view into a binding with four final view fields. Both inflate
 * overloads create the view from its layout and end in bind. bind checks the icon, the switch, the
 * description and the title in that order, then builds the object only when every one is present.
 * The private constructor means no instance exists with a null field.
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

import com.google.android.material.materialswitch.MaterialSwitch;
import com.bravanex.checkout.R;

/**
 * Binds the save-payment-method card: an icon, a MaterialSwitch, and title and description texts
 * under a ConstraintLayout root, all required.
 */
public final class ViewSavePaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSaveMethod;

  @NonNull
  public final MaterialSwitch switchSaveMethod;

  @NonNull
  public final AppCompatTextView tvSaveMethodDescription;

  @NonNull
  public final AppCompatTextView tvSaveMethodTitle;

  private ViewSavePaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSaveMethod, @NonNull MaterialSwitch switchSaveMethod,
      @NonNull AppCompatTextView tvSaveMethodDescription,
      @NonNull AppCompatTextView tvSaveMethodTitle) {
    this.rootView = rootView;
    this.ivSaveMethod = ivSaveMethod;
    this.switchSaveMethod = switchSaveMethod;
    this.tvSaveMethodDescription = tvSaveMethodDescription;
    this.tvSaveMethodTitle = tvSaveMethodTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSavePaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes go unresolved. The view is returned
    // unattached, and its layout params must be set by whoever adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSavePaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the new root. Attaching, when
    // asked, is the separate addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_save_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSavePaymentMethodBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Each break leaves id at the ID that failed. A missing switch, for example, stops the search
    // before either text view is checked, so only the switch is named.
    missingId: {
      id = R.id.ivSaveMethod;
      AppCompatImageView ivSaveMethod = ViewBindings.findChildViewById(rootView, id);
      if (ivSaveMethod == null) {
        break missingId;
      }

      id = R.id.switchSaveMethod;
      // The switch is typed as MaterialSwitch, so a view carrying this ID but of another class
      // throws ClassCastException from this lookup.
      MaterialSwitch switchSaveMethod = ViewBindings.findChildViewById(rootView, id);
      if (switchSaveMethod == null) {
        break missingId;
      }

      id = R.id.tvSaveMethodDescription;
      AppCompatTextView tvSaveMethodDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveMethodDescription == null) {
        break missingId;
      }

      id = R.id.tvSaveMethodTitle;
      AppCompatTextView tvSaveMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveMethodTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ViewSavePaymentMethodBinding((ConstraintLayout) rootView, ivSaveMethod,
          switchSaveMethod, tvSaveMethodDescription, tvSaveMethodTitle);
    }
    // Only reached after a break. getResourceName converts the failing ID to its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
