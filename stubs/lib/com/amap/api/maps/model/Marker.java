// Stand-in for the map SDK's Marker: a point on the stand-in map with an attached object.
package com.amap.api.maps.model;

public final class Marker {
    private final Runnable onRemove;
    private LatLng position;
    private Object object;

    /** onRemove takes the marker off its map. */
    public Marker(MarkerOptions options, Runnable onRemove) {
        this.position = options.position;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void remove() {
        onRemove.run();
    }
}
