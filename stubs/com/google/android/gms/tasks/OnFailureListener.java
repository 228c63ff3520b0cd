// Stand-in for Google Play services' OnFailureListener (no Play services under Robolectric): told the exception of a task that failed.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
