// A stand-in for FirebaseUI's IdpResponse (firebase-ui-auth), which cannot be had here. It is
// read from the result intent of the stand-in PhoneSignInActivity.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    static final String EXTRA_PHONE_NUMBER = "extra_idp_response";

    private IdpResponse() {
    }

    // null when the sign-in gave no response (cancelled), as with the real one.
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA_PHONE_NUMBER)) {
            return null;
        }
        return new IdpResponse();
    }
}
