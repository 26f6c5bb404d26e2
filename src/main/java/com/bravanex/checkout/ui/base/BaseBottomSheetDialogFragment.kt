/*
 * Turns the dialog window's animation off when the sheet pauses and sets the saved animation back
 * 300 ms after it resumes, posted on the view's animation timing.
 */
package com.bravanex.checkout.ui.base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base bottom sheet dialog fragment.
 */
open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private var windowAnimations: Int = DIALOG_ENTER_ANIM_DISABLED

    private fun setWindowAnimations(resId: Int) {
        dialog?.window?.apply {
            // The window's own animation is saved only on the disabling call, so the restore call
            // never overwrites the saved value.
            if (resId == DIALOG_ENTER_ANIM_DISABLED) windowAnimations = attributes.windowAnimations
            setWindowAnimations(resId)
        }
    }

    override fun onPause() {
        super.onPause()
        setWindowAnimations(DIALOG_ENTER_ANIM_DISABLED)
    }

    override fun onResume() {
        super.onResume()
        // Wait for enter animation to finish.
        view?.postOnAnimationDelayed({
            if (windowAnimations != DIALOG_ENTER_ANIM_DISABLED) setWindowAnimations(windowAnimations)
        }, 300L)
    }

    companion object {
        private const val DIALOG_ENTER_ANIM_DISABLED = -1

    }
}
