/*
 * Draws a pannable map bitmap with markers, labels, marker views, an overlay icon and an optional
 * dimmed highlight. The offsets hold where the image's top-left corner is drawn, and every marker
 * is drawn at its map position plus these offsets. Touch events pan the map within its bounds and
 * select the marker under a press. Releasing without moving 20 px or more reports the selection to
 * the click listener. Marker views are moved to follow the map on each draw and kept pulsing by
 * the two zoom listeners.
 */
package com.torrelia.tourist.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.torrelia.tourist.util.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 地图控件.
 */
public class MapView extends View {
	private Bitmap mapImage;
	private ArrayList markers;
	/**
	 * Pan offsets of the image's top-left corner. While panning they stay between 0 and (view size
	 * − image size), so they are never positive.
	 */
	private float offsetY = 0;
	private float offsetX = 0;
	private float touchX = 0;
	private float touchY = 0;
	/**
	 * Used only by centerOnMarker to compare the old and new horizontal offsets.
	 */
	private float oldOffsetX;
	private float targetOffsetX;
	private float targetOffsetY;
	/**
	 * Enlargement applied when building a selected icon from a marker's normal icon. For example,
	 * a 40 px icon becomes 48 px.
	 */
	private float scaleX = 1.2f;
	private float scaleY = 1.2f;
	private boolean markersHidden = true;
	private MarkerClickListener markerClickListener;
	private MapMarker selectedMarker;
	private int imageWidth;
	private int imageHeight;
	/**
	 * One density-independent pixel in screen pixels, used as the gap between an icon and its
	 * label.
	 */
	private int unitPx;
	private boolean touchEnabled = true;
	private MapMarker overlayMarker;
	private boolean overlayVisible;
	private boolean gestureEnabled = true;
	private Paint paint = new Paint();
	private float zoom = 0.0f;
	private MapMarker highlightMarker;
	private boolean dimmed;
	private boolean labelsVisible;

	public final void setZoom(float z) {
		this.zoom = z;
	}

	/**
	 * 禁用手势.
	 */
	public final void disableGestures() {
		this.gestureEnabled = false;
	}

