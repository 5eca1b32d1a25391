package app.utils

import androidx.recyclerview.widget.DiffUtil
import com.velbevel.devplayer.models.StreamDataModel

/** Diff of two channel lists: a channel is the same by stream id, unchanged if also equal. */
class ChannelDiffCallback(
    private val newList: List<StreamDataModel>,
    private val oldList: List<StreamDataModel>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].streamId == newList[newItemPosition].streamId
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
