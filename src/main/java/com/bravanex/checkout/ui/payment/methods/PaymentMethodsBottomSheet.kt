/*
 * Shows a bottom sheet listing the checkout's payment services, saved cards and other payment
 * methods, and passes the user's choice or card deletion to the checkout view model it shares with
 * its parent fragment. Three themed adapters are joined in one ConcatAdapter, and their lists are
 * refilled whenever the view model's UI state holds successful transaction details. Clicking any
 * item sends a selection event and closes the sheet. Swiping a card asks for confirmation, and the
 * delete request's loading, failure and success states then drive one shared alert dialog helper.
 */
package com.bravanex.checkout.ui.payment.methods

import coil.ImageLoader
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bravanex.checkout.R
import com.bravanex.checkout.data.model.payment.Card
import com.bravanex.checkout.data.model.payment.GenericPaymentItem
import com.bravanex.checkout.databinding.DialogPaymentMethodsBinding
import com.bravanex.checkout.di.ext.CheckoutKoinComponent
import com.bravanex.checkout.ui.base.AlertDialogBehavior
import com.bravanex.checkout.ui.base.BaseBottomSheetDialogFragment
import com.bravanex.checkout.ui.payment.CheckoutContract
import com.bravanex.checkout.ui.payment.CheckoutViewModel
import com.bravanex.checkout.ui.payment.methods.adapter.PaymentCardAdapter
import com.bravanex.checkout.ui.payment.methods.adapter.PaymentMethodAdapter
import com.bravanex.checkout.ui.payment.methods.adapter.PaymentServiceAdapter
import com.bravanex.checkout.ui.theme.component.PaymentSelectorModalComponent
import com.bravanex.checkout.ui.theme.extension.applyBackgroundTheme
import com.bravanex.checkout.ui.theme.extension.applyBottomSheetTheme
import com.bravanex.checkout.ui.theme.extension.applyRoundedBackgroundTheme
import com.bravanex.checkout.ui.theme.extension.applyTheme
import com.bravanex.checkout.ui.theme.provider.IThemeProvider
import com.bravanex.checkout.ui.util.SwipeToDeleteCallback
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaymentMethodsBottomSheet : BaseBottomSheetDialogFragment(), CheckoutKoinComponent {

    /**
     * Set in onCreateView and read only through safe calls, so code that runs without a view does
     * nothing instead of throwing.
     */
    private var binding: DialogPaymentMethodsBinding? = null

    /**
     * Assigned in setupViews, which onViewCreated calls before observation starts; reading any of
     * these three fields earlier throws.
     */
    private lateinit var concatAdapter: ConcatAdapter
    /**
     * Also used by the dialog actions below to slide a swiped row back when a deletion is
     * cancelled or fails.
     */
    private lateinit var swipeToDeleteCallback: SwipeToDeleteCallback
    private lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * Scoped to the parent fragment, so the sheet reads and changes that fragment's checkout
     * state; requireParentFragment throws if the sheet is not shown from a fragment's child
     * fragment manager.
     */
    private val viewModel: CheckoutViewModel by viewModel(ownerProducer = { requireParentFragment() })

    private val imageLoader: ImageLoader by inject()
    private val theme: IThemeProvider by inject()
    /**
     * One instance serves the delete confirmation, loading, failure and success handling, so
     * hide() on success closes the dialog opened through this same object.
     */
    private val alertDialogBehavior: AlertDialogBehavior by lazy { AlertDialogBehavior(theme) }

    private val paymentItemListener: OnPaymentItemListener<GenericPaymentItem> =
        object : OnPaymentItemListener<GenericPaymentItem> {
            override fun onPaymentItemClicked(item: GenericPaymentItem) {
                // The selection goes to the shared view model before the sheet closes, so the
                // parent receives it.
                viewModel.setEvent(CheckoutContract.Event.OnSetPaymentItem(item))
                dismiss()
            }

            override fun onPaymentItemSwiped(item: GenericPaymentItem) {
                // Only cards can be deleted; swipes on other item types show no dialog.
                if (item is Card) {
                    alertDialogBehavior.show(
                        context = requireContext(),
                        state = AlertDialogBehavior.State.Info(
                            message = getString(R.string.dialog_title_delete_payment, item.number),
                            title = getString(R.string.confirm_delete),
                            positiveActionText = R.string.dialog_action_confirm_delete,
                            negativeActionText = R.string.dialog_action_cancel_delete,
                            positiveAction = {
                                viewModel.setEvent(CheckoutContract.Event.OnDeletePaymentItem(item))
                            },
                            negativeAction = { swipeToDeleteCallback.resetSwipe(binding?.rvPaymentMethods) }
                        )
                    )
                }
            }
        }

    /**
     * All three adapters share the modal's paymentMethod theme component and the one item
     * listener, so clicks and swipes work the same in every section.
     */
    private val paymentCardAdapter: PaymentCardAdapter by lazy {
        val component = theme.paymentSelectorModalComponent().paymentMethod
        PaymentCardAdapter(component, listener = paymentItemListener)
    }
    private val paymentServiceAdapter: PaymentServiceAdapter by lazy {
        val component = theme.paymentSelectorModalComponent().paymentMethod
        PaymentServiceAdapter(component, listener = paymentItemListener, imageLoader = imageLoader)
    }
    private val paymentMethodAdapter: PaymentMethodAdapter by lazy {
        val component = theme.paymentSelectorModalComponent().paymentMethod
        PaymentMethodAdapter(component, listener = paymentItemListener, imageLoader = imageLoader)
    }

    /**
     * Used to animate layout changes for 300 ms when rows are removed.
     */
    private val transition: AutoTransition by lazy {
        AutoTransition().apply {
            setDuration(300)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // Dragging is turned off once the dialog is shown, so the sheet cannot be dragged
            // shut.
            setOnShowListener {
                behavior.isDraggable = false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogPaymentMethodsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupObservers()
    }

    private fun setupViews() {
        binding?.run {
            val component = theme.paymentSelectorModalComponent()
            applyCheckoutTheme(this, component)
        }

        swipeToDeleteCallback = SwipeToDeleteCallback(requireContext())
        itemTouchHelper = ItemTouchHelper(swipeToDeleteCallback)
        // The argument order sets the display order: services first, then cards, then other
        // methods.
        concatAdapter = ConcatAdapter(paymentServiceAdapter, paymentCardAdapter, paymentMethodAdapter)
        // Whenever any child adapter reports removed rows, the change is animated with the shared
        // transition.
        concatAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                beginDelayedTransition()
            }
        })

        // Connects swipe detection to the list, which then calls onPaymentItemSwiped through the
        // adapters' listener.
        itemTouchHelper.attachToRecyclerView(binding?.rvPaymentMethods)
        binding?.rvPaymentMethods?.adapter = concatAdapter
    }

    private fun applyCheckoutTheme(
        binding: DialogPaymentMethodsBinding,
        component: PaymentSelectorModalComponent
    ) = binding.run {
        root.applyBottomSheetTheme(component)
        viewDragHandle.applyRoundedBackgroundTheme(
            color = component.viewHandleColor,
            drawableShape = component.viewHandleShape
        )
        rvPaymentMethods.applyBackgroundTheme(color = component.paymentMethod.backgroundColor)
        rvPaymentMethods.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        tvPaymentMethodTitle.applyTheme(textComponent = component.mainTitleText)
    }

    /**
     * Runs on the root's parent so the container animates its size change as well; without a
     * parent, nothing happens.
     */
    private fun beginDelayedTransition() {
        (binding?.root?.parent as ViewGroup?)?.let { TransitionManager.beginDelayedTransition(it, transition) }
    }

    /**
     * Collection follows the view lifecycle: it stops below STARTED and starts again at STARTED,
     * so the latest state is handled once more after each restart.
     */
    private fun setupObservers() = viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
            launch {
                viewModel.uiState.collect { uiState ->
                    handleTransactionDetailsState(uiState.transactionDetailsState)
                    handleDeletePaymentItemState(uiState.deletePaymentItemState)
                }
            }
        }
    }

    private fun handleTransactionDetailsState(transactionDetailsState: CheckoutContract.TransactionDetailsState) {
        // Other states keep the current lists as they are.
        if (transactionDetailsState is CheckoutContract.TransactionDetailsState.Success) {
            val transactionDetails = transactionDetailsState.transactionDetails
            paymentServiceAdapter.items = transactionDetails.paymentServices
            paymentCardAdapter.items = transactionDetails.cards
            paymentMethodAdapter.items = transactionDetails.paymentMethods
        }
    }

    /**
     * Traces a deletion: confirm, then Loading shows a loading dialog, then Success hides it and
     * sends a reset. On Failure, pressing OK both slides the row back and sends the reset.
     */
    private fun handleDeletePaymentItemState(deletePaymentItemState: CheckoutContract.DeletePaymentItemState) {
        val isLoadingVisible = deletePaymentItemState is CheckoutContract.DeletePaymentItemState.Loading
        when {
            isLoadingVisible -> {
                alertDialogBehavior.show(requireContext(), AlertDialogBehavior.State.Loading())
            }

            deletePaymentItemState is CheckoutContract.DeletePaymentItemState.Failure -> {
                alertDialogBehavior.show(
                    context = requireContext(),
                    state = AlertDialogBehavior.State.Failure(
                        message = deletePaymentItemState.throwable?.message,
                        negativeActionText = R.string.ok,
                        negativeAction = {
                            swipeToDeleteCallback.resetSwipe(binding?.rvPaymentMethods)
                            viewModel.setEvent(CheckoutContract.Event.ResetDeletePaymentItemState)
                        }
                    )
                )
            }

            deletePaymentItemState is CheckoutContract.DeletePaymentItemState.Idle -> {
                /* do nothing */
            }

            deletePaymentItemState is CheckoutContract.DeletePaymentItemState.Success -> {
                alertDialogBehavior.hide()
                // Returning the state to Idle keeps a later emission from handling this same
                // success again.
                viewModel.setEvent(CheckoutContract.Event.ResetDeletePaymentItemState)
            }
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // Uses the class's simple name as the fragment tag.
            PaymentMethodsBottomSheet().show(fragmentManager, PaymentMethodsBottomSheet::class.java.simpleName)
        }
    }
}
