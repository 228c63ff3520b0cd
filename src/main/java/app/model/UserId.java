/*
 * Wraps a user id that is cut to at most 20 characters and compared by value.
 */
package app.model;

import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class UserId {

    private static final String TAG = AppConstants.appName;
    private static final String CLASS_NAME = UserId.class.getSimpleName();

    private String userId;

    public UserId() {
        this.userId = "";
    }

    public UserId(String userId) {
        Log.d(TAG, String.format(CLASS_NAME, "%s - Setting UserId - str is [%s]", CLASS_NAME, userId));
        // Null becomes the empty string, and a longer id keeps only its first 20 characters.
        this.userId = userId != null ? userId.substring(0, (userId.length() < 20 ? userId.length() : 20)) : "";
    }

    public String getUserId() {
        return this.userId != null ? this.userId : "";
    }

    @Override
    public boolean equals(Object o) {
        // Empty ids are never equal, not even to each other.
        return o != null &&
                   (o instanceof UserId) &&
                      this.getUserId().length() > 0 &&
                         this.getUserId().equals(((UserId) o).getUserId());
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, so equal ids share a hash code. A null id
        // hashes like the empty string.
        return this.getUserId().hashCode();
    }
}
