// Stand-in for the User Messaging Platform class com.google.android.ump.ConsentRequestParameters
// (the stand-in's consent update does not depend on the parameters).
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
