// A stand-in for Firebase's InstanceIdResult (firebase-iid), which cannot be had here.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
