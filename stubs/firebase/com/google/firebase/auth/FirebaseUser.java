// A stand-in for Firebase's FirebaseUser (firebase-auth), which cannot be had here. A user is
// made by the stand-in phone sign-in screen from the number typed there.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String PHONE_NUMBER;

    public FirebaseUser(String phoneNumber) {
        PHONE_NUMBER = phoneNumber;
    }

    public String getPhoneNumber() {
        return PHONE_NUMBER;
    }
}
