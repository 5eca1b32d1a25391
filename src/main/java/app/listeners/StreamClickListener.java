/*
 * Handles clicks on the stream screen. Mode 0 opens the category picker with the activity's loaded
 * categories and current selection. Any other mode runs a search with the text of the search
 * field.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.ui.DialogHelper;
import kotlin.jvm.internal.Intrinsics;
import com.velbevel.devplayer.activities.StreamActivity;
import com.velbevel.devplayer.models.CategoryModel;
import com.velbevel.firepremium.R;

import java.util.ArrayList;
import java.util.Collection;

/** Opens the category dialog or runs the search. */
public final class StreamClickListener implements View.OnClickListener {

    /**
     * 0 opens the category dialog; any other value, including negatives, runs the search.
     */
    public final int mode;
    public final StreamActivity activity;

    public StreamClickListener(StreamActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                StreamActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Collection categories = activity.categories;
                // When the categories are null or empty, the click does nothing and no dialog
                // opens.
                if (!(categories == null || categories.isEmpty())) {
                    ArrayList<CategoryModel> arrayList = activity.categories;
                    Intrinsics.checkNotNull(arrayList);
                    // The current selection is passed so the dialog can show it, and a new
                    // CategorySelectListener bound to the activity receives the choice.
                    DialogHelper.showCategoryDialog(activity, arrayList, activity.selectedCategory, new CategorySelectListener(activity));
                    return;
                }
                return;
            default:
                StreamActivity activity3 = this.activity;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                EditText searchText = (EditText) activity3.findViewCached(R.id.et_searchText);
                // String.valueOf turns a missing search field into the four-letter text null
                // instead of throwing, so performSearch is still called.
                activity3.performSearch(String.valueOf(searchText == null ? null : searchText.getText()));
        }
    }
}
