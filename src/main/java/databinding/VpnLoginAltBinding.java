/*
 * Binds one EditText two ways to the p1 value of viewModel.multiUserModel, on a layout that
 * supplies only three of the nine views the LoginBinding constructor takes. The constructor maps
 * four slots, passes null for the other view arguments and sets bit 0x2; setViewModel() adds bit
 * 0x1. Each executeBindings() takes and clears the bits under the lock, copies getP1() into
 * p1Field when either bit is set, and attaches p1Watcher only on a 0x2 pass, after which typed
 * text flows back through setP1().
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.velbevel.devplayer.models.MultiUserDBModel;
import com.velbevel.devplayer.viewmodels.LogViewModel;
import com.velbevel.firepremium.R;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class VpnLoginAltBinding extends LoginBinding {
    /**
     * Only the two buttons are found by id (slots 2 and 3); slot 1, the EditText, and slot 0, the
     * root, are placed by mapBindings without entries here.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Called for each text change of p1Field after it is attached; it skips the write when the
     * view model or its multiUserModel is null.
     */
    public androidx.databinding.InverseBindingListener p1Watcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String textValue = TextViewBindingAdapter.getTextString(VpnLoginAltBinding.this.p1Field);
            LogViewModel viewModel = VpnLoginAltBinding.this.viewModel;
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
    // bit 0x1: view model changed, bit 0x2: text watcher still to be attached
    public long mDirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.buttonVpn, 2);
        viewIdMap.put(R.id.buttonLogin, 3);
    }

    public VpnLoginAltBinding(androidx.databinding.DataBindingComponent bindingComponent, View v) {
        // Four slots: the root, the EditText, and the two buttons in viewIdMap.
        this(bindingComponent, v, ViewDataBinding.mapBindings(bindingComponent, v, 4, null, viewIdMap));
    }

    private VpnLoginAltBinding(androidx.databinding.DataBindingComponent bindingComponent, View v, Object[] bindings) {
        // The null entries stand for LoginBinding views that are absent from this layout.
        super(bindingComponent, v, 0
                , null
                , (android.widget.Button) bindings[3]
                , (android.widget.Button) bindings[2]
                , null
                , (android.widget.EditText) bindings[1]
                , null
                , null
                , null
                , null
        );
        // Clears the binding tag left on the EditText after mapping.
        this.p1Field.setTag(null);
        ((android.widget.ScrollView)bindings[0]).setTag(null);
        v.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Bit 0x2 alone makes the first executeBindings() set p1Field and attach p1Watcher.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Back to 0x2 alone, which still refills p1Field because the fill step tests 0x3.
            mDirtyFlags = 0x2L;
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
    public void setViewModel(LogViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // ORed rather than assigned, so a pending 0x2 is kept and the watcher still gets
            // attached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        String multiUserModelP1 = null;
        MultiUserDBModel multiUserModel = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LogViewModel viewModel = this.viewModel;

        // With a null viewModel or multiUserModel, multiUserModelP1 stays null and p1Field is set
        // from null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.multiUserModel
                    multiUserModel = viewModel.multiUserModel;
                }


                if (multiUserModel != null) {
                    // read viewModel.multiUserModel.p1
                    multiUserModelP1 = multiUserModel.getP1();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.p1Field, multiUserModelP1);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Attached after the fill, so the first value written to p1Field is not sent back into
            // the model.
            TextViewBindingAdapter.setTextWatcher(this.p1Field, null, null, null, p1Watcher);
        }
    }
}
