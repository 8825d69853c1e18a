/*
 * Portable guide screen that shows one of two areas' maps, with route buttons above a list of that
 * route's spots. onCreate requires both area ids, builds the header map and route group, and calls
 * loadGuides. loadGuides scales the map bitmap to screen width and either shows cached yueluGuides
 * or requests them through listeners built with this activity. The right action-bar button opens a
 * popup area selector that switches between the two areas, and route buttons swap the adapter's
 * spots and the map's overlay and markers. Route radio button ids equal route indexes, and both
 * onCheckedChanged and the map-click intent rely on that.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Request;
import com.torrelia.tourist.bean.Hotel;
import com.torrelia.tourist.bean.Landmark;
import com.torrelia.tourist.map.MapMarker;
import com.torrelia.tourist.map.MapView;
import com.torrelia.tourist.map.MarkerClickListener;
import com.torrelia.tourist.util.BitmapUtils;
import com.torrelia.tourist.util.DensityUtil;
import com.torrelia.tourist.util.LocalDataManager;
import com.torrelia.tourist.util.RequestManager;

import java.util.ArrayList;

/**随身导览界面
 */
public class PortableGuideActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener, MarkerClickListener {
	Handler handler = new PortableGuideHandler(this);
	private PopupWindow areaPopup;
	/** 随身导览路线-列表视图 */
	private ListView spotListView;
	private View headerView;
	LayoutInflater inflater;
	private MapView mapView;
	private RadioGroup areaRadioGroup, routeGroup;
	private PortableGuideAdapter guideSpotAdapter;
	/**
	 * Route lists per area; each element is a Landmark holding its spots, overlay marker and spot
	 * markers. A null or empty list means the routes are not loaded yet.
	 */
	ArrayList yueluGuides, juzizhouGuides;
	RequestManager httpRequestManager;
	LocalDataManager mapDataSource;
	private int screenWidth;
	/**
	 * Ratio of screen width to the source bitmap width. Both areas share it, and it is updated
	 * whenever a map is scaled.
	 */
	float mapScale;
	private Bitmap yueluMap, juzizhouMap;
	ProgressDialog loadingDialog;
	/**
	 * Area type constants; currentAreaType holds one of the first two, and that value is sent to
	 * PortableSpotAudioActivity.
	 */
	private final int routeYueluType = 1, routeJuzizhouType = 2, routeAllType = 3;
	private int currentAreaType = routeYueluType, yueluAreaId = -1,
			juzizhouAreaId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_portableguide);
		yueluAreaId = getIntent().getIntExtra("area_yuelu", -1);
		juzizhouAreaId = getIntent().getIntExtra("area_juzizhou", -1);
		// Both area ids must be present. Otherwise an alert is shown and setup stops, with no
		// action bar, dialog or list set up.
		if(yueluAreaId==-1||juzizhouAreaId==-1){
			Crouton.makeText(this, R.string.error_unknown, Style.ALERT).show();
			return;
		}
		initActionBar();

		// The non-cancelable loading dialog is already showing when created; loadGuides shows it
		// again only when it sends a request.
		loadingDialog = ProgressDialog.show(this, "", getString(R.string.loading));
		loadingDialog.setCancelable(false);
		mapDataSource = LocalDataManager.getInstance(this);
		httpRequestManager = RequestManager.getInstance(this);
		spotListView = (ListView) findViewById(R.id.lv_spot);
		inflater = LayoutInflater.from(this);
		headerView = inflater.inflate(R.layout.portableguide_header, null);
		mapView = (MapView) headerView.findViewById(R.id.map_area);
		routeGroup = (RadioGroup) headerView.findViewById(R.id.rg_route);
		routeGroup.setOnCheckedChangeListener(this);
		// The header holding the map and route buttons is added as a non-selectable list row,
		// which shifts every spot row down by one position.
		spotListView.addHeaderView(headerView, null, false);
		spotListView.setOnItemClickListener(this);
		mapView.setMarkerClickListener(this);
		loadGuides();
	}

	private void loadGuides() {
		// The map is scaled so its width fills the screen: for a 1080 px screen and a 2160 px
		// bitmap, mapScale is 0.5 and both sides are halved. If the bitmap is null, yueluMap and
		// mapScale keep their earlier values.
		Bitmap latestMapBitmap = mapDataSource.getMapBitmap();
		if (latestMapBitmap != null) {
			screenWidth = getResources().getDisplayMetrics().widthPixels;// 窗口宽度
			mapScale = (float) screenWidth / latestMapBitmap.getWidth();// 地图缩放比例
			yueluMap = BitmapUtils.scaleBitmap(latestMapBitmap, mapScale, mapScale);// 缩放后的岳麓山地图
			Log.i("tourist", "地图缩放比例：" + mapScale);
		}

		// Cached routes are shown directly. Otherwise the route list for yueluAreaId is requested,
		// and PortableGuideListListener or PortableGuideErrorListener handles the response.
		if (yueluGuides != null && !yueluGuides.isEmpty()) {
			showYueluGuides();
		} else {
			if (loadingDialog != null)
				loadingDialog.show();
			httpRequestManager.sendRequest(
					"http://203.0.113.10:8888/api/v1/areas/" + yueluAreaId + "/travel_guides",
					Request.Method.GET,
					new PortableGuideListListener(this),
					new PortableGuideErrorListener(this), null, null);
		}
	}

	@Override
	public final void onMarkerClick(MapMarker marker, float x, float y) {

	}

	/**
	 * Adds a visible back button and a 32 dp menu button that opens the area popup; both send
	 * their clicks to onClick.
	 */
	@Override
	public final void initActionBar() {
		super.initActionBar();
		setTitle(getString(R.string.menu_pocket_guide));

		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.icon_back);
		backButton.setOnClickListener(this);

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.icon_menu_point);
		ViewGroup.LayoutParams rightButtonLayoutParams = rightButton.getLayoutParams();
		rightButtonLayoutParams.width = DensityUtil.dip2px(this, 32);
		rightButtonLayoutParams.height = DensityUtil.dip2px(this, 32);
		rightButton.setLayoutParams(rightButtonLayoutParams);
		rightButton.setOnClickListener(this);
	}

	/**
	 * Needs yueluMap already scaled by loadGuides and yueluGuides already filled. It sizes the map
	 * view to screen width by the scaled height. If routes exist, it rebuilds one radio button per
	 * route with ids 0 to n-1, points the shared adapter at route 0's spots, and shows route 0's
	 * overlay and markers. With no routes, it stops after clearing the buttons and leaves the
	 * previous spot list in place.
	 */
	public final void showYueluGuides() {
		// 1.更新地图显示
		// 2.初始化地图路线选择
		// 3.根据第一条路线信息初始化景点列表
		mapView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				screenWidth, yueluMap.getHeight()));
		mapView.setMapImage(yueluMap);
		mapView.setZoom(mapScale);
		mapView.setOnClickListener(this);
		mapView.disableGestures();
		// 初始化地图路线选择
		routeGroup.removeAllViews();
		if (yueluGuides == null || yueluGuides.isEmpty())
			return;
		mapView.setOverlay(((Landmark) yueluGuides.get(0)).getMarker());
		int count = yueluGuides.size();
		RadioButton selectBt;
		Landmark route;
		for (int i = 0; i < count; ++i) {
			route = (Landmark) yueluGuides.get(i);
			selectBt = (RadioButton) inflater.inflate(
					R.layout.portableguide_rg_rb, null);
			// Each route button takes a third of the screen width, e.g. 360 px on a 1080 px
			// screen.
			selectBt.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 3,
					ViewGroup.LayoutParams.MATCH_PARENT));
			selectBt.setText(route.getName());
			// Using the index as the id lets onCheckedChanged use checkedId as an index into the
			// route list.
			selectBt.setId(i);
			routeGroup.addView(selectBt);
		}
		// 生成景点列表
		if (guideSpotAdapter == null) {
			// The adapter is created once and reused for both areas by swapping its items.
			guideSpotAdapter = new PortableGuideAdapter(
					this,
					((Landmark) yueluGuides.get(0)).getSpots());
			spotListView.setAdapter(guideSpotAdapter);
		} else {
			guideSpotAdapter.setItems(((Landmark) yueluGuides.get(0))
					.getSpots());
			guideSpotAdapter.notifyDataSetChanged();
		}
		// 初始化地图视图
		mapView.setOverlay(((Landmark) yueluGuides.get(0)).getMarker());
		mapView.showMarkers();
		mapView.setMarkers(((Landmark) yueluGuides.get(0)).getSpotMarkers());
		// Selects route 0 so the checked button matches the spots and markers just shown.
		routeGroup.check(0);
	}

	/**
	 * Follows the same steps as showYueluGuides, using juzizhouMap and juzizhouGuides. juzizhouMap
	 * is set only after rb_jzz is chosen while the overview bitmap is available.
	 */
	public final void showJuzizhouGuides() {
		// 1.更新地图显示
		// 2.初始化地图路线选择
		// 3.根据第一条路线信息初始化景点列表
		mapView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				screenWidth, juzizhouMap.getHeight()));
		mapView.setMapImage(juzizhouMap);
		mapView.setZoom(mapScale);
		mapView.setOnClickListener(this);
		mapView.disableGestures();
		// 初始化地图路线选择
		routeGroup.removeAllViews();
		if (juzizhouGuides == null || juzizhouGuides.isEmpty())
			return;
		mapView.setOverlay(((Landmark) juzizhouGuides.get(0)).getMarker());
		int count = juzizhouGuides.size();
		RadioButton selectBt;
		Landmark route;
		for (int i = 0; i < count; ++i) {
			route = (Landmark) juzizhouGuides.get(i);
			selectBt = (RadioButton) inflater.inflate(
					R.layout.portableguide_rg_rb, null);
			// Route buttons here take half the screen width instead of a third.
			selectBt.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 2,
					ViewGroup.LayoutParams.MATCH_PARENT));
			selectBt.setText(route.getName());
			selectBt.setId(i);
			routeGroup.addView(selectBt);
		}
		// 生成景点列表
		if (guideSpotAdapter == null) {
			guideSpotAdapter = new PortableGuideAdapter(
					this,
					((Landmark) juzizhouGuides.get(0)).getSpots());
			spotListView.setAdapter(guideSpotAdapter);
		} else {
			guideSpotAdapter.setItems(((Landmark) juzizhouGuides.get(0))
					.getSpots());
			guideSpotAdapter.notifyDataSetChanged();
		}
		// 初始化地图视图
		mapView.setOverlay(((Landmark) juzizhouGuides.get(0)).getMarker());
		mapView.showMarkers();
		mapView.setMarkers(((Landmark) juzizhouGuides.get(0)).getSpotMarkers());
		routeGroup.check(0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, final int checkedId) {
		// A route change picks the route list by area. Once the popup exists, its checked button
		// chooses yuelu or juzizhou; before that, only yuelu routes are used. checkedId is the
		// route index assigned when the buttons were built.
		if (group == routeGroup) {
			if (areaRadioGroup != null) {// 在全部路线中找对应的路线并更新页面控件
				int selectedAreaRadioId = areaRadioGroup
						.getCheckedRadioButtonId();
				if (selectedAreaRadioId == R.id.rb_yl) {// 更新岳麓路线
					ArrayList picList = ((Landmark) yueluGuides
							.get(checkedId)).getSpots();
					guideSpotAdapter.setItems(picList);
					guideSpotAdapter.notifyDataSetChanged();
					mapView.setOverlay(((Landmark) yueluGuides
							.get(checkedId)).getMarker());
					mapView.showMarkers();
					mapView.setMarkers(((Landmark) yueluGuides
							.get(checkedId)).getSpotMarkers());
				} else
					if (selectedAreaRadioId == R.id.rb_jzz) { // 更新橘子路线
						ArrayList picList = ((Landmark) juzizhouGuides
								.get(checkedId)).getSpots();
						guideSpotAdapter.setItems(picList);
						guideSpotAdapter.notifyDataSetChanged();
						mapView.setOverlay(((Landmark) juzizhouGuides
								.get(checkedId)).getMarker());
						mapView.showMarkers();
						mapView.setMarkers(((Landmark) juzizhouGuides
								.get(checkedId)).getSpotMarkers());
					}
			} else {// 从线路列表中更新页面
				ArrayList picList = ((Landmark) yueluGuides
						.get(checkedId)).getSpots();
				guideSpotAdapter.setItems(picList);
				guideSpotAdapter.notifyDataSetChanged();
				mapView.setOverlay(((Landmark) yueluGuides.get(checkedId))
						.getMarker());
				mapView.showMarkers();
				mapView.setMarkers(((Landmark) yueluGuides
						.get(checkedId)).getSpotMarkers());
			}
		} else if (group == areaRadioGroup) {// 更新地区（全部路线）列表
			// Choosing yuelu reloads through loadGuides. Choosing juzizhou scales the overview
			// bitmap the same way, then shows cached routes or requests them for juzizhouAreaId
			// with the detail listeners.
			if (checkedId == R.id.rb_yl) {// 显示岳麓相关线路
				currentAreaType = routeYueluType;
				loadGuides();

			} else if (checkedId == R.id.rb_jzz) {
				// 橘子洲
				currentAreaType = routeJuzizhouType;
				Bitmap latestMapBitmap = mapDataSource.getOverviewBitmap();
				if (latestMapBitmap != null) {
					screenWidth = getResources().getDisplayMetrics().widthPixels;// 窗口宽度
					mapScale = (float) screenWidth / latestMapBitmap.getWidth();// 地图缩放比例
					juzizhouMap = BitmapUtils.scaleBitmap(latestMapBitmap, mapScale, mapScale);// 缩放后的橘子洲地图
					Log.i("tourist", "地图缩放比例：" + mapScale);
				}
				if (juzizhouGuides != null && !juzizhouGuides.isEmpty()) {
					showJuzizhouGuides();
				} else {
					if (loadingDialog != null)
						loadingDialog.show();
						httpRequestManager.sendRequest(
								"http://203.0.113.10:8888/api/v1/areas/"
										+ juzizhouAreaId
										+ "/travel_guides",
								Request.Method.GET,
								new PortableGuideDetailListener(this),
								new PortableGuideDetailErrorListener(this),
								null, null);
				}

			}
			// areaPopup is non-null here, because areaRadioGroup only exists after
			// showAreaSelectWindow has created the popup.
			if (areaPopup.isShowing()) {
				areaPopup.dismiss();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			showAreaSelectWindow(v);
			break;
		case R.id.map_area:
			Intent intent = new Intent(this, PortableSpotAudioActivity.class);
			// route_index is the checked route button's id, which equals the route index, or -1 if
			// none is checked. area_id carries currentAreaType (1 or 2), not the server area id.
			intent.putExtra("route_index", routeGroup.getCheckedRadioButtonId());
			intent.putExtra("area_id", currentAreaType);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳转至景点详细介绍界面，列表头占第一个位置
		Intent intent = new Intent(this, SpotDescActivity.class);
		// The list header takes position 0, so spot rows start at 1 and map to adapter item
		// position - 1.
		Hotel spot = (Hotel) guideSpotAdapter.getItems().get(position - 1);
		intent.putExtra("spot_id", spot.getSpotId());
		intent.putExtra("spot_name", spot.getName());
		intent.putExtra("area_name", "");
		startActivity(intent);
	}

	public void showAreaSelectWindow(View anchor) {
		// The popup and its radio group are created once and reused, so the group's checked state
		// persists between openings.
		if (areaPopup == null) {
			// 初始化地区选择的弹出式窗口
			areaRadioGroup = (RadioGroup) inflater.inflate(
					R.layout.portableguide_area_select, null);
			areaPopup = new PopupWindow(areaRadioGroup,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			areaPopup.setTouchable(true);
			areaPopup.setOutsideTouchable(true);
			// A background drawable is set so that touches outside the popup can dismiss it.
			areaPopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
					(Bitmap) null));
			areaRadioGroup.setOnCheckedChangeListener(this);
		}
		areaPopup.showAsDropDown(anchor);
	}

}
