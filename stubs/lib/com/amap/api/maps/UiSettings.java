// Stand-in for the map SDK's UiSettings: which map controls are on (kept, not drawn).
package com.amap.api.maps;

public final class UiSettings {
    boolean compassEnabled;
    boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
