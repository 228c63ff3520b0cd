// Stand-in for the Samsung Health tracking SDK's data.ExerciseState (HealthTracker.setExerciseState).
package com.samsung.android.service.health.tracking.data;

public enum ExerciseState {
    START,
    STOP
}
