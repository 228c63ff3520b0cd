// Stand-in for the Samsung Health tracking SDK's data.ExerciseType; the app names no exercise type, so it has no constants.
package com.samsung.android.service.health.tracking.data;

public enum ExerciseType {
}
