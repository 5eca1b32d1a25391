/*
 * Implements OptionListener by ignoring every option passed to onOptionSelected.
 */
package app.adapters

import app.interfaces.OptionListener

class NoOpListener : OptionListener {
    override fun onOptionSelected(option: Int) {}
}
