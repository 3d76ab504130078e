package listeners;

import android.app.Dialog;
import android.view.View;

import com.selrabex.jimbo2023.app.ui.splash.SplashActivity;

/**
 * Click listener chosen by kind: 4 is the splash screen's "try again", which retries the launch of
 * the main screen; any other kind (3, the cancel button) dismisses the target dialog.
 */
public final class DisconnectClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DisconnectClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 4:
                ((SplashActivity) this.target).launchMainActivity();
                return;
            default:
                ((Dialog) this.target).dismiss();
                return;
        }
    }
}
