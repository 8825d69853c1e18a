/*
 * Shows the user's position on an AMap map, fetches scenic spots near each location fix and marks
 * them, and opens a detail panel when a marker is tapped. onCreate sets up the map, its listeners
 * and an animated location marker, then makes this activity the map's location source. The map
 * then calls activate, which starts network location updates. Each fix arrives in
 * onLocationChanged, which moves the markers, stores currentPoint and sends a 5 km circle request
 * to MapSpotListener. addSpotMarkers reads spotList, so it can only run once that list is set. The
 * Restaurant attached to each marker links a tap to selectedSpot, which the panel buttons read.
 * The route callbacks draw the first path returned, and onPause calls deactivate so updates stop
 * while the page is hidden.
 */
package com.torrelia.tourist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMap.OnMarkerDragListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;
import com.torrelia.tourist.bean.Restaurant;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示附近景点的地图页面
 */
public class TouristMapActivity extends LocationActivity implements
		View.OnClickListener, InfoWindowAdapter, OnInfoWindowClickListener,
		OnMapClickListener, OnMapLoadedListener, OnMarkerClickListener,
		OnMarkerDragListener, OnRouteSearchListener {
	/**
	 * Obtained once in onCreate; its null test there keeps the listeners and location marker from
	 * being set up twice.
	 */
	AMap aMap;
	private MapView mapView;
	/**
	 * Replaced on every location fix and then used as the route start, as the origin for marker
	 * distances and as the location passed to SpotsActivity.
	 */
	private LatLonPoint currentPoint = null;// 起点
	/**
	 * End point for searchWalkRoute, which does nothing while either end is null.
	 */
	LatLonPoint destinationPoint = null;
	/**
	 * Cycles through six frames, one every 50 ms, and is moved to each new fix.
	 */
	private Marker locationMarker; // 当前位置的动画标记
	/**
	 * Non-null only between activate and deactivate; activate tests it so a second call does not
	 * register a second update request.
	 */
	private LocationManagerProxy locationManager;
	private RouteSearch routeSearch;
	private DriveRouteResult driveResult;
	private BusRouteResult busResult;
	private WalkRouteResult walkResult;
	/**
	 * Each route mode starts at 0; walkRouteMode is passed as the search mode in the walking
	 * query.
	 */
	private int busRouteMode = 0;
	private int driveRouteMode = 0;
	private int walkRouteMode = 0;
	/**
	 * 当前用户位置信息
	 */
	AMapLocation lastLocation;
	/**
	 * 实现LocationSource接口，activate方法激活定位的时候，将locationChangedListener对象赋值给它，就可以在地图上显示定位结果。
	 */
	LocationSource.OnLocationChangedListener locationChangedListener;
	/**
	 * 附近景点列表
	 */
	ArrayList<Restaurant> spotList;
	private Button moreButton;
	private Button audioButton;
	private RelativeLayout spotWindow;
	private TextView spotNamesView;
	private TextView spotDistanceView;
	private TextView spotDescView;
	private com.torrelia.tourist.util.RequestManager volleyHelper;
	private NetworkImageView spotImage;
	/**
	 * Set by onMarkerClick and read by the "more" and audio buttons of the spot panel.
	 */
	private Restaurant selectedSpot;

	/**
	 * 在地图上为每个附近景点添加标记
	 */
	static void addSpotMarkers(TouristMapActivity activity) {
		// Coordinates are read as index 0 = latitude and index 1 = longitude, matching the LatLng
		// constructor order.
		for (int index = 0; index < activity.spotList.size(); index++) {
			Restaurant spot = (Restaurant) activity.spotList.get(index);
			LatLng position = new LatLng(spot.getCoordinates()[0],
					spot.getCoordinates()[1]);
			AMap map = activity.aMap;
			MarkerOptions markerOptions = new MarkerOptions().position(position);
			spot.getName();
			HashMap attributes = spot.getAttributes();
			// A new view is inflated for each spot because its bitmap is taken from it below, and
			// the label shown depends on that spot.
			View markerView = LayoutInflater.from(activity).inflate(
					R.layout.marker_icon, null);
			TextView spotView = (TextView) markerView
					.findViewById(R.id.tv_marker_spot);
			TextView productView = (TextView) markerView
					.findViewById(R.id.tv_marker_product);
			TextView greenSpotView = (TextView) markerView
					.findViewById(R.id.tv_marker_spot_green);
			// 有属性的景点与无属性的景点使用不同的标记样式
			if (attributes != null) {
				productView.setVisibility(View.GONE);
				greenSpotView.setVisibility(View.GONE);
				spotView.setVisibility(View.VISIBLE);
			} else {
				productView.setVisibility(View.GONE);
				greenSpotView.setVisibility(View.VISIBLE);
				spotView.setVisibility(View.GONE);
			}
			// setObject ties the Restaurant to its marker, so onMarkerClick can get the spot back
			// with getObject.
			map.addMarker(
					markerOptions.icon(BitmapDescriptorFactory.fromView(markerView))
							.perspective(true)).setObject(spot);
		}
		// Sends the stored fix to the map's location layer again after the markers are added, so
		// this needs activate to have set the listener and a fix to have arrived.
		activity.locationChangedListener.onLocationChanged(activity.lastLocation);
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		this.locationChangedListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			// Asks for network fixes at most every 60000 ms or every 10 m of movement, delivered
			// to this activity's onLocationChanged.
			locationManager.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 60000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		// Removes and destroys the manager, then clears the field so the next activate builds a
		// new one.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null from both adapter methods leaves AMap's default info window; spot details
		// are shown in spotWindow instead.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/**
	 * 开始搜索路径规划方案
	 */
	public final void searchWalkRoute() {
		if (currentPoint != null && destinationPoint != null) {
			// A new RouteSearch is built per call, and its result arrives asynchronously in
			// onWalkRouteSearched.
			routeSearch = new RouteSearch(this);
			routeSearch.setRouteSearchListener(this);
			final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
					currentPoint, destinationPoint);// 第一个参数表示路径规划的起点和终点，第二个参数表示搜索模式
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
					fromAndTo, walkRouteMode);
			routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// Code 0 with at least one path draws the first path; an empty result or code 27 shows
		// no_result, 32 shows error_key, and any other code shows error_other.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				busResult = result;
				BusPath busPath = busResult.getPaths().get(0);
				// Clearing removes every overlay, including the spot markers and the animated
				// location marker, before the bus route is drawn.
				aMap.clear();// 清理地图上的所有覆盖物
				BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap,
						busPath, busResult.getStartPos(),
						busResult.getTargetPos());
				routeOverlay.removeFromMap();
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.no_result),
						Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this,
					getResources().getString(R.string.no_result),
					Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this,
					getResources().getString(R.string.error_key),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.error_other),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Log.i("id", id + "");
		switch (id) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			// 展开景点列表
			Intent intent = new Intent(TouristMapActivity.this,
					SpotsActivity.class);
			Bundle bundle = new Bundle();
			// The whole spot list goes over as a Serializable extra, and the current fix as a
			// two-element {latitude, longitude} array; this page then finishes.
			bundle.putSerializable("spot_list", spotList);
			intent.putExtras(bundle);
			intent.putExtra("my_location", new double[] {
					currentPoint.getLatitude(), currentPoint.getLongitude() });
			startActivity(intent);
			finish();
			break;
		case R.id.bt_spot_more:
			// 了解更多景点信息
			Intent spotDetailIntent = new Intent(TouristMapActivity.this,
					SpotDescActivity.class);
			spotDetailIntent.putExtra("spot_id",
					selectedSpot.getId());
			spotDetailIntent.putExtra("spot_name",
					selectedSpot.getName());
			// The detail page gets the selected spot's id and name, with an empty area name.
			spotDetailIntent.putExtra("area_name", "");
			startActivity(spotDetailIntent);
			break;
		case R.id.btn_spot_audio:
			HashMap attrs = selectedSpot.getAttributes();
			// The web page opens only when the spot has attributes and an "on_line" entry, whose
			// value is cast to String and used as the URL.
			if (attrs != null && attrs.get("on_line") != null) {
				Intent webActivityIntent = new Intent(TouristMapActivity.this,
						WebActivity.class);
				webActivityIntent.putExtra("web_url", (String) attrs
						.get("on_line"));
				webActivityIntent.putExtra("title", selectedSpot.getName());
				startActivity(webActivityIntent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局文件
		setContentView(R.layout.activity_amap);
		mapView = (MapView) findViewById(R.id.map);
		// MapView needs its own lifecycle calls; this one and those in onResume, onPause,
		// onSaveInstanceState and onDestroy keep it in step with the activity.
		mapView.onCreate(savedInstanceState);
		// 景点信息窗口
		spotWindow = (RelativeLayout) findViewById(R.id.rl_spot_window);
		spotNamesView = (TextView) findViewById(R.id.tv_spot_names);
		spotDistanceView = (TextView) findViewById(R.id.tv_spot_distance);
		spotDescView = (TextView) findViewById(R.id.tv_spot_desc);
		moreButton = (Button) findViewById(R.id.bt_spot_more);
		audioButton = (Button) findViewById(R.id.btn_spot_audio);
		spotImage = (NetworkImageView) findViewById(R.id.iv_spot_image);
		moreButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
		// 标题栏
		setTitleResource(R.string.pocket_guide_map);
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.icon_back);
		backButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.icon_amap_list);
		// 初始化volley异步请求管理组件
		volleyHelper = com.torrelia.tourist.util.RequestManager
				.getInstance(TouristMapActivity.this);
		if (aMap == null) {
			aMap = mapView.getMap();
			// Six frames that locationMarker cycles through as its animation.
			ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point1));
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point3));
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));
			aMap.setOnMapClickListener(this);// 设置地图点击事件监听器
			aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
			aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
			aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
			aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
			aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
			locationMarker = aMap
					.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
							.icons(giflist).period(50));
			// 自定义定位蓝点图标
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle
					.myLocationIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.location_marker)); // 设置小蓝点的图标
			myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
			myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
			myLocationStyle.strokeWidth(0.1f);// 设置圆形的边框粗细
			// 开启定位
			aMap.setLocationSource(this);// 设置定位监听
			aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
			aMap.setMyLocationEnabled(true); // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
			aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		}
		startLocation();
	}

	/**
	 * 方法必须重写·
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// Same result-code handling as the bus search, drawing the first driving path after
		// clearing the map.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveResult = result;
				DrivePath drivePath = driveResult.getPaths().get(0);
				aMap.clear();// 清理地图上的所有覆盖物
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, aMap, drivePath, driveResult.getStartPos(),
						driveResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.no_result),
						Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this,
					getResources().getString(R.string.no_result),
					Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this,
					getResources().getString(R.string.error_key),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.error_other),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes are ignored until activate has supplied the listener.
		if (amapLocation != null && locationChangedListener != null) {
			locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			locationMarker.setPosition(new LatLng(amapLocation.getLatitude(),
					amapLocation.getLongitude()));

			/**
			 * 当前地图在移动时，改变箭头角度
			 */
			CameraPosition cameraPosition = aMap.getCameraPosition();
			float bearing = cameraPosition.bearing;
			aMap.setMyLocationRotateAngle(bearing);
			// lastLocation and currentPoint are updated together, so addSpotMarkers and the
			// distance shown in the panel use the same fix.
			lastLocation = amapLocation;
			currentPoint = new LatLonPoint(amapLocation.getLatitude(),
					amapLocation.getLongitude());
			// 请求附近景点
			double[] centerPoint = new double[2];
			centerPoint[0] = amapLocation.getLatitude();
			centerPoint[1] = amapLocation.getLongitude();
			HashMap params = new HashMap();
			params.put("center_point", "" + centerPoint[0] + "," + centerPoint[1]);
			params.put("distance", "5");
			Log.i("center_point", centerPoint[0] + "----->" + centerPoint[1]);
			volleyHelper.sendRequest(
					"http://203.0.113.10:8888/api/v1/scenic_spots/circle", Request.Method.GET,
					new MapSpotListener(this), new MapSpotErrorListener(this),
					params, null);
		}
	}

	@Override
	public void onMapClick(LatLng latlng) {
		Log.i("onMapClick", latlng.latitude + "--->" + latlng.longitude);
		// Any tap on empty map closes the spot panel.
		if(spotWindow.getVisibility() != View.GONE){
			spotWindow.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Markers without an attached object, such as the location marker, give null and are
		// ignored.
		Restaurant spot = (Restaurant) marker.getObject();
		if (spot != null) {
			Log.i("marker_spot", spot.getName() + "");
			this.selectedSpot = spot;
			spotNamesView.setText(spot.getName());
			spotDescView.setText(spot.getSummary());
			if (currentPoint != null && spot.getCoordinates() != null) {
				// calculateLineDistance returns metres, which are divided by 1000 and shown with
				// two decimals; 1234.5 m shows as "1.23km", and 850 m shows as ".85km" because "#"
				// does not force a leading zero.
				DecimalFormat decimalFormat = new DecimalFormat("#.00"); // 构造方法的字符格式这里如果小数不足2位,会以0补足.
				LatLng p1 = new com.amap.api.maps.model.LatLng(
						currentPoint.getLatitude(), currentPoint.getLongitude());
				LatLng p2 = new com.amap.api.maps.model.LatLng(
						spot.getCoordinates()[0], spot.getCoordinates()[1]);
				float distance = AMapUtils.calculateLineDistance(p1, p2);
				String distanceString = decimalFormat.format(distance / 1000);
				spotDistanceView.setText(distanceString + "km");
			} else {
				spotDistanceView.setText(getResources().getString(
						R.string.error_unknow)
						+ "km");
			}
			Log.i("spot.getCoverPhoto()", "" + spot.getExtras());
			Log.i("httpVolley", "" + volleyHelper);
			// The default image shows while loading, and the URL comes from the "medium" entry of
			// the spot's extras when they exist.
			spotImage.setDefaultImageResId(R.drawable.icon_image_default);
			if (spot.getExtras() != null) {
				spotImage.setImageUrl((String) spot.getExtras().get("medium"),
						volleyHelper.getImageLoader());
			}
			spotImage.setErrorImageResId(R.drawable.icon_image_error);
			if (spotWindow.getVisibility() != View.VISIBLE) {
				spotWindow.setVisibility(View.VISIBLE);
			}
			// The audio button appears only for spots that have attributes, the same test that
			// chose the marker style.
			if (spot.getAttributes() != null) {
				audioButton.setVisibility(View.VISIBLE);
			} else {
				audioButton.setVisibility(View.GONE);
			}
		}
		// Returning false lets the map carry out its default marker handling as well.
		return false;
	}

	@Override
	public void onMarkerDrag(Marker marker) {
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates whenever the page leaves the foreground.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				walkResult = result;
				// Unlike the bus and drive handlers, this one does not clear the map first, so the
				// spot markers stay under the walking route.
				WalkPath walkPath = walkResult.getPaths().get(0);
				WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this,
						aMap, walkPath, walkResult.getStartPos(),
						walkResult.getTargetPos());
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.no_result),
						Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this,
					getResources().getString(R.string.no_result),
					Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this,
					getResources().getString(R.string.error_key),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.error_other),
					Toast.LENGTH_SHORT).show();
		}
	}
}
