/*
 * Carries one timestamped sample from the service as an ordered list of ServiceValue entries, and
 * turns it into a DataPoint for each sensor kind. Parceling writes the timestamp and then the
 * list, and reading mirrors that order. Each convert method reads entries by fixed position, wraps
 * each one as a Value under a ValueKey, and copies the sample timestamp onto the result. The
 * positions are the whole contract, so a list shorter than a method expects throws
 * IndexOutOfBoundsException.
 */
package com.samsung.android.service.health.tracking.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ServiceDataPoint implements Parcelable {
    public static final Creator<ServiceDataPoint> CREATOR;
    /**
     * The meaning of each entry comes from its position in this list, and the same entry can be
     * read as an int or as a float.
     */
    public ArrayList<ServiceValue> serviceValues;
    public long timeStamp;

    static {
        CREATOR = new Creator<ServiceDataPoint>() {
            @Override
            public ServiceDataPoint createFromParcel(Parcel parcel) {
                return new ServiceDataPoint(parcel);
            }

            @Override
            public ServiceDataPoint[] newArray(int size) {
                return new ServiceDataPoint[size];
            }
        };
    }

    /**
     * The parcel constructor is the only one, so instances come only from unparceling.
     */
    public ServiceDataPoint(Parcel parcel) {
        readFromParcel(parcel);
    }

    public int describeContents() {
        return 0;
    }

    public final List<ServiceValue> getServiceValue() {
        return this.serviceValues;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public final void readFromParcel(Parcel parcel) {
        // The timestamp is read before the list to match writeToParcel; swapping either side
        // misreads every field.
        this.timeStamp = parcel.readLong();
        ArrayList arrayList = new ArrayList();
        // readList appends into the fresh list, using ServiceValue's class loader to unparcel its
        // entries.
        parcel.readList(arrayList, ServiceValue.class.getClassLoader());
        this.serviceValues = arrayList;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.timeStamp);
        parcel.writeList(this.serviceValues);
    }

    /**
     * Reads entries 0, 1 and 2 as ints for the X, Y and Z axes, so the list needs at least three
     * entries.
     */
    public DataPoint convertAccToDataPoint() {
        HashMap hashMap = new HashMap();
        List<ServiceValue> serviceValue = getServiceValue();
        Value value = new Value(serviceValue.get(0).getIntegerValue());
        Value value2 = new Value(serviceValue.get(1).getIntegerValue());
        Value value3 = new Value(serviceValue.get(2).getIntegerValue());
        hashMap.put(ValueKey.AccelerometerSet.ACCELEROMETER_X, value);
        hashMap.put(ValueKey.AccelerometerSet.ACCELEROMETER_Y, value2);
        hashMap.put(ValueKey.AccelerometerSet.ACCELEROMETER_Z, value3);
        DataPoint dataPoint = new DataPoint(hashMap);
        // The sample's own timestamp is used, not the per-entry timestamps inside the ServiceValue
        // items.
        dataPoint.timeStamp = getTimeStamp();
        return dataPoint;
    }

    /**
     * Needs ten entries: entry 0 is read as an int status, and entries 1 to 9 are read as floats
     * in the order shown.
     */
    public DataPoint convertBiaToDataPoint() {
        HashMap hashMap = new HashMap();
        Value value = new Value(getServiceValue().get(0).getIntegerValue());
        hashMap.put(ValueKey.BiaSet.STATUS, value);
        Value value2 = new Value(getServiceValue().get(1).getFloatValue());
        hashMap.put(ValueKey.BiaSet.BODY_FAT_RATIO, value2);
        Value value3 = new Value(getServiceValue().get(2).getFloatValue());
        hashMap.put(ValueKey.BiaSet.BODY_FAT_MASS, value3);
        Value value4 = new Value(getServiceValue().get(3).getFloatValue());
        hashMap.put(ValueKey.BiaSet.TOTAL_BODY_WATER, value4);
        Value value5 = new Value(getServiceValue().get(4).getFloatValue());
        hashMap.put(ValueKey.BiaSet.SKELETAL_MUSCLE_RATIO, value5);
        Value value6 = new Value(getServiceValue().get(5).getFloatValue());
        hashMap.put(ValueKey.BiaSet.SKELETAL_MUSCLE_MASS, value6);
        Value value7 = new Value(getServiceValue().get(6).getFloatValue());
        hashMap.put(ValueKey.BiaSet.BASAL_METABOLIC_RATE, value7);
        Value value8 = new Value(getServiceValue().get(7).getFloatValue());
        hashMap.put(ValueKey.BiaSet.FAT_FREE_RATIO, value8);
        Value value9 = new Value(getServiceValue().get(8).getFloatValue());
        hashMap.put(ValueKey.BiaSet.FAT_FREE_MASS, value9);
        Value value10 = new Value(getServiceValue().get(9).getFloatValue());
        hashMap.put(ValueKey.BiaSet.PROGRESS, value10);
        DataPoint dataPoint = new DataPoint(hashMap);
        dataPoint.timeStamp = getTimeStamp();
        return dataPoint;
    }

    /**
     * Entries 0 to 5 are read as ints, and entries 0, 4 and 5 are read again as floats for the
     * millivolt keys, so one entry feeds two keys. For example, entry 4 with integerValue 120 and
     * floatValue 1.5f gives MAX_THRESHOLD 120 and MAX_THRESHOLD_MV 1.5.
     */
    public DataPoint convertEcgToDataPoint() {
        HashMap hashMap = new HashMap();
        List<ServiceValue> serviceValue = getServiceValue();
        Value value = new Value(serviceValue.get(0).getIntegerValue());
        hashMap.put(ValueKey.EcgSet.ECG, value);
        Value value2 = new Value(getServiceValue().get(1).getIntegerValue());
        hashMap.put(ValueKey.EcgSet.PPG_GREEN, value2);
        Value value3 = new Value(getServiceValue().get(2).getIntegerValue());
        hashMap.put(ValueKey.EcgSet.LEAD_OFF, value3);
        Value value4 = new Value(getServiceValue().get(3).getIntegerValue());
        hashMap.put(ValueKey.EcgSet.SEQUENCE, value4);
        Value value5 = new Value(getServiceValue().get(4).getIntegerValue());
        hashMap.put(ValueKey.EcgSet.MAX_THRESHOLD, value5);
        Value value6 = new Value(getServiceValue().get(5).getIntegerValue());
        hashMap.put(ValueKey.EcgSet.MIN_THRESHOLD, value6);
        Value value7 = new Value(serviceValue.get(0).getFloatValue());
        hashMap.put(ValueKey.EcgSet.ECG_MV, value7);
        Value value8 = new Value(serviceValue.get(4).getFloatValue());
        hashMap.put(ValueKey.EcgSet.MAX_THRESHOLD_MV, value8);
        Value value9 = new Value(serviceValue.get(5).getFloatValue());
        hashMap.put(ValueKey.EcgSet.MIN_THRESHOLD_MV, value9);
        DataPoint dataPoint = new DataPoint(hashMap);
        dataPoint.timeStamp = getTimeStamp();
        return dataPoint;
    }

    /**
     * Entries 0 to 3 hold heart rate, IBI, status and IBI count; after them come pairs, each
     * holding one IBI and its status.
     */
    public DataPoint convertHrToDataPoint() {
        HashMap hashMap = new HashMap();
        Value heartRate = new Value(getServiceValue().get(0).getIntegerValue());
        Value ibi = new Value(getServiceValue().get(1).getIntegerValue());
        Value status = new Value(getServiceValue().get(2).getIntegerValue());
        Value ibiCount = new Value(getServiceValue().get(3).getIntegerValue());
        ArrayList ibiList = new ArrayList();
        ArrayList ibiStatusList = new ArrayList();
        // Steps by two over count*2 positions, starting at entry 4. With count 2 it reads entries
        // 4, 5 and then 6, 7, giving the IBI list [e4, e6] and the status list [e5, e7]. The list
        // must hold at least 4 + 2*count entries, and a count of 0 or less gives two empty lists.
        for (int i = 0; i < ((Integer) ibiCount.value).intValue() * 2; i += 2) {
            ibiList.add(Integer.valueOf(getServiceValue().get(i + 4).getIntegerValue()));
            ibiStatusList.add(Integer.valueOf(getServiceValue().get(i + 1 + 4).getIntegerValue()));
        }
        Value ibiListValue = new Value(ibiList);
        Value ibiStatusListValue = new Value(ibiStatusList);
        hashMap.put(ValueKey.HeartRateSet.HEART_RATE, heartRate);
        hashMap.put(ValueKey.HeartRateSet.HEART_RATE_IBI, ibi);
        hashMap.put(ValueKey.HeartRateSet.STATUS, status);
        hashMap.put(ValueKey.HeartRateSet.IBI_LIST, ibiListValue);
        hashMap.put(ValueKey.HeartRateSet.IBI_STATUS_LIST, ibiStatusListValue);
        // The same status Value is stored under both STATUS and HEART_RATE_STATUS.
        hashMap.put(ValueKey.HeartRateSet.HEART_RATE_STATUS, status);
        DataPoint dataPoint = new DataPoint(hashMap);
        dataPoint.timeStamp = getTimeStamp();
        return dataPoint;
    }

    /**
     * Entry 0 is the IR reading and entry 1 is its status.
     */
    public DataPoint convertIrToDataPoint() {
        HashMap hashMap = new HashMap();
        Value value = new Value(getServiceValue().get(0).getIntegerValue());
        hashMap.put(ValueKey.PpgIrSet.PPG_IR, value);
        Value value2 = new Value(getServiceValue().get(1).getIntegerValue());
        hashMap.put(ValueKey.PpgIrSet.STATUS, value2);
        DataPoint dataPoint = new DataPoint(hashMap);
        dataPoint.timeStamp = getTimeStamp();
        return dataPoint;
    }

    public DataPoint convertPpgGreenToDataPoint() {
        HashMap hashMap = new HashMap();
        Value value = new Value(getServiceValue().get(0).getIntegerValue());
        hashMap.put(ValueKey.PpgGreenSet.PPG_GREEN, value);
        Value value2 = new Value(getServiceValue().get(1).getIntegerValue());
        hashMap.put(ValueKey.PpgGreenSet.STATUS, value2);
        DataPoint dataPoint = new DataPoint(hashMap);
        dataPoint.timeStamp = getTimeStamp();
        return dataPoint;
    }

    /**
     * Status comes from entry 2, not entry 1, so entry 1 is skipped and the list needs three
     * entries.
     */
    public DataPoint convertPpgToDataPoint() {
        HashMap hashMap = new HashMap();
        Value value = new Value(getServiceValue().get(0).getIntegerValue());
        hashMap.put(ValueKey.PpgRedSet.PPG_RED, value);
        Value value2 = new Value(getServiceValue().get(2).getIntegerValue());
        hashMap.put(ValueKey.PpgRedSet.STATUS, value2);
        DataPoint dataPoint = new DataPoint(hashMap);
        dataPoint.timeStamp = getTimeStamp();
        return dataPoint;
    }

    /**
     * Entries 0 and 1 are read as floats, object temperature then ambient temperature, and entry 2
     * is read as an int status.
     */
    public DataPoint convertSkinTemperatureToDataPoint() {
        HashMap hashMap = new HashMap();
        Value value = new Value(getServiceValue().get(0).getFloatValue());
        Value value2 = new Value(getServiceValue().get(1).getFloatValue());
        Value value3 = new Value(getServiceValue().get(2).getIntegerValue());
        hashMap.put(ValueKey.SkinTemperatureSet.OBJECT_TEMPERATURE, value);
        hashMap.put(ValueKey.SkinTemperatureSet.AMBIENT_TEMPERATURE, value2);
        hashMap.put(ValueKey.SkinTemperatureSet.STATUS, value3);
        DataPoint dataPoint = new DataPoint(hashMap);
        dataPoint.timeStamp = getTimeStamp();
        return dataPoint;
    }

    /**
     * The order differs from the key listing: entry 0 is the status, followed by SpO2, heart rate
     * and the accuracy flag.
     */
    public DataPoint convertSpO2ToDataPoint() {
        HashMap hashMap = new HashMap();
        Value value = new Value(getServiceValue().get(0).getIntegerValue());
        Value value2 = new Value(getServiceValue().get(1).getIntegerValue());
        Value value3 = new Value(getServiceValue().get(2).getIntegerValue());
        Value value4 = new Value(getServiceValue().get(3).getIntegerValue());
        hashMap.put(ValueKey.SpO2Set.STATUS, value);
        hashMap.put(ValueKey.SpO2Set.SPO2, value2);
        hashMap.put(ValueKey.SpO2Set.HEART_RATE, value3);
        hashMap.put(ValueKey.SpO2Set.ACCURACY_FLAG, value4);
        DataPoint dataPoint = new DataPoint(hashMap);
        dataPoint.timeStamp = getTimeStamp();
        return dataPoint;
    }

    /**
     * Entry 0 is read as a float and entry 1 as an int status.
     */
    public DataPoint convertSweatLossToDataPoint() {
        HashMap hashMap = new HashMap();
        Value value = new Value(getServiceValue().get(0).getFloatValue());
        Value value2 = new Value(getServiceValue().get(1).getIntegerValue());
        hashMap.put(ValueKey.SweatLossSet.SWEAT_LOSS, value);
        hashMap.put(ValueKey.SweatLossSet.STATUS, value2);
        DataPoint dataPoint = new DataPoint(hashMap);
        dataPoint.timeStamp = getTimeStamp();
        return dataPoint;
    }
}
