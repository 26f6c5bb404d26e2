/*
 * Binds the progress dialog content layout, exposing its result icon, circular progress indicator,
 * message text and title text as typed fields. Callers inflate through one of the overloads or
 * pass an existing root to bind. bind resolves all four children in a fixed order and stops at the
 * first one absent, so a returned binding never holds a null field.
 */
package com.bravanex.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.bravanex.checkout.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogContentProgressBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final AppCompatImageView ivIconResult;

  public final CircularProgressIndicator progressIndicator;

  public final AppCompatTextView tvDialogMessage;

  public final AppCompatTextView tvDialogTitle;

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * unattached.
   */
  public static DialogContentProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return this.rootView;
  }

  public static DialogContentProgressBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated detached and added separately, so attachToParent with a null parent
    // fails at addView.
    View view = inflater.inflate(R.layout.dialog_content_progress, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  private DialogContentProgressBinding(LinearLayoutCompat rootView, AppCompatImageView ivIconResult,
      CircularProgressIndicator progressIndicator, AppCompatTextView tvDialogMessage,
      AppCompatTextView tvDialogTitle) {
    this.rootView = rootView;
    this.ivIconResult = ivIconResult;
    this.progressIndicator = progressIndicator;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
  }

  public static DialogContentProgressBinding bind(View rootView) {
    int id = R.id.ivIconResult;
    // Leaving this labeled block with break skips the constructor and falls through to the throw
    // below, carrying whichever ID was assigned last.
    missing: {
      AppCompatImageView ivIconResult = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
      if (ivIconResult == null)
        break missing; 
      id = R.id.progressIndicator;
      CircularProgressIndicator progressIndicator = (CircularProgressIndicator)ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null)
        break missing; 
      id = R.id.tvDialogMessage;
      AppCompatTextView tvDialogMessage = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessage == null)
        break missing; 
      id = R.id.tvDialogTitle;
      AppCompatTextView tvDialogTitle = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
      // The binding is built only when this last lookup succeeds. The root is cast to
      // LinearLayoutCompat, so a root of another type fails with ClassCastException even when all
      // children exist.
      if (tvDialogTitle != null)
        return new DialogContentProgressBinding((LinearLayoutCompat)rootView, ivIconResult, progressIndicator, tvDialogMessage, tvDialogTitle); 
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
