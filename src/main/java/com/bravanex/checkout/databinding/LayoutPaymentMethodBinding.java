/*
 * Wraps the layout_payment_method tree so its payment button, selection view, details container,
 * visibility groups, message text and title are available as typed fields. The included shimmer
 * section is exposed as its own nested binding rather than as a bare view. The inflate methods
 * create the tree and call bind. bind looks up each child in a fixed order, delegates the shimmer
 * section to LayoutShimmerPaymentMethodBinding.bind, and builds the binding only if every lookup
 * succeeds. The root is held as a FrameLayout.
 */
package com.bravanex.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravanex.checkout.R;
import com.bravanex.checkout.ui.payment.view.PaymentButton;
import com.bravanex.checkout.ui.payment.view.PaymentMethodDetailsLayout;
import com.bravanex.checkout.ui.payment.view.PaymentSelectionLayout;

public final class LayoutPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PaymentButton btnPayment;

  @NonNull
  public final PaymentSelectionLayout btnSelectedPayment;

  @NonNull
  public final PaymentMethodDetailsLayout containerPaymentDetails;

  @NonNull
  public final ConstraintLayout contentContainer;

  /**
   * Group is a ConstraintLayout helper whose visibility applies to all of its referenced views.
   * Each of the three groups lets a whole set of views be shown or hidden with one call.
   */
  @NonNull
  public final Group groupAllPaymentDetails;

  @NonNull
  public final Group groupNoButton;

  @NonNull
  public final Group groupNoDetails;

  /**
   * Holds a nested binding for the included section, not the view found under shimmerContainer.
   * That view is reached through the nested binding's own root.
   */
  @NonNull
  public final LayoutShimmerPaymentMethodBinding shimmerContainer;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvPaymentTitle;

  /**
   * Private, so every instance passes through bind and all ten references are non-null when it is
   * constructed.
   */
  private LayoutPaymentMethodBinding(@NonNull FrameLayout rootView,
      @NonNull PaymentButton btnPayment, @NonNull PaymentSelectionLayout btnSelectedPayment,
      @NonNull PaymentMethodDetailsLayout containerPaymentDetails,
      @NonNull ConstraintLayout contentContainer, @NonNull Group groupAllPaymentDetails,
      @NonNull Group groupNoButton, @NonNull Group groupNoDetails,
      @NonNull LayoutShimmerPaymentMethodBinding shimmerContainer,
      @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvPaymentTitle) {
    this.rootView = rootView;
    this.btnPayment = btnPayment;
    this.btnSelectedPayment = btnSelectedPayment;
    this.containerPaymentDetails = containerPaymentDetails;
    this.contentContainer = contentContainer;
    this.groupAllPaymentDetails = groupAllPaymentDetails;
    this.groupNoButton = groupNoButton;
    this.groupNoDetails = groupNoDetails;
    this.shimmerContainer = shimmerContainer;
    this.tvMessage = tvMessage;
    this.tvPaymentTitle = tvPaymentTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The inflater never attaches the view, so attaching
    // is handled explicitly below.
    View root = inflater.inflate(R.layout.layout_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaymentMethodBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Each lookup writes its resource into id before searching. A null result breaks out of the
    // block, and the throw below reports that resource. Lookups stop at the first failure, so a
    // layout missing both groupNoButton and tvMessage reports only groupNoButton.
    missingId: {
      id = R.id.btnPayment;
      PaymentButton btnPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnPayment == null) {
        break missingId;
      }

      id = R.id.btnSelectedPayment;
      PaymentSelectionLayout btnSelectedPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectedPayment == null) {
        break missingId;
      }

      id = R.id.containerPaymentDetails;
      PaymentMethodDetailsLayout containerPaymentDetails = ViewBindings.findChildViewById(rootView, id);
      if (containerPaymentDetails == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.groupAllPaymentDetails;
      Group groupAllPaymentDetails = ViewBindings.findChildViewById(rootView, id);
      if (groupAllPaymentDetails == null) {
        break missingId;
      }

      id = R.id.groupNoButton;
      Group groupNoButton = ViewBindings.findChildViewById(rootView, id);
      if (groupNoButton == null) {
        break missingId;
      }

      id = R.id.groupNoDetails;
      Group groupNoDetails = ViewBindings.findChildViewById(rootView, id);
      if (groupNoDetails == null) {
        break missingId;
      }

      id = R.id.shimmerContainer;
      // This is fetched as a plain View because it only needs to be found here. Its children are
      // resolved by the nested binding.
      View shimmerContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContainer == null) {
        break missingId;
      }
      // The nested bind runs as soon as shimmerContainer is found and before tvMessage and
      // tvPaymentTitle are checked. Any failure inside it therefore surfaces ahead of those two
      // lookups.
      LayoutShimmerPaymentMethodBinding binding_shimmerContainer = LayoutShimmerPaymentMethodBinding.bind(shimmerContainer);

      id = R.id.tvMessage;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvPaymentTitle;
      AppCompatTextView tvPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout to match the getRoot return type. Another root type throws
      // a ClassCastException at this cast.
      return new LayoutPaymentMethodBinding((FrameLayout) rootView, btnPayment, btnSelectedPayment,
          containerPaymentDetails, contentContainer, groupAllPaymentDetails, groupNoButton,
          groupNoDetails, binding_shimmerContainer, tvMessage, tvPaymentTitle);
    }
    // Turns the recorded numeric id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
