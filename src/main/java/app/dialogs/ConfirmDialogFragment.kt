/*
 * Shows a title and a message from its arguments above yes and no buttons. newInstance stores the
 * two texts in the arguments bundle and the listener in a plain field. Views are found through
 * findViewCached, whose cache lives only as long as one view hierarchy.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.listeners.ViewClickDispatcher
import com.velbevel.firepremium.R

/** A yes/no dialog: yes runs the listener, then closes; no closes. */
class ConfirmDialogFragment : DialogFragment() {

    /** The action of the yes button. */
    interface ConfirmListener {
        fun onConfirm()
    }

    companion object {
        @JvmField val tag = 0

        /**
         * The title and message go into arguments, so a system-restored fragment still has them.
         * The listener is only assigned to the field.
         */
        @JvmStatic
        fun newInstance(title: String?, message: String?, listener: ConfirmListener?) = ConfirmDialogFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
            }
            this.listener = listener
        }
    }

    @JvmField
    var listener: ConfirmListener? = null
    private val viewCache = HashMap<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.confirmation_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (findViewCached(R.id.tv_title) as TextView?)?.text = arguments?.getString("title")
        (findViewCached(R.id.tv_description) as TextView?)?.text = arguments?.getString("message")
        findViewCached(R.id.btn_yes)?.setOnClickListener(ViewClickDispatcher(this, 20))
        findViewCached(R.id.btn_no)?.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Only found views are cached, so a missing id is searched again on each call; onDestroyView
     * empties the cache so no view of a destroyed layout is handed out.
     */
    fun findViewCached(id: Int): View? = viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
}
