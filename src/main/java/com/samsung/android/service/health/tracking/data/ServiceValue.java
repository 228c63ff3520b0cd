/*
 * Stores one reading that can be viewed as an int or a float, plus its own timestamp, and moves it
 * across binder as an int, a float and a long, in that order.
 */
package com.samsung.android.service.health.tracking.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class ServiceValue implements Parcelable {
    public static final Creator<ServiceValue> CREATOR;
    public float floatValue;
    public int integerValue;
    /**
     * This per-value timestamp is separate from ServiceDataPoint's, and the conversions there use
     * only the sample's timestamp.
     */
    public long timeStamp;

    static {
        CREATOR = new Creator<ServiceValue>() {
            @Override
            public ServiceValue createFromParcel(Parcel parcel) {
                return new ServiceValue(parcel);
            }

            @Override
            public ServiceValue[] newArray(int size) {
                return new ServiceValue[size];
            }
        };
    }

    /**
     * Leaves all three fields at zero.
     */
    public ServiceValue() {
    }

    public ServiceValue(Parcel parcel) {
        readFromParcel(parcel);
    }

    public int describeContents() {
        return 0;
    }

    public final float getFloatValue() {
        return this.floatValue;
    }

    public final int getIntegerValue() {
        return this.integerValue;
    }

    /**
     * The read order must stay int, float, long to mirror writeToParcel.
     */
    public final void readFromParcel(Parcel parcel) {
        this.integerValue = parcel.readInt();
        this.floatValue = parcel.readFloat();
        this.timeStamp = parcel.readLong();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // A null parcel writes nothing instead of throwing.
        if (parcel != null) {
            parcel.writeInt(this.integerValue);
        }
        if (parcel != null) {
            parcel.writeFloat(this.floatValue);
        }
        if (parcel != null) {
            parcel.writeLong(this.timeStamp);
        }
    }
}
