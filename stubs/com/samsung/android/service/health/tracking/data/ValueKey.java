// Stand-in for the Samsung Health tracking SDK's data.ValueKey and its per-tracker key sets.
package com.samsung.android.service.health.tracking.data;

import java.util.List;

/** A typed key into a DataPoint; the type is what ServiceDataPoint's convert methods store under it. */
public class ValueKey<T> {
    private final String name;

    ValueKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class AccelerometerSet {
        public static final ValueKey<Integer> ACCELEROMETER_X = new ValueKey<>("ACCELEROMETER_X");
        public static final ValueKey<Integer> ACCELEROMETER_Y = new ValueKey<>("ACCELEROMETER_Y");
        public static final ValueKey<Integer> ACCELEROMETER_Z = new ValueKey<>("ACCELEROMETER_Z");
    }

    public static class BiaSet {
        public static final ValueKey<Integer> STATUS = new ValueKey<>("STATUS");
        public static final ValueKey<Float> BODY_FAT_RATIO = new ValueKey<>("BODY_FAT_RATIO");
        public static final ValueKey<Float> BODY_FAT_MASS = new ValueKey<>("BODY_FAT_MASS");
        public static final ValueKey<Float> TOTAL_BODY_WATER = new ValueKey<>("TOTAL_BODY_WATER");
        public static final ValueKey<Float> SKELETAL_MUSCLE_RATIO = new ValueKey<>("SKELETAL_MUSCLE_RATIO");
        public static final ValueKey<Float> SKELETAL_MUSCLE_MASS = new ValueKey<>("SKELETAL_MUSCLE_MASS");
        public static final ValueKey<Float> BASAL_METABOLIC_RATE = new ValueKey<>("BASAL_METABOLIC_RATE");
        public static final ValueKey<Float> FAT_FREE_RATIO = new ValueKey<>("FAT_FREE_RATIO");
        public static final ValueKey<Float> FAT_FREE_MASS = new ValueKey<>("FAT_FREE_MASS");
        public static final ValueKey<Float> PROGRESS = new ValueKey<>("PROGRESS");
    }

    public static class EcgSet {
        public static final ValueKey<Integer> ECG = new ValueKey<>("ECG");
        public static final ValueKey<Integer> PPG_GREEN = new ValueKey<>("PPG_GREEN");
        public static final ValueKey<Integer> LEAD_OFF = new ValueKey<>("LEAD_OFF");
        public static final ValueKey<Integer> SEQUENCE = new ValueKey<>("SEQUENCE");
        public static final ValueKey<Integer> MAX_THRESHOLD = new ValueKey<>("MAX_THRESHOLD");
        public static final ValueKey<Integer> MIN_THRESHOLD = new ValueKey<>("MIN_THRESHOLD");
        public static final ValueKey<Float> ECG_MV = new ValueKey<>("ECG_MV");
        public static final ValueKey<Float> MAX_THRESHOLD_MV = new ValueKey<>("MAX_THRESHOLD_MV");
        public static final ValueKey<Float> MIN_THRESHOLD_MV = new ValueKey<>("MIN_THRESHOLD_MV");
    }

    public static class HeartRateSet {
        public static final ValueKey<Integer> HEART_RATE = new ValueKey<>("HEART_RATE");
        public static final ValueKey<Integer> HEART_RATE_IBI = new ValueKey<>("HEART_RATE_IBI");
        public static final ValueKey<Integer> STATUS = new ValueKey<>("STATUS");
        public static final ValueKey<Integer> HEART_RATE_STATUS = new ValueKey<>("HEART_RATE_STATUS");
        public static final ValueKey<List<Integer>> IBI_LIST = new ValueKey<>("IBI_LIST");
        public static final ValueKey<List<Integer>> IBI_STATUS_LIST = new ValueKey<>("IBI_STATUS_LIST");
    }

    public static class PpgIrSet {
        public static final ValueKey<Integer> PPG_IR = new ValueKey<>("PPG_IR");
        public static final ValueKey<Integer> STATUS = new ValueKey<>("STATUS");
    }

    public static class PpgGreenSet {
        public static final ValueKey<Integer> PPG_GREEN = new ValueKey<>("PPG_GREEN");
        public static final ValueKey<Integer> STATUS = new ValueKey<>("STATUS");
    }

    public static class PpgRedSet {
        public static final ValueKey<Integer> PPG_RED = new ValueKey<>("PPG_RED");
        public static final ValueKey<Integer> STATUS = new ValueKey<>("STATUS");
    }

    public static class SkinTemperatureSet {
        public static final ValueKey<Float> OBJECT_TEMPERATURE = new ValueKey<>("OBJECT_TEMPERATURE");
        public static final ValueKey<Float> AMBIENT_TEMPERATURE = new ValueKey<>("AMBIENT_TEMPERATURE");
        public static final ValueKey<Integer> STATUS = new ValueKey<>("STATUS");
    }

    public static class SpO2Set {
        public static final ValueKey<Integer> STATUS = new ValueKey<>("STATUS");
        public static final ValueKey<Integer> SPO2 = new ValueKey<>("SPO2");
        public static final ValueKey<Integer> HEART_RATE = new ValueKey<>("HEART_RATE");
        public static final ValueKey<Integer> ACCURACY_FLAG = new ValueKey<>("ACCURACY_FLAG");
    }

    public static class SweatLossSet {
        public static final ValueKey<Float> SWEAT_LOSS = new ValueKey<>("SWEAT_LOSS");
        public static final ValueKey<Integer> STATUS = new ValueKey<>("STATUS");
    }
}
