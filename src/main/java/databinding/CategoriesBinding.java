/*
 * Gives typed access to nine views of an inflated layout and runs no binding expressions. The
 * public constructor asks mapBindings for a ten-entry array keyed by viewIdMap, then the private
 * one casts the entries and hands them to LayoutBindingBase. The synchronized mDirtyFlags field
 * links the other methods: the constructor and invalidateAll() set it to 1 before requestRebind(),
 * and executeBindings() sets it back to 0.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.velbevel.firepremium.R;

/**
 * This binding has no variables and no expressions. It only locates views by id, so executeBindings() has
 * nothing to update.
 */
public class CategoriesBinding extends LayoutBindingBase {
    /**
     * Slot numbers for the nine views located by id; index 0 is left for the root, so the array
     * needs ten entries.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.appbar, 1);
        viewIdMap.put(R.id.includeNoDataLayout, 2);
        viewIdMap.put(R.id.include_progress_bar, 3);
        viewIdMap.put(R.id.sideCategories, 4);
        viewIdMap.put(R.id.etCategorySearch, 5);
        viewIdMap.put(R.id.recyclerViewCategories, 6);
        viewIdMap.put(R.id.recyclerView, 7);
        viewIdMap.put(R.id.rl_ads, 8);
        viewIdMap.put(R.id.rl_ads2, 9);
    }

    public CategoriesBinding(androidx.databinding.DataBindingComponent bindingComponent, View v) {
        this(bindingComponent, v, ViewDataBinding.mapBindings(bindingComponent, v, 10, null, viewIdMap));
    }

    private CategoriesBinding(androidx.databinding.DataBindingComponent bindingComponent, View v, Object[] bindings) {
        // The argument order is fixed by the LayoutBindingBase constructor, so slots go in out of
        // index order, e.g. slot 5 second and slot 4 last.
        super(bindingComponent, v, 0
                , (android.view.View) bindings[1]
                , (android.widget.EditText) bindings[5]
                , (android.view.View) bindings[2]
                , (android.view.View) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[4]
        );
        ((androidx.constraintlayout.widget.ConstraintLayout)bindings[0]).setTag(null);
        // Stores this binding on the root so the library can return it for that view later.
        v.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // A single pending bit, so hasPendingBindings() reports work until the first executeBindings() runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing to 0 makes hasPendingBindings() false until invalidateAll() runs again.
            mDirtyFlags = 0;
        }
    }
}
