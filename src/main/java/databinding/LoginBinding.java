/*
 * Base for the generated login bindings. The constructor stores the views found in each layout,
 * and subclasses implement setViewModel to push the LogViewModel into their expressions.
 * setVariable forwards any variable to setViewModel, and onFieldChange reports no observed-field
 * change.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.velbevel.devplayer.viewmodels.LogViewModel;

/**
 * The login layouts' binding base: their buttons and text fields (null where a layout lacks one)
 * and the bound LogViewModel.
 */
public abstract class LoginBinding extends ViewDataBinding {
  public final Button buttonActivationCode;

  public final Button buttonLogin;

  public final Button buttonVpn;

  public final EditText nameField;

  public final EditText p1Field;

  public final EditText p2Field;

  public final EditText p3Field;

  public final ImageView icEyes;

  public final RelativeLayout rlPassword;

  protected LogViewModel viewModel;

  /**
   * Each view argument is stored as passed, and the count of locally observed fields goes to the
   * base class.
   */
  public LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonActivationCode, Button buttonLogin, Button buttonVpn, EditText nameField,
      EditText p1Field, EditText p2Field, EditText p3Field, ImageView icEyes,
      RelativeLayout rlPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonActivationCode = buttonActivationCode;
    this.buttonLogin = buttonLogin;
    this.buttonVpn = buttonVpn;
    this.nameField = nameField;
    this.p1Field = p1Field;
    this.p2Field = p2Field;
    this.p3Field = p3Field;
    this.icEyes = icEyes;
    this.rlPassword = rlPassword;
  }

  public abstract void setViewModel(LogViewModel viewModel);

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable id is treated as the view model: an object of another type throws
    // ClassCastException, and true is returned whatever variableId is.
    setViewModel((LogViewModel) variable);
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false tells the binding that no observed change needs a rebind.
    return false;
  }
}