	public MapView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		this.unitPx = DensityUtil.dip2px(ctx, 1.0f);
	}

	public final void setMapImage(Bitmap img) {
		this.mapImage = img;
		// The image must not be null. Its size is cached here and sets the pan limits in
		// onTouchEvent and the centring bounds in centerOnMarker.
		this.imageWidth = this.mapImage.getWidth();
		this.imageHeight = this.mapImage.getHeight();
	}

	public final void showMarkers() {
		this.markersHidden = false;
		postInvalidate();
	}

	protected void onDraw(Canvas canvas) {
		if (this.mapImage != null && !this.mapImage.isRecycled()) {
			canvas.drawBitmap(this.mapImage, this.offsetX, this.offsetY,
					this.paint);
			if (this.overlayVisible && this.overlayMarker != null
					&& this.overlayMarker.getIcon() != null) {
				canvas.drawBitmap(this.overlayMarker.getIcon(),
						this.overlayMarker.getX() + this.offsetX, this.overlayMarker.getY() + this.offsetY, this.paint);
			}
		}
		if (!this.markersHidden && this.markers != null && !this.markers.isEmpty()) {
			Iterator it = this.markers.iterator();
			while (it.hasNext()) {
				MapMarker marker = (MapMarker) it.next();
				// The label starts one dp right of the icon's horizontal centre, and its top is
				// one icon height above the marker's y.
				if (marker.getLabel() != null && labelsVisible) {
					canvas.drawBitmap(marker.getLabel(), marker.getX()
							+ this.offsetX + this.unitPx
							+ marker.getIcon().getWidth() / 2, marker.getY()
							+ this.offsetY - marker.getIcon().getHeight(),
							this.paint);
				}
				// Normal icons are drawn only for bottom-anchored markers, and a top-left-anchored
				// marker shows only when selected.
				if ((marker.getIcon() != null)
						&& (marker.getAnchorMode() == 1)) {
					canvas.drawBitmap(marker.getIcon(), marker.getX()
							+ this.offsetX - marker.getIcon().getWidth() / 2,
							marker.getY() + this.offsetY
									- marker.getIcon().getHeight(), this.paint);
				}
				if (marker.getView() != null && marker.isViewEnabled()) {
					// Centres the view over the icon box whose top-left is (x, y). For example, a
					// 40 px icon with a 100 px view gives x − 30.
					float x = marker.getX() + this.offsetX
							+ (marker.getIcon().getWidth() - marker.getView().getWidth()) / 2.0F;
					float y = marker.getY() + this.offsetY
							+ (marker.getIcon().getHeight() - marker.getView().getHeight()) / 2.0F;
					View v = marker.getView();
					int l = (int) x;
					int t = (int) y;
					if (v != null) {
						ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
								v.getLayoutParams());
						// The new top-left becomes the view's left and top margins, applied
						// through RelativeLayout params, so the view moves with the map on each
						// redraw.
						params.setMargins(l, t, l + params.width, t + params.height);
						RelativeLayout.LayoutParams positionParams = new RelativeLayout.LayoutParams(
								params);
						v.setLayoutParams(positionParams);
					}
					if (!marker.isViewDisplayed()) {
						marker.markViewDisplayed();
						zoomOut(marker.getView());
					}
				}
			}
		}
		if (this.selectedMarker != null) {
			// Builds the enlarged icon once and stores it on the marker, so later draws reuse it.
			if (this.selectedMarker.getSelectedIcon() == null) {
				Bitmap originImage = this.selectedMarker.getIcon();
				Matrix matrix = new Matrix();
				matrix.postScale(this.scaleX, this.scaleY); // 长和宽放大缩小的比例
				this.selectedMarker.setSelectedIcon(Bitmap.createBitmap(originImage, 0, 0, originImage.getWidth(),
						originImage.getHeight(), matrix, true));
			}

			// The enlarged icon is centred on the normal icon. With a 40 px icon and a 48 px
			// selected icon it shifts 4 px left and 4 px up.
			if (this.selectedMarker.getAnchorMode() == 0) {
				canvas.drawBitmap(this.selectedMarker.getSelectedIcon(),
						this.selectedMarker.getX()
								+ this.offsetX
								- (this.selectedMarker.getSelectedIcon().getWidth() / 2 - this.selectedMarker.getIcon().getWidth() / 2),
						this.selectedMarker.getY()
								+ this.offsetY
								- (this.selectedMarker.getSelectedIcon().getHeight() / 2 - this.selectedMarker.getIcon().getHeight() / 2),
						this.paint);
			} else if (this.selectedMarker.getAnchorMode() == 1) {
				// The enlarged icon is centred horizontally on x, and its bottom lies half the
				// size difference below y. With 40 and 48 px that is y − 44 for its top, so it
				// grows evenly around the normal icon.
				canvas.drawBitmap(this.selectedMarker.getSelectedIcon(),
						this.selectedMarker.getX() + this.offsetX
								- this.selectedMarker.getSelectedIcon().getWidth() / 2,
						this.selectedMarker.getY() + this.offsetY
								- this.selectedMarker.getSelectedIcon().getHeight()
								+ (this.selectedMarker.getSelectedIcon().getHeight() - this.selectedMarker.getIcon().getHeight()) / 2, 
						this.paint);
			}
		}

		// A black layer at alpha 200 covers everything drawn so far. Only the highlight marker is
		// then redrawn above it. setHighlightMarker must be called before dim, because its icon is
		// read without a null check.
		if (this.dimmed) {
			canvas.drawARGB(200, 0, 0, 0);
			if (this.highlightMarker.getIcon() != null
					&& this.highlightMarker.getAnchorMode() == 1) {
				canvas.drawBitmap(this.highlightMarker.getIcon(),
						this.highlightMarker.getX() + this.offsetX
								- this.highlightMarker.getIcon().getWidth() / 2,
						this.highlightMarker.getY() + this.offsetY
								- this.highlightMarker.getIcon().getHeight(),
						this.paint);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!this.touchEnabled) {
			return super.onTouchEvent(event);
		}
		if (!this.gestureEnabled) {
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (this.selectedMarker != null) {
				// While a marker is selected, touchX and touchY keep the press point. A move of 20
				// px or more on either axis from that point cancels the selection, so a drag does
				// not also count as a click.
				if ((Math.abs(this.touchX - event.getX()) >= 20.0F)
						|| (Math.abs(this.touchY - event.getY()) >= 20.0F)) {
					this.selectedMarker = null;
				}
				break;
			} else {
				// 地图不大于控件时不移动
				if (this.imageWidth <= getWidth()) {
					this.offsetX = 0.0F;
				} else {
					// The cast drops the fractional part, so offsets move in whole pixels.
					this.offsetX = (int) (this.offsetX + (event.getX() - this.touchX));
					// 超出左边界
					if (this.offsetX > 0.0F)
						this.offsetX = 0.0F;
					// 超出右边界
					else if (this.offsetX < -this.imageWidth + getWidth())
						this.offsetX = -this.imageWidth + getWidth();
				}

				if (this.imageHeight <= getHeight()) {
					this.offsetY = 0.0F;
				} else {
					this.offsetY = (int) (this.offsetY + (event.getY() - this.touchY));
					// 超出上边界
					if (this.offsetY > 0.0F)
						this.offsetY = 0.0F;
					// 超出下边界
					else if (this.offsetY < -this.imageHeight + getHeight())
						this.offsetY = -this.imageHeight + getHeight();
				}
			}
			this.touchX = event.getX();
			this.touchY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (this.selectedMarker != null) {
				if (this.markerClickListener != null) {
					// The reported coordinates are the press point, because moves during a
					// selection do not update touchX and touchY.
					this.markerClickListener.onMarkerClick(this.selectedMarker, this.touchX, this.touchY);
				}
				this.selectedMarker = null;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_DOWN:
			this.touchX = event.getX();
			this.touchY = event.getY();
			if ((this.markers == null) || (this.markers.isEmpty())) {
				break;
			}
			Iterator it = this.markers.iterator();

			while (it.hasNext()) {
				MapMarker marker = (MapMarker) it.next();
				if (marker.getAnchorMode() == 0) {
					// Top-left-anchored markers are hit when the touch falls inside the icon box
					// from (x, y) to (x + width, y + height), in screen coordinates.
					if ((this.touchX < marker.getX() + this.offsetX)
							|| (this.touchX > marker.getIcon().getWidth()
									+ marker.getX() + this.offsetX)
							|| (this.touchY < marker.getY() + this.offsetY)
							|| (this.touchY > marker.getIcon().getHeight()
									+ marker.getY() + this.offsetY)) {
						continue;
					}

				} else if (marker.getAnchorMode() == 1) {
					// Bottom-anchored markers are hit in a box centred on x that extends one icon
					// height above y.
					if ((this.touchX < marker.getX() + this.offsetX
							- marker.getIcon().getWidth() / 2)
							|| (this.touchX > marker.getX() + this.offsetX
									+ marker.getIcon().getWidth() / 2)
							|| (this.touchY < marker.getY() + this.offsetY
									- marker.getIcon().getHeight())
							|| (this.touchY > marker.getY() + this.offsetY)) {
						continue;
					}
				}
				// The first marker in list order whose box contains the press is selected, and
				// later overlapping markers are ignored.
				this.selectedMarker = marker;
				invalidate();
				break;
			}
		}
		return true;
	}
	
	/**
	 * 缩放View.
	 * 
	 * @param v
	 *            View
	 */
	public final void zoomIn(View v) {
		// Grows the view from zero to full size about its centre over one second. When it ends,
		// ZoomInListener calls zoomOut, so together the two methods loop without end.
		Animation a = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		AnimationSet as = new AnimationSet(true);
		as.addAnimation(a);
		as.setDuration(1000L);
		as.setAnimationListener(new ZoomInListener(this, v));
		v.startAnimation(as);
	}

	/**
	 * 缩放View.
	 * 
	 * @param v
	 *            View
	 */
	public final void zoomOut(View v) {
		// Shrinks the view from full size to zero about its centre over one second. When it ends,
		// ZoomOutListener calls zoomIn to grow it again.
		Animation a = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		a.setAnimationListener(new ZoomOutListener(this, v));
		AnimationSet as = new AnimationSet(true);
		as.addAnimation(a);
		as.setDuration(1000L);
		v.startAnimation(as);
	}

	/**
	 * Empties the caller's marker list in place rather than dropping the reference, and hides
	 * markers until showMarkers is called again.
	 */
	public final void clear() {
		this.mapImage = null;
		if (this.markers != null) {
			this.markers.clear();
		}
		this.selectedMarker = null;
		this.markerClickListener = null;
		this.markersHidden = true;
		invalidate();
	}

	/**
	 * 根据标注定位中心点.
	 * 
	 * @param marker
	 *            标注点
	 */
	public final void centerOnMarker(MapMarker marker) {
		if (marker == null) {
			return;
		}

		this.oldOffsetX = this.offsetX;
		this.targetOffsetX = 0.0F;
		this.targetOffsetY = 0.0F;

		// getWidth() / 2 is integer division. In a 400 px view on a 1000 px image, a marker at x =
		// 700 gives an offset of −500, which puts it at 200, the view's centre. A marker at 100 or
		// at 900 fails one of the tests, so the offset on that axis becomes 0.
		if (marker.getX() > getWidth() / 2) {
			if (marker.getX() < this.mapImage.getWidth() - getWidth() / 2) {
				this.targetOffsetX = (-marker.getX() + getWidth() / 2);
			}
		}
		if (marker.getY() > getHeight() / 2) {
			if (marker.getY() < this.mapImage.getHeight() - getHeight() / 2) {
				this.targetOffsetY = (-marker.getY() + getHeight() / 2);
			}
		}
		// Redraws only when an offset actually changes.
		if (this.oldOffsetX != this.targetOffsetX || this.offsetY != this.targetOffsetY) {
			this.offsetX = this.targetOffsetX;
			this.offsetY = this.targetOffsetY;
			postInvalidate();
		}
	}

	/**
	 * 设置标注单击监听器.
	 * 
	 * @param l
	 *            标注单击监听器
	 */
	public final void setMarkerClickListener(MarkerClickListener l) {
		this.markerClickListener = l;
	}

	public final void setMarkers(ArrayList markers) {
		this.markers = markers;
		postInvalidate();
	}
	
	/**
	 * 设置是否可以移动地图.
	 * 
	 * @param b
	 *            true为可以触碰移动地图 false为不可以
	 */
	public final void setTouchEnabled(boolean b) {
		this.touchEnabled = b;
	}

	/**
	 * A null marker is ignored and leaves any current overlay in place. Once set, the overlay is
	 * drawn at the image's offset until replaced.
	 */
	public final void setOverlay(MapMarker marker) {
		if (marker != null) {
			this.overlayVisible = true;
			this.overlayMarker = marker;
			postInvalidate();
		}
	}

	public final void setHighlightMarker(MapMarker marker) {
		this.highlightMarker = marker;
	}

	public final float getOffsetY() {
		return this.offsetY;
	}

	public final float getOffsetX() {
		return this.offsetX;
	}

	public final void dim() {
		this.dimmed = true;
		postInvalidate();
	}

	public final void undim() {
		this.dimmed = false;
		postInvalidate();
	}

	public final void showLabels() {
		this.labelsVisible = true;
	}

	/**
	 * Shows the map from its top-left corner.
	 */
	public final void initMap() {
		this.offsetX = 0;
		this.offsetY = 0;
		postInvalidate();
	}
}
