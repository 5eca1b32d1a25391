/*
 * Resolves nine child views of the layout into the fields of LayoutBindingBase and never binds
 * data to them. Construction runs mapBindings, casts the slots and passes them to the superclass,
 * tags the root, sets the pending bit, then calls requestRebind(). Every read or write of
 * mDirtyFlags is inside synchronized(this): invalidateAll() sets 1, hasPendingBindings() reports
 * any non-zero value, and executeBindings() resets it to 0.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.velbevel.firepremium.R;

/**
 * View lookup only. No variables are bound, so executeBindings() has no view updates to make.
 */
public class CategoriesCopyBinding extends LayoutBindingBase {
    /**
     * Id-to-slot table read by mapBindings; slots 1 to 9 are the views found by id, and slot 0 is
     * the root.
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

    public CategoriesCopyBinding(androidx.databinding.DataBindingComponent bindingComponent, View v) {
        // The array is sized 10 for the root and the nine table entries, with no included layouts
        // (null).
        this(bindingComponent, v, ViewDataBinding.mapBindings(bindingComponent, v, 10, null, viewIdMap));
    }

    private CategoriesCopyBinding(androidx.databinding.DataBindingComponent bindingComponent, View v, Object[] bindings) {
        // Casts are placed in the superclass's parameter order; slots 8 and 9 feed the two
        // RelativeLayout arguments, and slot 4 feeds the LinearLayout.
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
        v.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // This bit is cleared by the first executeBindings(); until then hasPendingBindings() returns true.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Re-arms the single bit; requestRebind() then schedules a pass that clears it.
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
            mDirtyFlags = 0;
        }
    }
}
