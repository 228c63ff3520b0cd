// Stand-in for the Samsung Health tracking SDK's data.DataPoint: the values of one sample by key.
package com.samsung.android.service.health.tracking.data;

import java.util.HashMap;

public class DataPoint {
    public long timeStamp;
    private final HashMap<ValueKey<?>, Value> values;

    public DataPoint(HashMap<ValueKey<?>, Value> values) {
        this.values = values;
    }

    public long getTimestamp() {
        return timeStamp;
    }

    /** The value stored under the key; null when the sample has none. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(ValueKey<T> key) {
        Value value = values.get(key);
        return value == null ? null : (T) value.value;
    }
}
