package com.lornevex.android.apps.liferingwatch.jv;

import app.model.UserId;

/**
 * The user this device is signed in as (the own track's id), set once the own track is known.
 */
public class UserSession {

    private static UserId currentUser;

    public static synchronized void setCurrentUser(UserId user) {
        currentUser = user;
    }
}
