// Small replacement for the flip-animation library's flip directions and their start/end degrees
// (the first view turns away from 0, the second turns in to 0).
package com.flip.ui.view.animation;

public enum FlipDirection {
    LEFT_RIGHT, RIGHT_LEFT, TOP_BOTTOM, BOTTOM_TOP;

    public static float firstViewStartDegree() {
        return 0;
    }

    public float firstViewEndDegree() {
        return this == LEFT_RIGHT || this == TOP_BOTTOM ? 90 : -90;
    }

    public float secondViewStartDegree() {
        return this == LEFT_RIGHT || this == TOP_BOTTOM ? -90 : 90;
    }

    public static float secondViewEndDegree() {
        return 0;
    }

    public FlipDirection opposite() {
        switch (this) {
        case LEFT_RIGHT:
            return RIGHT_LEFT;
        case RIGHT_LEFT:
            return LEFT_RIGHT;
        case TOP_BOTTOM:
            return BOTTOM_TOP;
        default:
            return TOP_BOTTOM;
        }
    }
}
