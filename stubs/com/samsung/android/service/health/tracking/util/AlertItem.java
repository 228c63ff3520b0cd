// Stand-in for the Samsung Health tracking SDK's converter of the service's samples into DataPoints.
package com.samsung.android.service.health.tracking.util;

import com.samsung.android.service.health.tracking.data.DataPoint;
import com.samsung.android.service.health.tracking.data.HealthTrackerType;
import com.samsung.android.service.health.tracking.data.ServiceDataPoint;

import java.util.ArrayList;
import java.util.List;

public final class AlertItem {

    private AlertItem() {
    }

    /** Each sample converted by the layout of the tracker it came from; an unknown tracker gives an empty list. */
    public static List<DataPoint> convertToDataPoints(List<ServiceDataPoint> points, String trackerName) {
        List<DataPoint> result = new ArrayList<>();
        HealthTrackerType type = HealthTrackerUtils.toHealthTrackerType(trackerName);
        if (points == null || type == null) {
            return result;
        }
        for (ServiceDataPoint point : points) {
            switch (type) {
                case ACCELEROMETER:
                    result.add(point.convertAccToDataPoint());
                    break;
                case BIA:
                    result.add(point.convertBiaToDataPoint());
                    break;
                case ECG:
                    result.add(point.convertEcgToDataPoint());
                    break;
                case HEART_RATE:
                    result.add(point.convertHrToDataPoint());
                    break;
                case PPG_IR:
                    result.add(point.convertIrToDataPoint());
                    break;
                case PPG_GREEN:
                    result.add(point.convertPpgGreenToDataPoint());
                    break;
                case PPG_RED:
                    result.add(point.convertPpgToDataPoint());
                    break;
                case SKIN_TEMPERATURE:
                case SKIN_TEMPERATURE_CONTINUOUS:
                    result.add(point.convertSkinTemperatureToDataPoint());
                    break;
                case SPO2:
                    result.add(point.convertSpO2ToDataPoint());
                    break;
                case SWEAT_LOSS:
                    result.add(point.convertSweatLossToDataPoint());
                    break;
            }
        }
        return result;
    }
}
