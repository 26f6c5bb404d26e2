/*
 * Binds the layout_payment_selection tree to typed fields. These cover the selected-payment frame,
 * the CVV input and its TextInputLayout, and two nested bindings for the selected and unselected
 * payment views. The root LinearLayoutCompat is also exposed as layoutSelectedPayment. The inflate
 * methods build the tree and call bind. bind resolves each child by id in turn and delegates the
 * two nested sections to their own bind methods. It creates the binding only after every step
 * succeeds.
 */
package com.bravanex.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bravanex.checkout.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPaymentSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout btnSelectedPayment;

  @NonNull
  public final TextInputEditText etCvvCode;

  @NonNull
  public final LinearLayoutCompat layoutSelectedPayment;

  @NonNull
  public final TextInputLayout tilCvvCode;

  /**
   * Nested binding for the included selected-payment view, created by
   * ViewBrandedSelectedPaymentBinding.bind.
   */
  @NonNull
  public final ViewBrandedSelectedPaymentBinding viewSelectedPayment;

  @NonNull
  public final ViewUnselectedPaymentBinding viewUnselectedPayment;

  /**
   * Only bind calls this, so every field is set from a successful lookup or from the root itself.
   */
  private LayoutPaymentSelectionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout btnSelectedPayment, @NonNull TextInputEditText etCvvCode,
      @NonNull LinearLayoutCompat layoutSelectedPayment, @NonNull TextInputLayout tilCvvCode,
      @NonNull ViewBrandedSelectedPaymentBinding viewSelectedPayment,
      @NonNull ViewUnselectedPaymentBinding viewUnselectedPayment) {
    this.rootView = rootView;
    this.btnSelectedPayment = btnSelectedPayment;
    this.etCvvCode = etCvvCode;
    this.layoutSelectedPayment = layoutSelectedPayment;
    this.tilCvvCode = tilCvvCode;
    this.viewSelectedPayment = viewSelectedPayment;
    this.viewUnselectedPayment = viewUnselectedPayment;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaymentSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaymentSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching the root, when requested, happens in the
    // next step.
    View root = inflater.inflate(R.layout.layout_payment_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaymentSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A null lookup breaks out of this block and reaches the throw, which names the id recorded
    // just before that lookup. Only the first missing view is reported.
    missingId: {
      id = R.id.btnSelectedPayment;
      FrameLayout btnSelectedPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectedPayment == null) {
        break missingId;
      }

      id = R.id.etCvvCode;
      TextInputEditText etCvvCode = ViewBindings.findChildViewById(rootView, id);
      if (etCvvCode == null) {
        break missingId;
      }

      // The root is reused as layoutSelectedPayment rather than searched for, because
      // findChildViewById covers only the root's descendants. This step does not change id, and a
      // root of any other type fails here with a ClassCastException.
      LinearLayoutCompat layoutSelectedPayment = (LinearLayoutCompat) rootView;

      id = R.id.tilCvvCode;
      TextInputLayout tilCvvCode = ViewBindings.findChildViewById(rootView, id);
      if (tilCvvCode == null) {
        break missingId;
      }

      id = R.id.viewSelectedPayment;
      View viewSelectedPayment = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectedPayment == null) {
        break missingId;
      }
      // The nested bind runs before viewUnselectedPayment is looked up. A failure inside this
      // section therefore appears before that later lookup is attempted.
      ViewBrandedSelectedPaymentBinding binding_viewSelectedPayment = ViewBrandedSelectedPaymentBinding.bind(viewSelectedPayment);

      id = R.id.viewUnselectedPayment;
      View viewUnselectedPayment = ViewBindings.findChildViewById(rootView, id);
      if (viewUnselectedPayment == null) {
        break missingId;
      }
      // The unselected view gets its own nested binding in the same way, and it is the last step
      // before construction.
      ViewUnselectedPaymentBinding binding_viewUnselectedPayment = ViewUnselectedPaymentBinding.bind(viewUnselectedPayment);

      // The root is cast again here, so rootView and layoutSelectedPayment refer to the same view.
      return new LayoutPaymentSelectionBinding((LinearLayoutCompat) rootView, btnSelectedPayment,
          etCvvCode, layoutSelectedPayment, tilCvvCode, binding_viewSelectedPayment,
          binding_viewUnselectedPayment);
    }
    // The resource name of the failed id becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
