// Stand-in for the Samsung Health tracking SDK's data.Value: one reading wrapped for a DataPoint.
package com.samsung.android.service.health.tracking.data;

public class Value {
    public final Object value;

    public Value(Object value) {
        this.value = value;
    }
}
