// Stand-in for the location SDK's AMapLocation: an android.location.Location from the location stand-in.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(String provider) {
        super(provider);
    }
}
