package com.lornevex.android.apps.liferingwatch;

import android.content.Context;

/** What StartupReceiver is given: the application context. */
public final class ReceiverData {
    private final Context context;

    public ReceiverData(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
