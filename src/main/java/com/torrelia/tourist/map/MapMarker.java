/*
 * Holds the state of one map marker: its position in map-image pixels, its normal and enlarged
 * icons, an optional label bitmap and an optional Android view drawn over it. MapView reads these
 * fields each frame and adds its pan offsets to the position. It fills in the enlarged icon itself
 * when none is set, and it flips the view-displayed flag once.
 */
package com.torrelia.tourist.map;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 地图标注.
 * 
 */
public final class MapMarker {
	private int x;
	private int y;
	private Bitmap icon;
	private Bitmap selectedIcon;
	private Object tag;
	private Bitmap label;
	private View view;
    private boolean viewEnabled;
    /**
     * 0 by default, meaning the icon's top-left corner sits at (x, y). 1 after setAnchorBottom,
     * meaning the icon's bottom-centre sits at (x, y).
     */
    private int anchorMode;
    /**
     * Set once MapView has started the view's pulse animation, and never cleared, so the animation
     * is started only on the first draw.
     */
    private boolean viewDisplayed;
    
    public final void setAnchorBottom() {
        this.anchorMode = 1;
    }
    
    public final int getAnchorMode() {
        return this.anchorMode;
    }
    
    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final Object getTag() {
        return tag;
    }

    public final void setLabel(Bitmap label) {
        this.label = label;
    }

    public final Bitmap getLabel() {
        return this.label;
    }

    public final void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public final Bitmap getIcon() {
        return this.icon;
    }

    public final void setSelectedIcon(Bitmap selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public final Bitmap getSelectedIcon() {
        return this.selectedIcon;
    }
    
    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }
    
    public final void setView(View view) {
        this.view = view;
    }

    public final View getView() {
        return this.view;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }
    
    public final void setViewEnabled(boolean enable) {
        this.viewEnabled = enable;
    }

    public final boolean isViewEnabled() {
        return this.viewEnabled;
    }

    public final boolean isViewDisplayed() {
        return this.viewDisplayed;
    }
    public final void markViewDisplayed() {
        this.viewDisplayed = true;
    }

}
