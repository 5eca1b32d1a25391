/*
 * Two toolbar actions for a StreamFragment. Variant 0 flips the small-view flag, persists it under
 * "isStreamSmallView" and refreshes the menu icon; it lays the grid out again only when the stored
 * live item type is not 1. Any other variant opens or closes the search bar, with the fragment's
 * searchOpen flag as the only state deciding which way. Each step looks its view up again in the
 * binding's toolbar and skips it when the lookup returns null.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velbevel.firepremium.R;

import prefs.AppPrefs;
import androidx.core.content.ContextCompat;
import app.ui.AccountUtils;

public final class SearchBarClickListener implements View.OnClickListener {
    public final int variant;
    public final StreamFragment owner;

    public SearchBarClickListener(StreamFragment streamFragment, int variant) {
        this.variant = variant;
        this.owner = streamFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (variant == 0) {
            StreamFragment streamFragment = this.owner;
            // The fragment's flag and the stored preference both receive the new, flipped value.
            boolean smallView = !streamFragment.smallView;
            streamFragment.smallView = smallView;
            SharedPreferences.Editor editor = AppPrefs.editor;
            if (editor != null) {
                editor.putBoolean("isStreamSmallView", smallView);
            }
            SharedPreferences.Editor editor2 = AppPrefs.editor;
            if (editor2 != null) {
                editor2.apply();
            }
            streamFragment.updateMenuIcon();
            SharedPreferences sharedPreferences = AppPrefs.preferences;
            // With no preferences the type counts as 1, so the grid is not rebuilt.
            if ((sharedPreferences == null ? 1 : sharedPreferences.getInt("liveItemType", 1)) != 1) {
                streamFragment.setupGridLayout();
                return;
            }
            return;
        }
        StreamFragment streamFragment2 = this.owner;
        // Closing path. The flag is flipped to false first, then the keyboard is hidden for the
        // clicked view.
        if (streamFragment2.searchOpen) {
            streamFragment2.searchOpen = !streamFragment2.searchOpen;
            AccountUtils.hideKeyboard(streamFragment2.getContext(), view);
            RelativeLayout relativeLayout = (RelativeLayout) streamFragment2.getBinding().toolbar.findViewById(R.id.rl_search_appbar);
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
            }
            // After the bar is hidden, the list is searched with an empty query.
            streamFragment2.searchStreams("");
            ImageView imageView = (ImageView) streamFragment2.getBinding().toolbar.findViewById(R.id.ivSearch);
            if (imageView != null) {
                // Focus moves to the search icon, which stays visible in the toolbar after the bar
                // is hidden.
                imageView.requestFocus();
            }
            ImageView imageView2 = (ImageView) streamFragment2.getBinding().toolbar.findViewById(R.id.ivSearch);
            if (imageView2 != null) {
                imageView2.requestFocusFromTouch();
            }
            Context context = streamFragment2.getContext();
            if (context != null) {
                ImageView imageView3 = (ImageView) streamFragment2.getBinding().toolbar.findViewById(R.id.ivSearch);
                if (imageView3 != null) {
                    // The icon goes back to the search drawable only when a context is available.
                    imageView3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_search));
                }
            }
        } else {
            // Opening path. The flag becomes true before any view changes.
            streamFragment2.searchOpen = !streamFragment2.searchOpen;
            // The search is reset only when old text remains. For example, leftover "abc" triggers
            // searchStreams("") and the field is then cleared; an empty field skips the call.
            if (((EditText) streamFragment2.getBinding().toolbar.findViewById(R.id.et_searchText)).getText().toString().length() > 0) {
                streamFragment2.searchStreams("");
            }
            EditText editText = (EditText) streamFragment2.getBinding().toolbar.findViewById(R.id.et_searchText);
            if (editText != null) {
                editText.setText("");
            }
            Context context2 = streamFragment2.getContext();
            if (context2 != null) {
                ImageView imageView4 = (ImageView) streamFragment2.getBinding().toolbar.findViewById(R.id.ivSearch);
                if (imageView4 != null) {
                    // The same button shows a cancel icon while the bar is open, so the next click
                    // takes the closing path.
                    imageView4.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_cancel));
                }
            }
            RelativeLayout relativeLayout2 = (RelativeLayout) streamFragment2.getBinding().toolbar.findViewById(R.id.rl_search_appbar);
            if (relativeLayout2 != null) {
                relativeLayout2.setVisibility(View.VISIBLE);
            }
            EditText editText2 = (EditText) streamFragment2.getBinding().toolbar.findViewById(R.id.et_searchText);
            if (editText2 != null) {
                editText2.setFocusable(true);
            }
            EditText editText3 = (EditText) streamFragment2.getBinding().toolbar.findViewById(R.id.et_searchText);
            if (editText3 != null) {
                editText3.requestFocus();
            }
            ImageView imageView5 = (ImageView) streamFragment2.getBinding().toolbar.findViewById(R.id.ivSearch);
            if (imageView5 != null) {
                // Downward focus navigation from the search icon leads into the text field. The
                // field then also takes touch-mode focus.
                imageView5.setNextFocusDownId(R.id.et_searchText);
            }
            EditText editText4 = (EditText) streamFragment2.getBinding().toolbar.findViewById(R.id.et_searchText);
            if (editText4 != null) {
                editText4.requestFocusFromTouch();
            }
        }
    }
}
