/*
 * Toggles the parental lock of one category when its row is clicked. A locked category has its row
 * deleted from the parental-control table for the current user. An unlocked one is saved through
 * the DAO. The model's enabled flag follows the new state. Beforehand it marks a hosting
 * ParentalControlActivity as unlocked and clears the category caches; afterwards it sets the row's
 * icon from the flag.
 */
package app.adapters;

import android.view.View;

import com.velbevel.firepremium.R;

public final class ParentalLockClickListener implements View.OnClickListener {

    public final app.adapters.ParentalCategoryAdapter adapter;
    public final com.velbevel.devplayer.models.CategoryModel category;
    public final app.adapters.ParentalCategoryAdapter.ParentalViewHolder holder;

    public ParentalLockClickListener(app.adapters.ParentalCategoryAdapter parentalCategoryAdapter, com.velbevel.devplayer.models.CategoryModel categoryModel, app.adapters.ParentalCategoryAdapter.ParentalViewHolder parentalViewHolder) {
        this.adapter = parentalCategoryAdapter;
        this.category = categoryModel;
        this.holder = parentalViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        app.adapters.ParentalCategoryAdapter parentalAdapter = this.adapter;
        com.velbevel.devplayer.models.CategoryModel model = this.category;
        app.adapters.ParentalCategoryAdapter.ParentalViewHolder holder = this.holder;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parentalAdapter, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "$model");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$holder");
        android.content.Context context = parentalAdapter.getContext();
        // Only done when the adapter's context is that activity; other contexts skip it.
        if (context instanceof com.velbevel.devplayer.activities.ParentalControlActivity) {
            ((com.velbevel.devplayer.activities.ParentalControlActivity) context).setUnlocked(true);
        }
        // Caches are cleared on every toggle, before the database changes.
        app.ui.AccountUtils.clearCategoryCaches();
        if (model.getEnabled()) {
            // Unlock: drop this category's row for the current user
            model.setEnabled(false);
            app.data.ParentalControlDao favoriteDao = new app.data.ParentalControlDao(parentalAdapter.getContext());
            String categoryId = model.categoryId;
            android.database.sqlite.SQLiteDatabase writableDatabase = favoriteDao.getWritableDatabase();
            // Kept on the DAO so the finally block can close it.
            favoriteDao.database = writableDatabase;
            try {
                if (writableDatabase != null) {
                    try {
                        android.content.SharedPreferences sharedPreferences = prefs.AppPrefs.preferences;
                        // When there are no preferences or no stored id, the row is matched
                        // against user id "-1".
                        String userId = "-1";
                        if (sharedPreferences != null) {
                            String storedUserId = sharedPreferences.getString("userId", "-1");
                            if (storedUserId != null) {
                                userId = storedUserId;
                            }
                        }
                        // Both the category and the user must match, so other users' locks on the
                        // same category remain.
                        writableDatabase.delete("table_parental_control", "category_id=? AND userid=?",
                                new String[]{String.valueOf(categoryId), userId});
                    } catch (Exception e) {
                        // Delete errors are printed and swallowed; the icon below still updates.
                        e.printStackTrace();
                    }
                }
            } finally {
                // The database is closed whether or not the delete threw.
                android.database.sqlite.SQLiteDatabase openDatabase = favoriteDao.database;
                if (openDatabase != null) {
                    openDatabase.close();
                }
            }
        } else {
            // Saved before the flag is set, so if saving throws, the flag stays false.
            new app.data.ParentalControlDao(parentalAdapter.getContext()).save(model, false);
            model.setEnabled(true);
        }
        android.widget.ImageView imageView = holder.getImgLock();
        // Skipped when the holder has no lock image.
        if (imageView != null) {
            android.graphics.drawable.Drawable drawable;
            // The icon follows the flag: enabled shows the password drawable, disabled shows the
            // unlock one.
            if (model.getEnabled()) {
                android.content.Context context2 = parentalAdapter.getContext();
                drawable = androidx.core.content.ContextCompat.getDrawable(context2, R.drawable.ic_password);
            } else {
                android.content.Context context3 = parentalAdapter.getContext();
                drawable = androidx.core.content.ContextCompat.getDrawable(context3, R.drawable.ic_unlock);
            }
            imageView.setImageDrawable(drawable);
        }
    }
}
