// A stand-in for Firebase's RemoteMessage (firebase-messaging), which cannot be had here. A
// message is built from its data map, which is how the host hands a message in.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> DATA;

    public RemoteMessage(Map<String, String> data) {
        DATA = data;
    }

    public Map<String, String> getData() {
        return DATA;
    }
}
