// Stand-in for the POI SDK's Discount creator (obfuscated name c): Discount.CREATOR.
package com.amap.api.services.poisearch;

import android.os.Parcel;
import android.os.Parcelable;

final class c implements Parcelable.Creator<Discount> {
    @Override
    public Discount createFromParcel(Parcel in) {
        return new Discount(in);
    }

    @Override
    public Discount[] newArray(int size) {
        return new Discount[size];
    }
}
