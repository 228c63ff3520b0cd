// Stand-in for the Samsung Health tracking SDK's data.DataType (exercise data sent with HealthTracker.setExerciseData).
package com.samsung.android.service.health.tracking.data;

public enum DataType {
    STEP_PER_MINUTE
}
