/*
 * Pairs a short text key with a short name label. Two pairs are equal when their keys are non-null
 * and equal.
 */
package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class AddressPair {

    private static final String TAG = AppConstants.appName;
    private static final String CLASS_NAME = AddressPair.class.getSimpleName();

    /**
     * Four ints, all zero after construction.
     */
    private final int[] values;

    private ShortText key;
    private ShortName label;

    public AddressPair() {
        this.values = new int[4];
    }

    public ShortText getKey() {
        return this.key;
    }

    public ShortName getLabel() {
        return this.label;
    }

    @Override
    public boolean equals(Object o) {
        return o != null &&
                   (o instanceof AddressPair) &&
                   this.key != null &&
                   this.key.equals(((AddressPair) o).key);
    }
}
