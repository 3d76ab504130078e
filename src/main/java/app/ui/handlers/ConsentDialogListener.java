package app.ui.handlers;

import com.selrabex.jimbo2023.app.ui.home.MainActivity;

import com.google.android.ump.ConsentInformation;

public final class ConsentDialogListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final MainActivity activity;

    @Override
    public final void onConsentInfoUpdateSuccess() {
        MainActivity context = activity;
        t7.e_2.r(context, "this$0");
        ConsentInformation consentInformation = context.consentInformation;
        // consentInformation must be set before this callback; when null, t7.e_2.A runs and the
        // method throws.
        if (consentInformation == null) {
            t7.e_2.A("consentInformation");
            throw null;
        }
        // The status read is discarded; the form loads whatever its value.
        consentInformation.getConsentStatus();
        context.loadForm();
    }
    public ConsentDialogListener(MainActivity activity){
        this.activity = activity;
    }
}
