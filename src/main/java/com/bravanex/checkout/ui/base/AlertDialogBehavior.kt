/*
 * Shows one modal progress, error or info dialog at a time, built around a themed view that is
 * inflated again on each call. show() first dismisses any current dialog through hide(), then
 * inflates and themes a new DialogContentProgressBinding. It then picks a builder method by State
 * subtype, which fills the view and wraps its root in a MaterialAlertDialogBuilder. The binding
 * and dialog fields are shared by show() and hide(); button callbacks run the caller's action and
 * then call hide() to clear both.
 */
package com.bravanex.checkout.ui.base

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.bravanex.checkout.R
import com.bravanex.checkout.databinding.DialogContentProgressBinding
import com.bravanex.checkout.ui.extension.gone
import com.bravanex.checkout.ui.extension.setTextOrAction
import com.bravanex.checkout.ui.extension.setTextOrDefault
import com.bravanex.checkout.ui.extension.visible
import com.bravanex.checkout.ui.theme.extension.applyTheme
import com.bravanex.checkout.ui.theme.provider.IThemeProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class AlertDialogBehavior(
    val theme: IThemeProvider,
) {

    /**
     * Holds the view for the dialog now showing; it is null before the first show() and after
     * hide().
     */
    private var binding: DialogContentProgressBinding? = null
    private var dialog: AlertDialog? = null

    /**
     * Copies the alertDialog component's progress colors and title and message text styles onto
     * the new view before it is filled.
     */
    private fun applyTheme(binding: DialogContentProgressBinding) = with(binding) {
        val component = theme.generalSdkComponent().alertDialog

        progressIndicator.setIndicatorColor(component.progressIndicatorColor.color)
        progressIndicator.trackColor = component.progressTrackColor.color

        tvDialogTitle.applyTheme(component.titleText)

        tvDialogMessage.applyTheme(component.messageText)
    }

    /**
     * The progress state has no buttons, and setCancelable(false) stops back presses and outside
     * touches from closing it, so only hide() or a later show() removes it.
     */
    private fun applyLoadingState(context: Context, loading: State.Loading) {
        binding?.apply {
            progressIndicator.visible()
            progressIndicator.show()
            ivIconResult.gone()

            // A null message falls back to the processing string, so the title is never left
            // blank.
            tvDialogTitle.setTextOrDefault(
                loading.message,
                context.getString(R.string.text_processing)
            )

            dialog = MaterialAlertDialogBuilder(context).apply {
                applyTheme(theme.generalSdkComponent().alertDialog)
                setView(root)
                setCancelable(false)
            }.show()
        }
    }

    private fun applyErrorState(context: Context, failure: State.Failure) {
        binding?.apply {
            progressIndicator.hide()
            progressIndicator.gone()
            ivIconResult.visible()

            tvDialogTitle.text = context.getString(R.string.text_error)
            // The lambda hides the message view in the fallback case, so a failure without text
            // leaves no empty row.
            tvDialogMessage.setTextOrAction(failure.message) {
                it.gone()
            }
            ivIconResult.setImageResource(R.drawable.ic_failure)

            dialog = MaterialAlertDialogBuilder(context).apply {
                applyTheme(theme.generalSdkComponent().alertDialog)
                setView(root)

                // A button is added only when its action is set; a null text id falls back to the
                // try-again string resource.
                failure.positiveAction?.let { action ->
                    val text = failure.positiveActionText ?: R.string.dialog_action_try_again
                    setPositiveButton(text) { dialog: DialogInterface, _ ->
                        action()
                        hide()
                    }
                }

                failure.negativeAction?.let {
                    // Back presses and outside touches cancel the dialog, and this runs the same
                    // action as the close button. A button click only dismisses, so the action
                    // does not run twice.
                    setOnCancelListener { _ -> it() }
                    val text = failure.negativeActionText ?: R.string.dialog_action_close
                    setNegativeButton(text) { dialog, which ->
                        it()
                        hide()
                    }
                }

            }.show()?.apply {
                // Themes the shown dialog as well, after show() has created its buttons.
                applyTheme(theme.generalSdkComponent().alertDialog)
            }
        }
    }

    private fun applyInfoState(context: Context, info: State.Info) {
        binding?.apply {
            progressIndicator.gone()
            ivIconResult.gone()

            tvDialogTitle.text = info.title
            tvDialogMessage.setTextOrAction(info.message) {
                it.gone()
            }

            dialog = MaterialAlertDialogBuilder(context).apply {
                applyTheme(theme.generalSdkComponent().alertDialog)
                setView(root)

                info.positiveAction?.let {
                    val text = info.positiveActionText ?: R.string.confirm
                    setPositiveButton(text) { dialog: DialogInterface, _ ->
                        it()
                        hide()
                    }
                }

                info.negativeAction?.let {
                    setOnCancelListener { _ -> it() }
                    val text = info.negativeActionText ?: R.string.cancel
                    setNegativeButton(text) { dialog, which ->
                        it()
                        hide()
                    }
                }

            }.show()?.apply {
                applyTheme(theme.generalSdkComponent().alertDialog)
                // This replaces the builder's cancel listener with one that also calls
                // negativeAction, and does nothing when none is set.
                setOnCancelListener {
                    info.negativeAction?.invoke()
                }
            }
        }
    }

    /**
     * Clearing both fields lets show() start again from nothing; calling it with no dialog showing
     * is harmless.
     */
    fun hide() {
        dialog?.dismiss()
        binding = null
        dialog = null
    }

    fun show(context: Context, state: State) {
        // Each show() builds a new view, so the old root, still attached to the previous dialog,
        // is never handed to a second dialog's setView.
        hide()

        binding = DialogContentProgressBinding.inflate(
            LayoutInflater.from(
                context,
            ),
        ).also(::applyTheme)

        when (state) {
            is State.Loading -> applyLoadingState(context, state)
            is State.Failure -> applyErrorState(context, state)
            is State.Info -> applyInfoState(context, state)
        }
    }

    /**
     * The base constructor gets only message; subclasses override the other properties, so each
     * value comes from the subclass, and Loading leaves every action null. The text fields hold
     * string resource ids passed to setPositiveButton and setNegativeButton.
     */
    sealed class State(
        open val message: String? = null,
        open val positiveActionText: Int? = null,
        open val negativeActionText: Int? = null,
        open val positiveAction: (() -> Unit)? = null,
        open val negativeAction: (() -> Unit)? = null,
    ) {

        data class Loading(
            override val message: String? = null,
        ) : State(message)

        data class Failure(
            override val message: String? = null,
            override val positiveActionText: Int? = null,
            override val negativeActionText: Int? = null,
            override val positiveAction: (() -> Unit)? = null,
            override val negativeAction: (() -> Unit)? = null,
        ) : State(message)

        data class Info(
            val title: String,
            override val message: String? = null,
            override val positiveActionText: Int? = null,
            override val negativeActionText: Int? = null,
            override val positiveAction: (() -> Unit)? = null,
            override val negativeAction: (() -> Unit)? = null,
        ) : State(message)
    }
}
