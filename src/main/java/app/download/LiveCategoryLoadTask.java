/*
 * A Callable returning a Boolean that performs one of two loads for the live player activity,
 * writing its results straight into the activity's fields. With loadCategories true it rebuilds
 * categoryList from the favourite store. Otherwise it picks categoryList[categoryIndex] as
 * currentCategory, shows its name in tvTitle and loads that category's streams. The Boolean
 * reports whether the built list is non-empty. Because the second branch sets view text, the
 * caller decides on which thread call() runs.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;
import android.widget.TextView;

import com.velbevel.devplayer.models.CategoryModel;
import com.velbevel.devplayer.player.StreamLivePlayerActivity;
import com.velbevel.firepremium.R;

import app.data.FavouriteStore;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class LiveCategoryLoadTask implements Callable {
    public final boolean loadCategories;
    public final StreamLivePlayerActivity activity;

    public LiveCategoryLoadTask(boolean loadCategories, StreamLivePlayerActivity liveStreamPlayerActivity) {
        this.loadCategories = loadCategories;
        this.activity = liveStreamPlayerActivity;
    }

    @Override
    public final Object call() {
        StreamLivePlayerActivity liveStreamPlayerActivity = this.activity;
        Intrinsics.checkNotNullParameter(liveStreamPlayerActivity, "this$0");
        boolean result = false;
        if (loadCategories) {
            try {
                // The list is replaced first, so an exception part-way leaves a partly built list
                // and a false result.
                liveStreamPlayerActivity.categoryList = new ArrayList<>();
                ArrayList<CategoryModel> categories = new FavouriteStore(liveStreamPlayerActivity).getCategories("live", "live", true);
                if (!categories.isEmpty()) {
                    // Only categories for which hasStreams with "live", "live" is true are kept,
                    // in the order the store returns them.
                    for (CategoryModel categoryModel : categories) {
                        if (new FavouriteStore(liveStreamPlayerActivity).hasStreams(categoryModel.categoryId, "live", "live") && liveStreamPlayerActivity.categoryList != null) {
                            liveStreamPlayerActivity.categoryList.add(categoryModel);
                        }
                    }
                }
                // A synthetic "UnCategories" entry with id "-2" is appended last when the store
                // has streams under that id.
                if (new FavouriteStore(liveStreamPlayerActivity).hasStreams("-2", "live", "live")) {
                    CategoryModel categoryModel2 = new CategoryModel();
                    categoryModel2.categoryName = "UnCategories";
                    categoryModel2.categoryId = "-2";
                    if (liveStreamPlayerActivity.categoryList != null) {
                        liveStreamPlayerActivity.categoryList.add(categoryModel2);
                    }
                }
                // The "FAVORITES" entry (id "-3") is checked against the "favourite" kind and
                // inserted at index 0. Example: categories A and B plus both extras give
                // FAVORITES, A, B, UnCategories.
                if (new FavouriteStore(liveStreamPlayerActivity).hasStreams("-3", "favourite", "live")) {
                    CategoryModel categoryModel3 = new CategoryModel();
                    categoryModel3.categoryName = "FAVORITES";
                    categoryModel3.categoryId = "-3";
                    if (liveStreamPlayerActivity.categoryList != null) {
                        liveStreamPlayerActivity.categoryList.add(0, categoryModel3);
                    }
                }
                result = !(liveStreamPlayerActivity.categoryList == null || liveStreamPlayerActivity.categoryList.isEmpty());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            ArrayList<CategoryModel> arrayList = liveStreamPlayerActivity.categoryList;
            // categoryIndex has to lie within categoryList, since get is not guarded here; a null
            // list leaves currentCategory null.
            liveStreamPlayerActivity.currentCategory = arrayList != null ? arrayList.get(liveStreamPlayerActivity.categoryIndex) : null;
            TextView textView = (TextView) liveStreamPlayerActivity.findViewCached(R.id.tvTitle);
            if (textView != null) {
                CategoryModel categoryModel4 = liveStreamPlayerActivity.currentCategory;
                String str = "";
                // A missing category or a null name shows an empty title.
                String title = categoryModel4 != null ? categoryModel4.categoryName : str;
                if (title == null) {
                    title = str;
                }
                textView.setText(title);
            }
            FavouriteStore favouriteStore = new FavouriteStore(liveStreamPlayerActivity);
            CategoryModel categoryModel5 = liveStreamPlayerActivity.currentCategory;
            // With no current category, getStreams receives a null id.
            liveStreamPlayerActivity.streamList = favouriteStore.getStreams(categoryModel5 != null ? categoryModel5.categoryId : null, "live", "live");
            result = !liveStreamPlayerActivity.streamList.isEmpty();
        }
        return Boolean.valueOf(result);
    }
}
