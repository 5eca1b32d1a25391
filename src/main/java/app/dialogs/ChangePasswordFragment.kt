package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.listeners.ViewClickHandler
import com.velbevel.firepremium.R

/** Changes the parental password: the old one and the new one twice (checked by ViewClickHandler 18). */
class ChangePasswordFragment : Fragment() {

    private val viewCache = HashMap<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_change_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getCachedView(R.id.btn_positive)?.setOnClickListener(ViewClickHandler(this, 18))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    fun getCachedView(id: Int): View? = viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    /** Marks the field with the message, shakes it and moves the focus to it. */
    fun showError(field: EditText?, message: String) {
        field ?: return
        field.error = message
        field.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.shake))
        field.requestFocus()
    }
}
