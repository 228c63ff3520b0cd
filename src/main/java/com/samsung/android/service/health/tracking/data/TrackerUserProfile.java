/*
 * Stores the user's height, weight, gender and age, which connect sends to the service, parceled
 * as two floats followed by two ints. A Builder collects the fields one at a time and sets any it
 * was not given to -1. The parcel order of height, weight, gender, age matches the four-argument
 * constructor, and readFromParcel must keep that order.
 */
package com.samsung.android.service.health.tracking.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class TrackerUserProfile implements Parcelable {
    public static final Creator<TrackerUserProfile> CREATOR;
    public int age;
    public int gender;
    public float height;
    public float weight;

    static {
        CREATOR = new Creator<TrackerUserProfile>() {
            @Override
            public TrackerUserProfile createFromParcel(Parcel parcel) {
                return new TrackerUserProfile(parcel);
            }

            @Override
            public TrackerUserProfile[] newArray(int size) {
                return new TrackerUserProfile[size];
            }
        };
    }

    public TrackerUserProfile(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * The arguments follow the parcel layout: height, weight, gender, age. Swapping gender and age
     * still compiles, since both are ints.
     */
    public TrackerUserProfile(float height, float weight, int gender, int age) {
        this.height = height;
        this.weight = weight;
        this.gender = gender;
        this.age = age;
    }

    public final void readFromParcel(Parcel parcel) {
        this.height = parcel.readFloat();
        this.weight = parcel.readFloat();
        this.gender = parcel.readInt();
        this.age = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public int getAge() {
        return this.age;
    }

    public int getGender() {
        return this.gender;
    }

    public float getHeight() {
        return this.height;
    }

    public float getWeight() {
        return this.weight;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeFloat(this.height);
        parcel.writeFloat(this.weight);
        parcel.writeInt(this.gender);
        parcel.writeInt(this.age);
    }

    /**
     * Setters return the builder for chaining; new Builder().setAge(30).build() gives age 30 and
     * -1 for height, weight and gender.
     */
    public static class Builder {
        /**
         * -1 marks a field that was never set, and build() passes it through unchanged.
         */
        public int age = -1;
        public int gender = -1;
        public float height = -1.0f;
        public float weight = -1.0f;

        public TrackerUserProfile build() {
            return new TrackerUserProfile(this.height, this.weight, this.gender, this.age);
        }

        public Builder setAge(int age) {
            this.age = age;
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public Builder setWeight(float weight) {
            this.weight = weight;
            return this;
        }
    }
}
