/*
 * Shows one area's map in landscape with the marker spots of one route, and plays a spot's audio
 * in a popup when its marker is tapped. onCreate builds the map only when the route_index and
 * area_id extras are both present and landscape is already requested; otherwise the screen stays
 * empty. onResume requests landscape, so a first pass in another orientation sets nothing up. The
 * popup and the SimpleAudioPlayer are created on the first playable tap and reused after that.
 * onPause, onResume and onDestroy drive that shared player, and the back key closes the popup
 * before it leaves the screen.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrelia.tourist.bean.Landmark;
import com.torrelia.tourist.map.MapMarker;
import com.torrelia.tourist.map.MapView;
import com.torrelia.tourist.map.MarkerClickListener;
import com.torrelia.tourist.audio.SimpleAudioPlayer;
import com.torrelia.tourist.util.BitmapUtils;
import com.torrelia.tourist.util.DensityUtil;
import com.torrelia.tourist.util.LocalDataManager;

import java.util.ArrayList;

public class PortableSpotAudioActivity extends Activity implements
		View.OnClickListener, MarkerClickListener {
	/**
	 * Kept so the popup layout is inflated with the same inflater that built the root view.
	 */
	private LayoutInflater layoutInflater;
	/**
	 * Root layout view; it is also the parent window anchor for popupWindow.showAtLocation.
	 */
	private View rootView;
	/**
	 * Index into the list returned by loadRoutesWithLabels; -1 means the extra was missing.
	 */
	private int routeIndex;
	private int areaId;
	SimpleAudioPlayer audioPlayer;
	/**
	 * Ratio of screen height to map bitmap height. It is applied to the bitmap, the MapView zoom
	 * and the loaded marker positions alike.
	 */
	private float mapScale;
	private Bitmap mapBitmap;
	private Bitmap scaledBitmap;

	private ArrayList spots;

	private LocalDataManager dataLoader;
	private int screenHeight;
	private final int stateOne = 1;
	private final int stateTwo = 2;
	MapView mapView;

	/**
	 * Built lazily on the first tap on a marker with an http audio URL. Null until then, so every
	 * use checks for null first.
	 */
	private PopupWindow popupWindow;
	private TextView spotNameView;

	@Override
	public final void onMarkerClick(MapMarker marker, float x, float y) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// The marker tag must be a String[] with the spot name at index 0 and the audio URL at
		// index 1. Any other tag type fails the cast, and a shorter array fails the index.
		String[] nameAndAudioUrl = (String[]) marker.getTag();
		Log.i("tourist", "" + nameAndAudioUrl[1]);
		// Only URLs starting with "http", which also covers "https", are played. A null or local
		// path shows an alert and leaves the map untouched.
		if (nameAndAudioUrl[1] != null && nameAndAudioUrl[1].startsWith("http")) {
			// The chosen marker is highlighted, the map is dimmed and touch is turned off, so the
			// map cannot move while the popup is shown over it.
			mapView.setHighlightMarker(marker);
			mapView.dim();
			mapView.setTouchEnabled(false);
			// The popup is 180 by 60 dp, converted to pixels for the current density. The player
			// is bound to the popup's own views, so later taps only change the name text and the
			// audio source.
			if (popupWindow == null) {
				int width = DensityUtil.dip2px(this, 180.0f);
				int height = DensityUtil.dip2px(this, 60.0f);

				View contentView = layoutInflater.inflate(
						R.layout.portableguide_spot_audio_popup, null);
				popupWindow = new PopupWindow(contentView, width, height);
				popupWindow.setOutsideTouchable(false);
				popupWindow.setBackgroundDrawable(new ColorDrawable());
				popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

				spotNameView = (TextView) contentView
						.findViewById(R.id.tv_spot_name);
				audioPlayer = new SimpleAudioPlayer(this, contentView);
				audioPlayer.setLoadingView(contentView.findViewById(R.id.pro_loading));
			}
			// With NO_GRAVITY, x and y are offsets from the window's top-left corner. The marker
			// position plus the map's pan offset gives its place on screen; for example, marker x
			// 300 with offset -120 puts the popup at x 180.
			popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY,
					(int) (marker.getX() + mapView.getOffsetX()),
					(int) (marker.getY() + mapView.getOffsetY()));

			spotNameView.setText(nameAndAudioUrl[0]);

			audioPlayer.setSource(nameAndAudioUrl[1]);
			audioPlayer.play();

			// A new dismiss listener is attached after every show and replaces the one from the
			// previous tap.
			popupWindow.setOnDismissListener(new SpotAudioDismissListener(this));
		} else {

			Crouton.makeText(this, getString(R.string.error_audio_file), Style.ALERT)
					.show();
		}
		Log.d("tourist", new StringBuilder().append(x).append("-->")
						.append(y).toString());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_left: {
			finish();
			break;
		}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		// A value of -1 marks a missing extra; both ids must be present before any setup runs.
		routeIndex = getIntent().getIntExtra("route_index", -1);
		areaId = getIntent().getIntExtra("area_id", -1);
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				&& routeIndex != -1 && areaId != -1) {
			layoutInflater = LayoutInflater.from(this);
			rootView = layoutInflater.inflate(
					R.layout.activity_portable_spot_audio, null);
			setContentView(rootView);
			mapView = (MapView) findViewById(R.id.mp_area);
			mapView.setMarkerClickListener(this);
			dataLoader = LocalDataManager.getInstance(this);
			// Area 1 uses the map bitmap and area 2 the overview bitmap. Any other id leaves
			// mapBitmap null, so no map or markers are set up.
			if (areaId == 1) {
				mapBitmap = dataLoader.getMapBitmap();
			} else if (areaId == 2) {

				mapBitmap = dataLoader.getOverviewBitmap();

			}
			if (mapBitmap != null) {
				// Fit the map to the screen height
				screenHeight = getResources().getDisplayMetrics().heightPixels;
				// Example: a screen height of 1080 and a bitmap height of 2160 give 0.5. Both axes
				// use the same factor, which keeps the aspect ratio.
				mapScale = screenHeight / (float) mapBitmap.getHeight();
				Log.i("tourist", "地图缩放比例：" + mapScale);
				scaledBitmap = BitmapUtils.scaleBitmap(mapBitmap, mapScale, mapScale);
				mapView.setZoom(mapScale);
				mapView.setMapImage(scaledBitmap);
				mapView.setMarkerClickListener(this);
				mapView.initMap();
				// The same scale is passed to the loader so the marker coordinates line up with
				// the scaled image.
				spots = dataLoader.loadRoutesWithLabels(areaId, mapScale);
				if (spots != null && !spots.isEmpty()) {
					// routeIndex must be a valid index into spots; an out-of-range index throws
					// here.
					mapView.setMarkers(((Landmark) spots.get(routeIndex)).getSpotMarkers());
					mapView.showMarkers();
					mapView.setOverlay(((Landmark) spots.get(routeIndex)).getMarker());
				} else {
					Crouton.makeText(this, R.string.error_unknown,
							Style.ALERT).show();
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		// The player is stopped before it is released. It exists only if a marker was played.
		super.onDestroy();
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDown;
		// While the popup is showing, back only dismisses it and consumes the key. Otherwise the
		// default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null
				&& popupWindow.isShowing()) {
			popupWindow.dismiss();
			isDown = true;
		} else {
			isDown = super.onKeyDown(keyCode, event);
		}
		return isDown;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (audioPlayer != null) {
			audioPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		// Landscape is requested before super.onResume, and it is the same condition that onCreate
		// checks before building the map.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
		// Playback resumes only if it had been started and is now paused, as onPause leaves it. A
		// player that never started stays silent.
		if (audioPlayer != null && audioPlayer.isStarted() && audioPlayer.isPaused()) {
			audioPlayer.play();
		}
	}
}
