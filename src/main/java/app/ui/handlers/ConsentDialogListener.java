/*
 * Runs when consent information has been updated. It requires the activity's consentInformation to
 * be assigned already, reads the consent status, and then asks the activity to load its consent
 * form through loadForm.
 */
package app.ui.handlers;

import com.selrabex.jimbo2023.app.ui.home.MainActivity;

import com.google.android.ump.ConsentInformation;
import kotlin.jvm.internal.Intrinsics;

public final class ConsentDialogListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final MainActivity activity;

    @Override
    public final void onConsentInfoUpdateSuccess() {
        MainActivity context = activity;
        Intrinsics.checkNotNullParameter(context, "this$0");
        ConsentInformation consentInformation = context.consentInformation;
        // consentInformation must be set before this callback; when null, the method throws.
        if (consentInformation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        }
        consentInformation.getConsentStatus();
        // loadForm runs whatever status was read above; this method does not branch on it.
        context.loadForm();
    }
    public ConsentDialogListener(MainActivity activity){
        this.activity = activity;
    }
}
