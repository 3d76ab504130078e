package app.ui.handlers;

import com.selrabex.jimbo2023.app.ui.home.MainActivity;

import k6.p0_2;

public final class ConsentDialogListener implements c8.b_2.a_2 {
    public final MainActivity activity;

    @Override
    public final void a() {
        MainActivity context = activity;
        t7.e_2.r(context, "this$0");
        p0_2 consentInformation = context.consentInformation;
        // consentInformation must be set before this callback; when null, t7.e_2.A runs and the
        // method throws.
        if (consentInformation == null) {
            t7.e_2.A("consentInformation");
            throw null;
        }
        // The status read is discarded; the form loads whatever its value.
        consentInformation.a.b.getInt("consent_status", 0);
        context.loadForm();
    }
    public ConsentDialogListener(MainActivity activity){
        this.activity = activity;
    }
}
