package app.callbacks

import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel

/** A tap on a channel row, alone or with its category, list and whether it was already selected. */
interface ChannelClickListener {
    fun onChannelClick(model: StreamDataModel)
    fun onChannelClick(model: StreamDataModel?, category: CategoryModel?, streams: ArrayList<StreamDataModel>, single: Boolean)
}
