// A stand-in for FirebaseUI's AuthUI (firebase-ui-auth), which cannot be had here. The sign-in
// intent opens the stand-in PhoneSignInActivity, the only provider the app asks for.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.List;

public class AuthUI {

    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static final class IdpConfig {

        private IdpConfig() {
        }

        public static final class PhoneBuilder {

            // The stand-in screen takes the number as typed; the country is not used.
            public PhoneBuilder setDefaultCountryIso(String iso) {
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public final class SignInIntentBuilder {

        private SignInIntentBuilder() {
        }

        // Phone is the only provider there is here.
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            return this;
        }

        public Intent build() {
            return new Intent(FirebaseApp.getInstance().getApplicationContext(), PhoneSignInActivity.class);
        }
    }
}
