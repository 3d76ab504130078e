/*
 * Chooses its action from the kind fixed at construction. Kind 1 toggles password masking on an
 * EditText obtained from a u_2 target. Kind 2 starts ServerActivity from a MainActivity, and any
 * other kind finishes a SettingActivity. The target is cast to the type its kind expects, so a
 * mismatched pair throws ClassCastException on click.
 */
package app.ui.click;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.selrabex.jimbo2023.app.ui.home.MainActivity;
import com.selrabex.jimbo2023.app.ui.servers.ServerActivity;
import com.selrabex.jimbo2023.app.ui.setting.SettingActivity;

import y7.u_2;

/**
 * Click listener shared by several screens; {@code kind} selects the action.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Its runtime type must match kind: u_2 for 1, MainActivity for 2, and SettingActivity for any
     * other value.
     */
    public final Object target;
    public final int kind;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                // Toggles password visibility while keeping the cursor position.
                u_2 delegate = (u_2) this.target;
                EditText editText = delegate.f;
                // When no EditText is present, the click has no effect and nothing further on the
                // target is called.
                if (editText != null) {
                    // Read before the transformation method changes so it can be restored
                    // afterwards; getSelectionEnd returns -1 when there is no selection, and the
                    // check below skips that case.
                    int selectionEnd = editText.getSelectionEnd();
                    if (editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        // Any method that is not a PasswordTransformationMethod, null included,
                        // counts as visible, so the next click switches the field back to masking.
                        editText.setTransformationMethod(null);
                    } else {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd);
                    }

                    delegate.q();
                }

                return;
            case 2:
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.startActivity(new Intent(mainActivity, ServerActivity.class));
                return;
            default:
                SettingActivity settingActivity = (SettingActivity) this.target;
                settingActivity.finish();
                return;
        }
    }
}
