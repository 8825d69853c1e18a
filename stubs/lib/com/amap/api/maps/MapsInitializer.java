// Stand-in for the map SDK's MapsInitializer: the offline map folder setting (kept, unused by the stand-in).
package com.amap.api.maps;

public final class MapsInitializer {
    public static String sdcardDir = "";

    private MapsInitializer() {
    }
}
