// Stand-in for Firebase's FirebaseInstanceId (no Firebase server here): an instance id and push token made on this device and kept in its preferences.
package com.google.firebase.iid;

import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final SharedPreferences store;
    private final SecureRandom random = new SecureRandom();

    private FirebaseInstanceId(FirebaseApp app) {
        store = app.getApplicationContext().getSharedPreferences("com.google.firebase.iid", 0);
    }

    /** The instance of the default FirebaseApp, which must have been initialized. */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId(FirebaseApp.getInstance());
        }
        return instance;
    }

    /** This install's id: 16 random bytes, made once and kept. */
    public synchronized String getId() {
        String id = store.getString("id", null);
        if (id == null) {
            id = randomText(16);
            store.edit().putString("id", id).commit();
        }
        return id;
    }

    /** The push token of this install: its id and a random secret, made once and kept. */
    public synchronized String getToken() {
        String token = store.getString("token", null);
        if (token == null) {
            token = getId() + ":" + randomText(96);
            store.edit().putString("token", token).commit();
        }
        return token;
    }

    private String randomText(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
