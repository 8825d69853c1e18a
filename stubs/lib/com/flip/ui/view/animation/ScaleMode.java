// Small replacement for the flip-animation library's scale mode: how a view scales during its half flip.
package com.flip.ui.view.animation;

public enum ScaleMode {
    SCALE_UP, SCALE_DOWN;

    /** The scale at interpolated time t, between min and full size. */
    float scale(float min, float t) {
        return this == SCALE_UP ? min + (1 - min) * t : 1 - (1 - min) * t;
    }
}
