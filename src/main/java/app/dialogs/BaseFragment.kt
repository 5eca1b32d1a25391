package app.dialogs

import androidx.fragment.app.Fragment

/** A fragment that lets go of its cached views when its view is destroyed. */
open class BaseFragment : Fragment() {
    open fun clearView() {}
}
