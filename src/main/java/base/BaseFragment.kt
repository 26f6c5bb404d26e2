package base

import androidx.fragment.app.Fragment

/** A chat screen's fragment that can take the back press itself. */
abstract class BaseFragment : Fragment() {
    /** True when the fragment handled the back press. */
    abstract fun onBackPressed(): Boolean
}
