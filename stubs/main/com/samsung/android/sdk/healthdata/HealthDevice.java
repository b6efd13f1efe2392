// Stand-in for the health platform's device record, sent across processes as a Parcelable.
package com.samsung.android.sdk.healthdata;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthDevice implements Parcelable {
    public static final Creator<HealthDevice> CREATOR = new Creator<HealthDevice>() {
        @Override
        public HealthDevice createFromParcel(Parcel in) {
            return new HealthDevice(in.readString());
        }

        @Override
        public HealthDevice[] newArray(int size) {
            return new HealthDevice[size];
        }
    };

    /**
     * Only the uuid is kept here; the SDK's device also has manufacturer, model and group.
     */
    private final String uuid;

    HealthDevice(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uuid);
    }
}
