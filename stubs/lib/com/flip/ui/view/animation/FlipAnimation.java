// Small replacement for the flip-animation library's FlipAnimation: turns a view in 3D from one angle
// to another about its centre, around the X axis (setRotationAxis(0)) or the Y axis (1), scaling it
// as the ScaleMode says.
package com.flip.ui.view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private static final float MIN_SCALE = 0.75f;

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final ScaleMode scaleMode;
    private int rotationAxis = 1;
    private Camera camera;

    public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, ScaleMode scaleMode) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.scaleMode = scaleMode;
    }

    public void setRotationAxis(int axis) {
        rotationAxis = axis;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        if (rotationAxis == 0) {
            camera.rotateX(degrees);
        } else {
            camera.rotateY(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        float scale = scaleMode.scale(MIN_SCALE, interpolatedTime);
        matrix.preScale(scale, scale, centerX, centerY);
    }
}
