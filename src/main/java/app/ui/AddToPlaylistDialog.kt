/*
 * Runs the add-to-playlist flow over two AlertDialogs: open lists the matching playlists and sends
 * a pick to add, which stores a copy of the stream under that playlist, while the "New playlist"
 * button goes to create, which asks for a name.
 */
package app.ui

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.adapters.PlaylistAdapter
import app.data.FavouriteStore
import app.data.typeOf
import app.helpers.RecyclerLayoutHelper
import callbacks.CompletionCallback
import com.google.gson.Gson
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import kotlin.jvm.internal.Ref

/**
 * "Add to playlist": the current profile's playlists of the stream's type in PlaylistAdapter rows;
 * a pick adds the stream to it and completes, "New playlist" asks for a name
 * (CreatePlaylistClickListener, which opens this list again), and cancelling that returns here.
 */
object AddToPlaylistDialog {
    @JvmStatic
    fun open(context: Context, model: StreamDataModel, completionCallback: CompletionCallback) {
        val type = typeOf(model)
        val playlists = FavouriteStore(context).getCategories("playlist_category", type, false).filter { it.categoryType == type }
        val list = RecyclerView(context).apply { RecyclerLayoutHelper.setupLayoutManager(1, false, this) }
        val dialog = AlertDialog.Builder(context).setTitle("Add to playlist").setView(list)
            .setPositiveButton("New playlist") { _, _ -> create(context, model, type, completionCallback) }
            .setNegativeButton(R.string.cancel, null)
            .show()
        // The adapter is attached after show() so that a row click can dismiss this dialog before
        // the stream is added.
        list.adapter = PlaylistAdapter(context, ArrayList(playlists)) { dialog.dismiss(); add(context, model, it, completionCallback) }
    }

    /** The stream's row in table_playlist_stream carries the playlist's id as its category. */
    private fun add(context: Context, model: StreamDataModel, playlist: CategoryModel, callback: CompletionCallback) {
        // The Gson round trip makes a separate object, so the caller's model keeps its own
        // categoryId.
        val row = Gson().fromJson(Gson().toJson(model), StreamDataModel::class.java).apply { categoryId = playlist.categoryId }
        // Only a positive insert count completes; otherwise an error toast shows and the callback
        // is not called.
        if (FavouriteStore(context).insertStreams(arrayListOf(row), "playlist", false) > 0) callback.onComplete()
        else ToastUtils.makeToast(context, context.getString(R.string.error_add_playlist_data), 3000, 3).show()
    }

    private fun create(context: Context, model: StreamDataModel, type: String, callback: CompletionCallback) {
        val name = EditText(context)
        val dialog = AlertDialog.Builder(context).setTitle("New playlist").setView(name)
            .setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, null).create()
        // getButton returns the buttons only once the dialog is shown, and replacing their click
        // listeners here also stops either button from closing the dialog by itself.
        dialog.setOnShowListener {
            // The type is wrapped in a Ref holder because CreatePlaylistClickListener takes it in
            // that form.
            val streamType = Ref.ObjectRef<String>().apply { element = type }
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(CreatePlaylistClickListener(name, context, dialog, model, streamType, callback))
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(StreamDialogClickListener(dialog, context, model, callback))
        }
        dialog.show()
    }
}
