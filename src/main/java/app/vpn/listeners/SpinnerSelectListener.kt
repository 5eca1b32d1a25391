package app.vpn.listeners

import android.view.View
import android.widget.AdapterView

/** The profile spinner of VpnLoginActivity: the choice is read from the spinner when saving. */
class SpinnerSelectListener : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
