// A stand-in for Firebase's FirebaseRemoteConfig (firebase-config), which cannot be had here.
// There is no server, so a fetch brings nothing and no fetched value is ever active: getString
// gives the in-app default from the defaults XML, else "".
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Map<String, String> DEFAULTS = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    // Reads <defaultsMap><entry><key>K</key><value>V</value></entry>...</defaultsMap> from the
    // app's resources; the map read replaces the defaults.
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> MAP = new HashMap<>();
        try {
            XmlResourceParser XML = FirebaseApp.getInstance().getApplicationContext()
                    .getResources().getXml(resourceId);
            String KEY = null;
            String VALUE = null;
            int EVENT = XML.getEventType();
            while (EVENT != XmlPullParser.END_DOCUMENT) {
                if (EVENT == XmlPullParser.START_TAG) {
                    if (XML.getName().equals("key")) {
                        KEY = XML.nextText();
                    } else if (XML.getName().equals("value")) {
                        VALUE = XML.nextText();
                    }
                } else if (EVENT == XmlPullParser.END_TAG && XML.getName().equals("entry")) {
                    if (KEY != null && VALUE != null) {
                        MAP.put(KEY, VALUE);
                    }
                    KEY = null;
                    VALUE = null;
                }
                EVENT = XML.next();
            }
            XML.close();
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        DEFAULTS = MAP;
        return Tasks.forResult(null);
    }

    // Nothing was fetched, so nothing new is activated.
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    // No server here: completes with nothing new.
    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    public String getString(String key) {
        String VALUE = DEFAULTS.get(key);
        return VALUE == null ? "" : VALUE;
    }
}
