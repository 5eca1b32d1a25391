package app.interfaces

import models.IconItem

/** A delete asked for on one list entry. */
interface DeleteListener {
    fun onDeleteRequested(item: IconItem)
}
