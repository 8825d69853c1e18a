// Stand-in for the map SDK's BitmapDescriptor: keeps where a marker image comes from (a view or a
// drawable resource); the stand-in map draws nothing.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {
    final View view;
    final int resId;

    BitmapDescriptor(View view, int resId) {
        this.view = view;
        this.resId = resId;
    }
}
