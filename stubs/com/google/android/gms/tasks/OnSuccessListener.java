// Stand-in for Google Play services' OnSuccessListener (no Play services under Robolectric): told the result of a task that succeeded.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
