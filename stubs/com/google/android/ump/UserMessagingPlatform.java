// Stand-in for the User Messaging Platform entry point com.google.android.ump.UserMessagingPlatform.
// The consent update always succeeds. By default no form is available and consent is not
// required; a test's setTestFormAvailable(true) makes a form available, consent REQUIRED until
// the form is shown, and OBTAINED after it is dismissed.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final StandInConsentInformation information = new StandInConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return information;
    }

    /** Test hook: whether a consent form is available after the next update (default false). */
    public static void setTestFormAvailable(boolean available) {
        information.formOffered = available;
        information.formAvailable = false;
        information.status = ConsentInformation.ConsentStatus.UNKNOWN;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        onMain(() -> {
            if (information.formAvailable) {
                onSuccess.onConsentFormLoadSuccess((activity, onDismissed) -> onMain(() -> {
                    information.status = ConsentInformation.ConsentStatus.OBTAINED;
                    onDismissed.onConsentFormDismissed(null);
                }));
            } else {
                onFailure.onConsentFormLoadFailure(new FormError(3, "No available form can be built."));
            }
        });
    }

    static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static final class StandInConsentInformation implements ConsentInformation {
        boolean formOffered;
        volatile boolean formAvailable;
        volatile int status = ConsentStatus.UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            onMain(() -> {
                formAvailable = formOffered;
                if (status != ConsentStatus.OBTAINED) {
                    status = formOffered ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
                }
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public boolean isConsentFormAvailable() {
            return formAvailable;
        }

        @Override
        public int getConsentStatus() {
            return status;
        }
    }
}
