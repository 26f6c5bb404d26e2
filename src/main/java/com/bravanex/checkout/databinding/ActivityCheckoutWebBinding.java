/*
 * Wraps the checkout web layout so callers reach its loader image, progress container and web view
 * as typed fields instead of repeated lookups. Both inflate overloads build the view tree and hand
 * its root to bind, which resolves every child up front, so a binding object exists only when all
 * three children were found.
 */
package com.bravanex.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bravanex.checkout.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityCheckoutWebBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final AppCompatImageView loader;

  public final RelativeLayout progressLayout;

  public final WebView webView;

  public static ActivityCheckoutWebBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public FrameLayout getRoot() {
    return this.rootView;
  }

  public static ActivityCheckoutWebBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation passes false for attaching, so a given parent only supplies layout parameters.
    // Attaching happens on the next line, which needs a non-null parent whenever attachToParent is
    // true.
    View view = inflater.inflate(R.layout.activity_checkout_web, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  private ActivityCheckoutWebBinding(FrameLayout rootView, AppCompatImageView loader,
      RelativeLayout progressLayout, WebView webView) {
    this.rootView = rootView;
    this.loader = loader;
    this.progressLayout = progressLayout;
    this.webView = webView;
  }

  public static ActivityCheckoutWebBinding bind(View rootView) {
    // id holds whichever ID is being looked up, so when a lookup fails and the block is left, the
    // error names that first missing view. For example, if loader is found but progressLayout is
    // not, the message names progressLayout.
    int id = R.id.loader;
    missing: {
      AppCompatImageView loader = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
      if (loader == null)
        break missing; 
      id = R.id.progressLayout;
      RelativeLayout progressLayout = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null)
        break missing; 
      id = R.id.webView;
      WebView webView = (WebView)ViewBindings.findChildViewById(rootView, id);
      if (webView != null)
        return new ActivityCheckoutWebBinding((FrameLayout)rootView, loader, progressLayout, webView); 
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
