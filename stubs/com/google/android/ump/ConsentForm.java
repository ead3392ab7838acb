// Stand-in for Google UMP's ConsentForm (user-messaging-platform is not served here). Consent is
// never required here, so no form is ever loaded; the type is what the app's listeners name.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
