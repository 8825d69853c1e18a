// Stand-in for the location SDK's LocationManagerProxy (location device): requestLocationUpdates
// delivers one fix, posted on the main looper, from the setting tourist.location ("lat,lng", a JVM
// system property) when it is set; else no fix comes. removeUpdates / destroy drop pending fixes.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public final class LocationManagerProxy {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<AMapLocationListener, Runnable> pending = new HashMap<AMapLocationListener, Runnable>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /**
     * minTime and minDistance go unused in this stub, which sends at most one fix; the SDK uses
     * them to space repeated updates.
     */
    public void requestLocationUpdates(final String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        String setting = System.getProperty("tourist.location");
        if (setting == null || setting.trim().isEmpty()) {
            return;
        }
        String[] latLng = setting.split(",");
        final AMapLocation location = new AMapLocation(provider);
        location.setLatitude(Double.parseDouble(latLng[0].trim()));
        location.setLongitude(Double.parseDouble(latLng[1].trim()));
        location.setTime(System.currentTimeMillis());
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                pending.remove(listener);
                listener.onLocationChanged(location);
            }
        };
        removeUpdates(listener);
        pending.put(listener, deliver);
        handler.post(deliver);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable deliver = pending.remove(listener);
        if (deliver != null) {
            handler.removeCallbacks(deliver);
        }
    }

    public void destroy() {
        for (Runnable deliver : pending.values()) {
            handler.removeCallbacks(deliver);
        }
        pending.clear();
    }
}
