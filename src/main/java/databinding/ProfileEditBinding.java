/*
 * Keeps four EditText fields and the MultiUserDBModel reached through viewModel.multiUserModel in
 * step in both directions. mDirtyFlags holds two bits: 0x2, set by the constructor and
 * invalidateAll(), asks for the fields to be filled and the watchers attached, while 0x1, added by
 * setViewModel(), asks only for a refill. executeBindings() takes and clears the bits under the
 * lock, reads the four getters once, writes the fields, and attaches the four watchers on 0x2
 * passes. After that, each edit runs one watcher, which passes the new text to the matching setter
 * when both the view model and its model are non-null.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.velbevel.devplayer.models.MultiUserDBModel;
import com.velbevel.devplayer.viewmodels.LogViewModel;
import com.velbevel.firepremium.R;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds the name, p1, p2 and p3 fields both ways. executeBindings() copies viewModel.multiUserModel values into
 * the fields, and the four watchers copy typed text back into that model.
 */
public class ProfileEditBinding extends LoginBinding {
    /**
     * Slots 6 to 9 are found by id; slots 0 to 5 have no entries here and are filled by
     * mapBindings from the views' binding tags, which is why those tags are cleared in the
     * constructor.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Runs on each change of nameField's text once executeBindings() has attached it; the view
     * model and its model are looked up again every time, so the text goes to whichever model is
     * current at that moment.
     */
    public androidx.databinding.InverseBindingListener nameWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String textValue = TextViewBindingAdapter.getTextString(ProfileEditBinding.this.nameField);
            LogViewModel viewModel = ProfileEditBinding.this.viewModel;
            boolean variableSet = true;
            // variableSet is always true, so the second flag below is true exactly when
            // multiUserModel is non-null; with either object null the typed text is dropped.
            boolean viewModelJavaLangObjectNull = (viewModel != null) ? true : false;
            if (viewModelJavaLangObjectNull) {

                MultiUserDBModel multiUserModel = viewModel.multiUserModel;
                boolean multiUserModelJavaLangObjectNull = false;
                if (multiUserModel != null) {
                    multiUserModelJavaLangObjectNull = variableSet;
                }
                if (multiUserModelJavaLangObjectNull) {
                    // Only the model is written; no dirty bit is raised in this binding.
                    multiUserModel.setName(textValue);
                }
            }
        }
    };
    /**
     * Same steps as nameWatcher, but it reads p1Field and calls setP1.
     */
    public androidx.databinding.InverseBindingListener p1Watcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String textValue = TextViewBindingAdapter.getTextString(ProfileEditBinding.this.p1Field);
            LogViewModel viewModel = ProfileEditBinding.this.viewModel;
            boolean variableSet = true;
            boolean viewModelJavaLangObjectNull = (viewModel != null) ? true : false;
            if (viewModelJavaLangObjectNull) {

                MultiUserDBModel multiUserModel = viewModel.multiUserModel;
                boolean multiUserModelJavaLangObjectNull = false;
                if (multiUserModel != null) {
                    multiUserModelJavaLangObjectNull = variableSet;
                }
                if (multiUserModelJavaLangObjectNull) {
                    multiUserModel.setP1(textValue);
                }
            }
        }
    };
    /**
     * Mirrors nameWatcher for p2Field and setP2.
     */
    public androidx.databinding.InverseBindingListener p2Watcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String textValue = TextViewBindingAdapter.getTextString(ProfileEditBinding.this.p2Field);
            LogViewModel viewModel = ProfileEditBinding.this.viewModel;
            boolean variableSet = true;
            boolean viewModelJavaLangObjectNull = (viewModel != null) ? true : false;
            if (viewModelJavaLangObjectNull) {

                MultiUserDBModel multiUserModel = viewModel.multiUserModel;
                boolean multiUserModelJavaLangObjectNull = false;
                if (multiUserModel != null) {
                    multiUserModelJavaLangObjectNull = variableSet;
                }
                if (multiUserModelJavaLangObjectNull) {
                    multiUserModel.setP2(textValue);
                }
            }
        }
    };
    /**
     * Mirrors nameWatcher for p3Field and setP3.
     */
    public androidx.databinding.InverseBindingListener p3Watcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String textValue = TextViewBindingAdapter.getTextString(ProfileEditBinding.this.p3Field);
            LogViewModel viewModel = ProfileEditBinding.this.viewModel;
            boolean variableSet = true;
            boolean viewModelJavaLangObjectNull = (viewModel != null) ? true : false;
            if (viewModelJavaLangObjectNull) {

                MultiUserDBModel multiUserModel = viewModel.multiUserModel;
                boolean multiUserModelJavaLangObjectNull = false;
                if (multiUserModel != null) {
                    multiUserModelJavaLangObjectNull = variableSet;
                }
                if (multiUserModelJavaLangObjectNull) {
                    multiUserModel.setP3(textValue);
                }
            }
        }
    };
    // bit 0x1: view model changed, bit 0x2: text watchers still to be attached
    public long mDirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.rlPassword, 6);
        viewIdMap.put(R.id.ic_eyes, 7);
        viewIdMap.put(R.id.buttonVpn, 8);
        viewIdMap.put(R.id.buttonActivationCode, 9);
    }

    public ProfileEditBinding(androidx.databinding.DataBindingComponent bindingComponent, View v) {
        // Ten slots: the root, the inner LinearLayout, four EditTexts, and the four views listed
        // in viewIdMap.
        this(bindingComponent, v, ViewDataBinding.mapBindings(bindingComponent, v, 10, null, viewIdMap));
    }

    private ProfileEditBinding(androidx.databinding.DataBindingComponent bindingComponent, View v, Object[] bindings) {
        // Argument order must match the LoginBinding constructor. The null fills the
        // button slot this layout does not have.
        super(bindingComponent, v, 0
                , (android.widget.Button) bindings[9]
                , null
                , (android.widget.Button) bindings[8]
                , (android.widget.EditText) bindings[2]
                , (android.widget.EditText) bindings[3]
                , (android.widget.EditText) bindings[4]
                , (android.widget.EditText) bindings[5]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.RelativeLayout) bindings[6]
        );
        // Once mapping is done, the binding tags on the bound views are cleared.
        this.nameField.setTag(null);
        this.p1Field.setTag(null);
        this.p2Field.setTag(null);
        this.p3Field.setTag(null);
        ((android.widget.ScrollView)bindings[0]).setTag(null);
        ((android.widget.LinearLayout)bindings[1]).setTag(null);
        v.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Only bit 0x2 is set, so the first executeBindings() fills the fields and attaches the watchers.
            // With no view model yet, all four fields get null.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Resets to 0x2, not 0x1: the fill step tests 0x3, so this one bit is enough for a
            // full refill plus attaching the watchers.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Any pending bit, 0x1 or 0x2, means executeBindings() still has work to do.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void setViewModel(LogViewModel ViewModel) {
        // The field is assigned before bit 0x1 is raised, so an executeBindings() triggered by that bit reads the
        // new model.
        this.viewModel = ViewModel;
        synchronized(this) {
            // ORed in, so a 0x2 still pending from the constructor survives and that pass still
            // attaches the watchers.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // The scheduled pass sees 0x1 and copies the new model's values into the four fields.
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        String multiUserModelP3 = null;
        String multiUserModelP2 = null;
        String multiUserModelP1 = null;
        String multiUserModelName = null;
        MultiUserDBModel multiUserModel = null;
        synchronized(this) {
            // Flags are read and cleared in one locked step, so bits raised while executeBindings() runs stay
            // set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LogViewModel viewModel = this.viewModel;

        // Either bit leads to the reads, e.g. 0x2 after construction or 0x1 after setViewModel();
        // if viewModel or multiUserModel is null, all four strings stay null and the fields are
        // set from null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.multiUserModel
                    multiUserModel = viewModel.multiUserModel;
                }


                if (multiUserModel != null) {
                    // read viewModel.multiUserModel.p3
                    multiUserModelP3 = multiUserModel.getP3();
                    // read viewModel.multiUserModel.p2
                    multiUserModelP2 = multiUserModel.getP2();
                    // read viewModel.multiUserModel.p1
                    multiUserModelP1 = multiUserModel.getP1();
                    // read viewModel.multiUserModel.name
                    multiUserModelName = multiUserModel.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText returns early when the view already shows the same
            // text, so a refill with unchanged values leaves the cursor where it was.
            TextViewBindingAdapter.setText(this.nameField, multiUserModelName);
            TextViewBindingAdapter.setText(this.p1Field, multiUserModelP1);
            TextViewBindingAdapter.setText(this.p2Field, multiUserModelP2);
            TextViewBindingAdapter.setText(this.p3Field, multiUserModelP3);
        }
        // This runs after the fields are filled, so on the first pass the initial values are not
        // sent back through the watchers; a pass with only 0x1 set does not attach them again.
        if ((dirtyFlags & 0x2L) != 0) {

            // The three nulls are the before, on and after text-change callbacks; only the inverse
            // listener is supplied.
            TextViewBindingAdapter.setTextWatcher(this.nameField, null, null, null, nameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.p1Field, null, null, null, p1Watcher);
            TextViewBindingAdapter.setTextWatcher(this.p2Field, null, null, null, p2Watcher);
            TextViewBindingAdapter.setTextWatcher(this.p3Field, null, null, null, p3Watcher);
        }
    }
}
