package interfaces

import com.velbevel.devplayer.models.StreamDataModel

/** A row whose favourite or recent state changed. */
interface FavouriteChangeListener {
    fun onChanged(model: StreamDataModel?)
}
