/*
 * Handles the create button of the new-playlist dialog. The typed name is trimmed and must be
 * non-empty. A lookup in table_playlist_categories for the current user then decides between a
 * duplicate-name toast and inserting a new playlist category. A successful insert shows a success
 * toast, dismisses the dialog and opens the add-to-playlist dialog again for the same stream and
 * callback.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import app.startup.App;
import com.velbevel.devplayer.models.CategoryModel;
import com.velbevel.devplayer.models.StreamDataModel;
import com.velbevel.firepremium.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;


import callbacks.CompletionCallback;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Ref;

import prefs.AppPrefs;
import app.data.FavouriteStore;

public final class CreatePlaylistClickListener implements View.OnClickListener {

    public final EditText nameInput;
    public final Context context;
    public final Dialog dialogCreate;
    public final StreamDataModel model;
    public final Ref.ObjectRef streamType;
    public final CompletionCallback callBack;

    public CreatePlaylistClickListener(EditText nameInput, Context context, Dialog dialogCreate,
            StreamDataModel model, Ref.ObjectRef streamType, CompletionCallback callBack) {
        this.nameInput = nameInput;
        this.context = context;
        this.dialogCreate = dialogCreate;
        this.model = model;
        this.streamType = streamType;
        this.callBack = callBack;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = nameInput;
        Context context = this.context;
        Dialog dialog = dialogCreate;
        StreamDataModel streamDataModel = model;
        Ref.ObjectRef streamTypeRef = streamType;
        CompletionCallback completionCallback = callBack;
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(dialog, "$dialogCreate");
        Intrinsics.checkNotNullParameter(streamDataModel, "$model");
        Intrinsics.checkNotNullParameter(streamTypeRef, "$streamType");
        String input = editText.getText().toString();
        String string = input;
        // Trim characters up to and including the space from both ends
        int start = 0;
        int end = (string.length() - 1);
        int startFound = 0;
        // startFound stays 0 while blanks are skipped from the front and becomes 1 at the first
        // non-blank, after which end moves back instead; for "  Rock\n" start stops at 2 and end
        // at 5, giving "Rock".
        while (start <= end) {
            int index;
            int blank;
            if (startFound == 0) {
                index = start;
            } else {
                index = end;
            }
            if (Intrinsics.compare(string.charAt(index), (' ')) <= 0) {
                blank = 1;
            } else {
                blank = 0;
            }
            if (startFound == 0) {
                if (blank == 0) {
                    startFound = 1;
                } else {
                    start++;
                }
            } else if (blank == 0) {
                break;
            } else {
                end--;
            }
        }
        // Empty or all-blank input leaves start one past end, so the subsequence is empty; "   "
        // ends with start 3 and end 2.
        String name = string.subSequence(start, end + 1).toString();
        int isEmpty;
        if (name.length() == 0) {
            isEmpty = 1;
        } else {
            isEmpty = 0;
        }
        if (isEmpty != 0) {
            editText.setError(context.getString(R.string.please_enter_the_new_playlist_name));
            editText.requestFocus();
            editText.requestFocusFromTouch();
        } else {
            String categoryType = (String) streamTypeRef.element;
            FavouriteStore store = new FavouriteStore(context);
            Cursor cursor = null;
            boolean exists;
            try {
                StringBuilder builder = new StringBuilder()
                        .append("SELECT *FROM table_playlist_categories WHERE userid=");
                SharedPreferences preferences = AppPrefs.preferences;
                // Without saved preferences or a stored userId, the lookup uses -1 as the user id.
                String userId = "-1";
                if (preferences != null) {
                    String savedUserId = preferences.getString("userId", "-1");
                    if (savedUserId != null) {
                        userId = savedUserId;
                    }
                }
                String rawQuery = builder.append(userId).append(" AND category_name=? LIMIT 1").toString();
                SQLiteDatabase database = store.getReadableDatabase();
                store.database = database;
                if (database != null) {
                    // The name is passed as the bind argument for the ? placeholder, so quotes in
                    // it need no escaping.
                    cursor = database.rawQuery(rawQuery, new String[]{name});
                }
                if (cursor != null) {
                    cursor.moveToFirst();
                }
                // A missing database or cursor counts as no match.
                exists = (cursor != null ? cursor.getCount() : 0) > 0;
            } catch (Exception e) {
                e.printStackTrace();
                // A failed lookup is treated as no duplicate, so creation still goes ahead.
                exists = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // The database is read back from the store field, which is assigned right after
                // opening, so the finally block closes it whichever later step failed.
                SQLiteDatabase database = store.database;
                if (database != null) {
                    database.close();
                }
            }
            if (exists) {
                ToastUtils.makeToast(App.getAppContext(), context.getString(R.string.playlist_name_exist_error), 3000, 3).show();
            } else {
                CategoryModel categoryModel = new CategoryModel();
                categoryModel.categoryName = name;
                categoryModel.categoryType = categoryType;
                String playlistId = "";
                try {
                    // The id is the current local time as 14 digits from year down to second, so
                    // two playlists made in the same second share an id; if formatting throws, the
                    // id stays empty.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    String time = formatter.format(new Date(System.currentTimeMillis()));
                    Intrinsics.checkNotNullExpressionValue(time, "{\n        val formatter:\u2026rrentTimeMillis()))\n    }");
                    playlistId = time;
                } catch (Exception ignored) {
                }
                categoryModel.categoryId = playlistId;
                ArrayList<CategoryModel> arrayList = new ArrayList();
                arrayList.add(categoryModel);
                // The insert counts as a success only when insertCategories reports a positive
                // count; otherwise an error toast is shown and the dialog stays open.
                if (new FavouriteStore(context).insertCategories(arrayList, "playlist_category", false) > 0L) {
                    String message = context.getString(R.string.playlist_successfully_created);
                    ToastUtils.makeToast(App.getAppContext(), message, 2000, 1).show();
                    // The dialog is dismissed before the add-to-playlist dialog opens for the same
                    // stream.
                    dialog.dismiss();
                    AddToPlaylistDialog.open(context, streamDataModel, completionCallback);
                } else {
                    ToastUtils.makeToast(App.getAppContext(), context.getString(R.string.error_add_playlist_data), 3000, 3).show();
                }
            }
        }
    }
}
