/*
 * Two click actions for a StreamFragment. Variant 0 opens a category picker; any other variant
 * searches the streams with the text currently in the toolbar search field.
 */
package app.dialogs;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.velbevel.devplayer.models.CategoryModel;
import com.velbevel.firepremium.R;

import java.util.ArrayList;
import java.util.Objects;

import app.ui.DialogHelper;

public final class SearchClickListener implements View.OnClickListener {
    public final int variant;
    public final StreamFragment owner;

    public SearchClickListener(StreamFragment streamFragment, int variant) {
        this.variant = variant;
        this.owner = streamFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (variant == 0) {
            StreamFragment streamFragment = this.owner;
            FragmentActivity activity = streamFragment.getActivity();
            // The dialog opens only while the fragment is attached and its category list is
            // non-null and non-empty; otherwise the click does nothing.
            if (activity != null) {
                ArrayList<CategoryModel> arrayList = streamFragment.categories;
                if (!(arrayList == null || arrayList.isEmpty())) {
                    ArrayList<CategoryModel> arrayList2 = streamFragment.categories;
                    Objects.requireNonNull(arrayList2);
                    // The current selectedCategory is passed to the dialog, and a
                    // CategoryClickListener bound to the same fragment receives the choice.
                    DialogHelper.showCategoryDialog(activity, arrayList2, streamFragment.selectedCategory, new CategoryClickListener(streamFragment));
                }
            }
            return;
        }
        StreamFragment streamFragment2 = this.owner;
        EditText editText = (EditText) streamFragment2.getBinding().toolbar.findViewById(R.id.et_searchText);
        // The field is read at click time, and its text is converted with String.valueOf before
        // searching.
        streamFragment2.searchStreams(String.valueOf(editText == null ? null : editText.getText()));
    }
}
