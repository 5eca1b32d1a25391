/*
 * Wraps a layout's view tree in typed references: mapBindings fills a ten-slot array using
 * viewIdMap, the private constructor casts those slots into LayoutBindingBase fields, and the root
 * view is tagged with this binding. The only state is mDirtyFlags, which is read and written only
 * under the object's lock. The constructor and invalidateAll() set it, hasPendingBindings() tests
 * it, and the executeBindings() pass that requestRebind() schedules resets it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.velbevel.firepremium.R;

/**
 * Binding with no variables. It maps views by id, and executeBindings() only clears the pending bit.
 */
public class CategoriesAltBinding extends LayoutBindingBase {
    /**
     * Maps each layout view id to its slot in the bindings array; slot 0 belongs to the root, so
     * the ids use slots 1 to 9.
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

    public CategoriesAltBinding(androidx.databinding.DataBindingComponent bindingComponent, View v) {
        // 10 is the array length, the root plus the nine ids above; the null means no included
        // layouts are mapped.
        this(bindingComponent, v, ViewDataBinding.mapBindings(bindingComponent, v, 10, null, viewIdMap));
    }

    private CategoriesAltBinding(androidx.databinding.DataBindingComponent bindingComponent, View v, Object[] bindings) {
        // Casts follow the order of LayoutBindingBase's parameters, not slot order: slot 7 goes to
        // recyclerView, slot 6 to recyclerViewCategories, and slot 4 comes last.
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
        // Lets DataBindingUtil.getBinding find this object from the root view.
        v.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // One bit marks the first pass, so hasPendingBindings() stays true until executeBindings() has run once.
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
        // No expressions to evaluate, so executeBindings() just marks the binding clean.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
