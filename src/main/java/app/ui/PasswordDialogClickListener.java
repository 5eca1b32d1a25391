/*
 * Handles the confirm button of the parental-control password dialog in one of two modes fixed at
 * construction. When a new password is set, both fields must be non-empty and equal, and the
 * password is then saved through ParentalControlDao. When a password is checked, the single field
 * must equal the saved password. Each failure marks the offending field with an error, shakes it
 * and focuses it, and the dialog stays open; only success calls onConfirm and dismisses.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.velbevel.devplayer.models.CategoryModel;
import com.velbevel.firepremium.R;

import callbacks.ConfirmCallback;

import kotlin.jvm.internal.Intrinsics;

import app.data.ParentalControlDao;

public final class PasswordDialogClickListener implements View.OnClickListener {

    public final EditText passwordInput;
    public final boolean isNewPassword;
    public final EditText confirmInput;
    public final Context context;
    public final ConfirmCallback callBack;
    public final Dialog dialog;
    public final String savedPassword;

    public PasswordDialogClickListener(EditText passwordInput, boolean isNewPassword, EditText confirmInput, Context context,
                                       ConfirmCallback callBack, Dialog dialog, String savedPassword) {
        this.passwordInput = passwordInput;
        this.isNewPassword = isNewPassword;
        this.confirmInput = confirmInput;
        this.context = context;
        this.callBack = callBack;
        this.dialog = dialog;
        this.savedPassword = savedPassword;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = passwordInput;
        boolean newPassword = isNewPassword;
        EditText confirmEditText = confirmInput;
        Context context = this.context;
        ConfirmCallback confirmCallback = callBack;
        Dialog dialog = this.dialog;
        String expected = savedPassword;
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(confirmCallback, "$callBack");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        String password = editText.getText().toString();
        if (newPassword) {
            String confirmPassword = confirmEditText.getText().toString();
            // Checks run in order and stop at the first failure, so an empty first field is
            // reported even when the confirm field is empty too; TextUtils.isEmpty treats only ""
            // as empty, so spaces pass.
            if (TextUtils.isEmpty(password)) {
                editText.setError(context.getString(R.string.required));
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
                Intrinsics.checkNotNullExpressionValue(animation, "loadAnimation(activity, R.anim.shake)");
                editText.startAnimation(animation);
                editText.requestFocus();
                editText.requestFocusFromTouch();
            } else if (TextUtils.isEmpty(confirmPassword)) {
                confirmEditText.setError(context.getString(R.string.required));
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
                Intrinsics.checkNotNullExpressionValue(animation, "loadAnimation(activity, R.anim.shake)");
                confirmEditText.startAnimation(animation);
                confirmEditText.requestFocus();
                confirmEditText.requestFocusFromTouch();
            } else if (!Intrinsics.areEqual(password, confirmPassword)) {
                confirmEditText.setError(context.getString(R.string.mismatch));
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
                Intrinsics.checkNotNullExpressionValue(animation, "loadAnimation(activity, R.anim.shake)");
                confirmEditText.startAnimation(animation);
                confirmEditText.requestFocus();
                confirmEditText.requestFocusFromTouch();
            } else {
                CategoryModel passwordModel = new CategoryModel();
                // The new password travels in the model's extraInfo field to the save call.
                passwordModel.extraInfo = password;
                new ParentalControlDao(context).save(passwordModel, true);
                // onConfirm runs before dismiss, while the dialog is still showing.
                confirmCallback.onConfirm();
                dialog.dismiss();
            }
        } else if (TextUtils.isEmpty(password)) {
            editText.setError(context.getString(R.string.required));
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
            Intrinsics.checkNotNullExpressionValue(animation, "loadAnimation(activity, R.anim.shake)");
            editText.startAnimation(animation);
            editText.requestFocus();
            editText.requestFocusFromTouch();
        } else if (!Intrinsics.areEqual(password, expected)) {
            editText.setError(context.getString(R.string.invalid_password));
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
            Intrinsics.checkNotNullExpressionValue(animation, "loadAnimation(activity, R.anim.shake)");
            editText.startAnimation(animation);
            editText.requestFocus();
            editText.requestFocusFromTouch();
        } else {
            confirmCallback.onConfirm();
            dialog.dismiss();
        }
    }

}
