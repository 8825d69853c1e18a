/*
 * Shows one event's detail screen. onCreate fetches the event by id, and bindViews renders the
 * loaded ScenicDetail as text, a photo banner, a price list and appended comment rows. The
 * embedded AMap view draws a route from the user's first location fix to the event; bindViews
 * draws it when a fix is already stored, and onLocationChanged draws it on the first fix once
 * event is set. The radio group picks the route mode (1 bus, 2 drive, 3 walk), and results arrive
 * asynchronously in the three route callbacks, each of which clears the map before drawing. Like
 * and unlike requests are POSTs through requestHelper with a bearer token, and scrollHandler
 * messages with what 1 drive the banner.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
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
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;
import com.torrelia.tourist.adapter.ProductDescAdapter;
import com.torrelia.tourist.adapter.ViewPagerAdapter;
import com.torrelia.tourist.bean.Itinerary;
import com.torrelia.tourist.bean.ScenicDetail;
import com.torrelia.tourist.util.AuthManager;
import com.torrelia.tourist.util.NetworkUtil;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.util.TimeFormatter;
import com.torrelia.tourist.view.CircleImageView;
import com.torrelia.tourist.view.FixedDurationScroller;
import com.torrelia.tourist.view.OnScrollPositionListener;
import com.torrelia.tourist.view.VerticalScrollView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own LocationSource, route-search listener, radio-group listener and scroll listener,
 * so map, location, routing and scroll events all come back to this one instance.
 */
public class EventDescActivity extends LocationActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, RouteSearch.OnRouteSearchListener, OnScrollPositionListener {

	/**
	 * Read from the "event_id" extra and -1 when the extra is absent; it is used in the detail
	 * request and passed to CommentActivity as "commentable_id".
	 */
	private int eventId;
	ScenicDetail event;

	private AMap aMap;
	private MapView mapView;
	/**
	 * Latitude and longitude of the first non-null location fix, stored as {lat, lng}; later fixes
	 * never replace it, so the route is planned from that first fix only.
	 */
	private double[] location;
	/**
	 * Frame-animated marker created in showRoute and moved to each new fix in onLocationChanged.
	 */
	private Marker animatedMarker;

	/**
	 * Last successful result for each mode, kept only when it has at least one path; only the
	 * first path is drawn.
	 */
	private BusRouteResult busResult;
	private DriveRouteResult driveResult;
	private WalkRouteResult walkResult;
	/**
	 * Strategies are passed to the route queries and stay 0 within this class.
	 */
	private int busStrategy = 0;
	private int driveStrategy = 0;
	private int walkStrategy = 0;
	/**
	 * Both stay null until showRoute runs, and searchRoute does nothing while either is null, so
	 * picking a mode before a route exists has no effect.
	 */
	private LatLonPoint startPoint = null;
	private LatLonPoint endPoint = null;

	/**
	 * Stays null when onCreate finds no network, because it is only fetched on the network branch.
	 */
	private RequestManager requestHelper;

	AuthManager userManager;

	private CirclePageIndicator pageIndicator;
	private RadioGroup routeGroup;

	private LocationSource.OnLocationChangedListener locationListener;
	private LocationManagerProxy locationManager;

	private LinearLayout commentContainer;
	ImageView likeIcon;
	private ImageView expandIcon;

	private RouteSearch routeSearch;

	private ListView priceList;
	private String firstImageUrl;
	/**
	 * Raw list of the NetworkImageView banner pages handed to ViewPagerAdapter, in the same order
	 * as event.getImages().
	 */
	ArrayList imageViews;

	private TextView titleView, nameView, addressView, phoneView, descView;

	ViewPager imagePager;

	VerticalScrollView scrollView;

	boolean liked;

	/** true while a finger is on the photo banner, which then stops rotating */
	boolean isTouching;

	/**
	 * Non-null only when the event has a registration link; it controls both the button's
	 * visibility and the btn_reg click branch.
	 */
	private String registrationUrl;

	/**
	 * Appends one inflated row and then one 1px divider view per comment, so the container ends
	 * with a divider. It does nothing when event or its comment list is null, and it never removes
	 * earlier children, so each call adds rows again.
	 */
	private void addComments() {
		if (event != null && event.getComments() != null) {
			ArrayList<Itinerary> comments = event.getComments();
			LayoutInflater inflater = LayoutInflater.from(this);
			for (Itinerary comment : comments) {
				View view = inflater.inflate(R.layout.comment_lv_item, null);
				CircleImageView headIcon = (CircleImageView) view.findViewById(R.id.iv_head);
				TextView commentHeadView = (TextView) view.findViewById(R.id.tv_name);
				TextView commentTimeView = (TextView) view.findViewById(R.id.tv_time);
				TextView commentDescView = (TextView) view.findViewById(R.id.tv_content);
				// The avatar URL is the "medium" entry of the user's avatar map. Both branches set
				// the same placeholder and error images; only the URL differs.
				HashMap userMap = comment.getUser().getAvatars();
				if (userMap != null) {
					headIcon.setDefaultImageResId(R.drawable.icon_image_default);
					headIcon.setImageUrl((String) userMap.get("medium"), requestHelper.getImageLoader());
					headIcon.setErrorImageResId(R.drawable.icon_image_error);
				} else {
					headIcon.setDefaultImageResId(R.drawable.icon_image_default);
					headIcon.setImageUrl("", requestHelper.getImageLoader());
					headIcon.setErrorImageResId(R.drawable.icon_image_error);
				}
				commentHeadView.setText(comment.getUser().getName() + "");

				commentDescView.setText(comment.getContent());

				commentTimeView.setText(TimeFormatter.formatTimestamp(this, comment.getCreateTime()));

				View lineView = new View(this);
				lineView.setBackgroundResource(R.drawable.line_1px);
				commentContainer.addView(view);

				commentContainer.addView(lineView);
			}
		}
	}

	/**
	 * Called by the map once my-location is enabled through setLocationSource. The listener is
	 * stored so onLocationChanged can forward fixes. Only one location proxy is created, asking
	 * for updates at most every 60 * 1000 = 60000 ms and with a minimum distance of 10.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationUpdates("lbs", 60 * 1000, 10, this);
		}
	}

	/**
	 * Reverses activate: it stops updates, destroys the proxy and nulls it, so a later activate
	 * builds a fresh one. It also nulls locationListener, which stops onLocationChanged from
	 * moving the marker.
	 */
	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	public final void onScrollChanged(int top) {
		if (top >= getActionBar().getHeight()) {
			hideActionBar();
		} else
			showActionBar();
	}

	/**
	 * Expects event to be loaded and requestHelper to be set, since it dereferences both without
	 * checks; it reveals the root and the scroll view that are hidden until then.
	 */
	public final void bindViews() {
		setTitle(event.getTitle());
		findViewById(R.id.rela_root).setVisibility(View.VISIBLE);

		scrollView = (VerticalScrollView) findViewById(R.id.scrollView);
		titleView = (TextView) findViewById(R.id.tv_title);
		nameView = (TextView) findViewById(R.id.tv_name);
		addressView = (TextView) findViewById(R.id.tv_address);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		descView = (TextView) findViewById(R.id.tv_desc);
		imagePager = (ViewPager) findViewById(R.id.vp_image);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.vp_indicator);
		routeGroup = (RadioGroup) findViewById(R.id.rg_route);
		commentContainer = (LinearLayout) findViewById(R.id.linear_comment);
		TextView moreView = (TextView) findViewById(R.id.tv_check_all);
		TextView typeNameView = (TextView) findViewById(R.id.tv_type_name);
		TextView priceView = (TextView) findViewById(R.id.tv_price);
		TextView commentCountView = (TextView) findViewById(R.id.tv_comment_number);
		TextView timeView = (TextView) findViewById(R.id.tv_time);
		Button sendButton = (Button) findViewById(R.id.btn_send);
		ImageView locView = (ImageView) findViewById(R.id.iv_loc);

		priceList = (ListView) findViewById(R.id.lv_product);
		likeIcon = (ImageView) findViewById(R.id.tv_like_heart);
		expandIcon = (ImageView) findViewById(R.id.iv_down);

		locView.setOnClickListener(this);

		scrollView.setVisibility(View.VISIBLE);

		titleView.setText(event.getTitle());
		nameView.setText(event.getName());
		addressView.setText(event.getAddress());

		sendButton.setOnClickListener(this);

		// Builds one HTML string so the phone number can be green between two grey resource
		// strings; Html.fromHtml turns the font tags into spans.
		String phoneText = "<font color='#808080'>" + this.getResources().getString(R.string.text_event_contact_start)
				+ "</font>" + "<font color='#77BB5A'>" + event.getPhone() + "</font>" + "<font color='#808080'>"
				+ this.getResources().getString(R.string.text_event_contact_end) + "</font>";
		phoneView.setText(Html.fromHtml(phoneText));
		phoneView.setOnClickListener(this);

		descView.setText(event.getDescription());
		typeNameView.setText(event.getCategory() != null ? event.getCategory().getName() : "");
		commentCountView.setText(event.getCommentCount() + this.getResources().getString(R.string.comment_number));
		timeView.setText(event.getTime());
		moreView.setOnClickListener(this);

		likeIcon.setOnClickListener(this);
		if (event.isLiked()) {
			likeIcon.setImageResource(R.drawable.icon_heart_red);
		}

		imageViews = new ArrayList();

		LayoutInflater inflater = LayoutInflater.from(this);
		// Each banner page loads its image through the shared image loader and sends its clicks to
		// onClick, which opens the gallery at the current page.
		for (String url : event.getImages()) {
			NetworkImageView image = (NetworkImageView) inflater.inflate(R.layout.home_vp_item, null);
			image.setDefaultImageResId(R.drawable.icon_image_default);
			image.setErrorImageResId(R.drawable.icon_image_error);
			image.setImageUrl(url, requestHelper.getImageLoader());
			image.setOnClickListener(this);
			imageViews.add(image);
		}
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(imageViews);
		imagePager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(imagePager);
		// EventDescTouchListener gets this activity so it can update isTouching while the user
		// holds the banner.
		imagePager.setOnTouchListener(new EventDescTouchListener(this));

		routeGroup.setOnCheckedChangeListener(this);
		expandIcon.setOnClickListener(this);
		addComments();
		// Draws the route now if a fix came in before the event data; otherwise onLocationChanged
		// draws it on the first fix.
		if (location != null) {
			this.showRoute(location, event.getLocation());
		}

		// Price text depends on the product count. With several products it shows min~max, for
		// example 30~80. With one product and min equal to max, for example 50, it shows "50", and
		// the list starts expanded with the up arrow. With no products the price row and the
		// expand arrow are hidden.
		ArrayList<HashMap> products = event.getProducts();
		if (products != null && !products.isEmpty()) {
			if (!event.getImages().isEmpty()) {
				// The first banner image is passed to ProductDescAdapter as firstImageUrl. The
				// "0~" text set here is replaced by the size checks below whenever at least one
				// product exists.
				firstImageUrl = event.getImages().get(0);
				priceView.setText("0~" + (String) (((HashMap) event.getProducts().get(0)).get("price")));
			}
			ProductDescAdapter adapter = new ProductDescAdapter(this, products, firstImageUrl, 1);
			priceList.setAdapter(adapter);

			if (products.size() > 1) {
				priceView.setText(event.getMinPrice() + "~" + event.getMaxPrice());
				expandIcon.setOnClickListener(this);
			} else if (products.size() == 1) {
				if (event.getMinPrice() == event.getMaxPrice())
					priceView.setText(event.getMaxPrice() + "");
				else
					priceView.setText(event.getMinPrice() + "~" + event.getMaxPrice());
				priceList.setVisibility(View.VISIBLE);
				expandIcon.setImageResource(R.drawable.cb_up);
				expandIcon.setOnClickListener(this);

			}
		} else {
			expandIcon.setVisibility(View.GONE);
			priceView.setVisibility(View.GONE);
			this.findViewById(R.id.tv_price_yuan).setVisibility(View.GONE);
		}

		registrationUrl = event.getRegistrationUrl();
		if (registrationUrl != null) {
			Button registrationButton = (Button) findViewById(R.id.btn_reg);
			registrationButton.setVisibility(View.VISIBLE);
			registrationButton.setOnClickListener(this);
		}

	}

	/**
	 * Replaces ViewPager's private mScroller through reflection with a FixedDurationScroller using
	 * a linear interpolator, then queues message 1 for 5000 ms later. If the reflection throws,
	 * the exception is printed and no message is queued, so auto-scrolling never starts.
	 */
	public final void setupBanner() {
		// Swap the pager's scroller via reflection, then schedule the first handler message
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedDurationScroller scroller = new FixedDurationScroller(imagePager.getContext(),
					new LinearInterpolator());
			mScroller.set(imagePager, scroller);
			scrollHandler.sendEmptyMessageDelayed(1, 5000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				busResult = result;
				BusPath busPath = busResult.getPaths().get(0);
				// Clears the map before adding the new overlay so that routes from earlier mode
				// switches don't stack. The overlay then zooms the camera to fit the path.
				aMap.clear();
				BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap, busPath, busResult.getStartPos(),
						busResult.getTargetPos());
				routeOverlay.removeFromMap();
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
			} else {
				Toast.makeText(this, this.getResources().getString(R.string.no_result), Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this, this.getResources().getString(R.string.no_result), Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this, this.getResources().getString(R.string.error_key), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, this.getResources().getString(R.string.error_other), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_bus:
			searchRoute(1);
			break;
		case R.id.rb_drive:
			searchRoute(2);
			break;
		case R.id.rb_walk:
			searchRoute(3);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_reg:
			if (registrationUrl != null) {
				Intent webIntent = new Intent(this, WebActivity.class);
				webIntent.putExtra("web_url", registrationUrl);
				webIntent.putExtra("title", this.getResources().getString(R.string.registration));
				startActivity(webIntent);
			}
			break;
		// Opens CommentActivity with request code 100 and editview_focus 0. The "check all" branch
		// below uses the same id, type and request code but sends no focus extra.
		case R.id.btn_send:
			Intent sendIntent = new Intent(this, CommentActivity.class);
			sendIntent.putExtra("commentable_id", eventId);
			sendIntent.putExtra("comment_type", "locations");
			sendIntent.putExtra("editview_focus", 0);
			startActivityForResult(sendIntent, 100);
			break;
		// A like needs a network connection and a logged-in user. Without a network a single alert
		// crouton replaces any shown ones; otherwise EventDescLoginCallback runs after checkLogin.
		case R.id.tv_like_heart:
			if (event != null) {
				if (!NetworkUtil.isNetworkAvailable(this)) {
					Crouton.cancelAllCroutons();
					Crouton.makeText(this, R.string.error_network_connect, Style.ALERT).show();
				} else {
					userManager.checkLogin(new EventDescLoginCallback(this));
				}
			}
			break;
		// Toggles the product list and flips the arrow between cb_up and cb_down to match.
		case R.id.iv_down:
			if (priceList != null) {
				if (priceList.getVisibility() == View.GONE) {
					priceList.setVisibility(View.VISIBLE);
					expandIcon.setImageResource(R.drawable.cb_up);
				} else {
					priceList.setVisibility(View.GONE);
					expandIcon.setImageResource(R.drawable.cb_down);
				}
			}
			break;
		case R.id.iv_loc:
			// Builds a geo URI from the event's {lat, lng}, for example {39.9, 116.4} gives
			// "geo:39.9,116.4", and lets any map app handle ACTION_VIEW.
			Uri uri = Uri.parse("geo:" + event.getLocation()[0] + "," + event.getLocation()[1]);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		case R.id.tv_phone:
			// ACTION_CALL places the call directly rather than opening the dialer with the number.
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + event.getPhone()));
			startActivity(callIntent);
			break;
		case R.id.tv_check_all:
			Intent allIntent = new Intent(this, CommentActivity.class);
			allIntent.putExtra("commentable_id", eventId);
			allIntent.putExtra("comment_type", "locations");
			startActivityForResult(allIntent, 100);
			break;
		// Passes the full image list and the pager's current index so the gallery opens on the
		// photo being shown.
		case R.id.net_photo:
			if (imagePager != null) {
				ArrayList<String> photos = event.getImages();
				if (photos != null && !photos.isEmpty()) {
					Intent photoIntent = new Intent(this, PhotoGalleryActivity.class);
					photoIntent.putExtra("photos", photos);
					photoIntent.putExtra("position", imagePager.getCurrentItem());
					startActivity(photoIntent);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventdesc);
		Intent get = getIntent();
		eventId = get.getIntExtra("event_id", -1);
		setTitle(this.getResources().getString(R.string.event));
		this.showLeftButton();
		backButton.setOnClickListener(this);
		// Offline map data directory on external storage
		String mapPath = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			File amapDir = new File(sdDir, "amapsdk");
			if (!amapDir.exists())
				amapDir.mkdir();
			File offDir = new File(amapDir, "offlineMap");
			if (!offDir.exists())
				offDir.mkdir();
			mapPath = offDir.toString() + "/";
		}

		MapsInitializer.sdcardDir = mapPath;
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		HashMap<String, String> map = null;
		// Only with a network is the event requested, with a bearer header from the stored access
		// token. EventDescDataListener and EventDescErrorListener receive the response. Without a
		// network only a toast is shown and the screen stays unbound.
		if (NetworkUtil.isNetworkAvailable(this)) {
			userManager = AuthManager.getInstance(this);
			requestHelper = RequestManager.getInstance(this);

			map = new HashMap<String, String>();
			map.put("Authorization", "Bearer " + userManager.getAccessToken());

			requestHelper.sendRequest("http://203.0.113.10:8888/api/v1/events/" + eventId, Request.Method.GET,
					new EventDescDataListener(this), new EventDescErrorListener(this), null, map);
		} else {
			Toast.makeText(getApplicationContext(),
					this.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onDestroy() {
		// Removing pending message 1 stops scrollHandler from touching the pager after the
		// activity is gone.
		super.onDestroy();
		mapView.onDestroy();
		scrollHandler.removeMessages(1);
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				driveResult = result;
				DrivePath drivePath = driveResult.getPaths().get(0);
				aMap.clear();
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath,
						driveResult.getStartPos(), driveResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			} else {
				Toast.makeText(this, this.getResources().getString(R.string.no_result), Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this, this.getResources().getString(R.string.no_result), Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this, this.getResources().getString(R.string.error_key), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, this.getResources().getString(R.string.error_other), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (locationListener != null) {
			locationListener.onLocationChanged(location);
			animatedMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
			float bearing = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(bearing);
		}
		if (this.location == null && location != null) {
			this.location = new double[] { location.getLatitude(), location.getLongitude() };
			if (event != null)
				this.showRoute(this.location, event.getLocation());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				walkResult = result;
				WalkPath walkPath = walkResult.getPaths().get(0);
				aMap.clear();
				WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath,
						walkResult.getStartPos(), walkResult.getTargetPos());
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();
			} else {
				Toast.makeText(this, this.getResources().getString(R.string.no_result), Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this, this.getResources().getString(R.string.no_result), Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this, this.getResources().getString(R.string.error_key), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, this.getResources().getString(R.string.error_other), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Both arrays are {lat, lng}. The map is fetched lazily, endpoints are set before
	 * searchRoute(2) so the drive search has them, and then the animated marker and my-location
	 * layer are added. Enabling my-location after setLocationSource is what makes the map call
	 * activate.
	 */
	private void showRoute(double[] start, double[] end) {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		startPoint = new LatLonPoint(start[0], start[1]);
		endPoint = new LatLonPoint(end[0], end[1]);
		searchRoute(2);

		// Six frame icons with period 50 make the marker animate; anchor 0.5, 0.5 centers it on
		// the position.
		ArrayList<BitmapDescriptor> giflist = new ArrayList();
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point1));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point3));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));
		animatedMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icons(giflist).period(50));

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.BLACK);
		// The accuracy circle is filled with blue at alpha 100 of 255. The rotate angle starts at
		// 180 until onLocationChanged sets the camera bearing.
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(0.1f);

		aMap.getUiSettings().setCompassEnabled(true);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(180);
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}

	/**
	 * Creates a new RouteSearch per call, with this activity as listener. Type 1 queries bus with
	 * a fixed city argument, 2 queries drive with no waypoints or avoid areas, and 3 queries walk;
	 * any other type sends nothing.
	 */
	private void searchRoute(int type) {
		if (startPoint == null || endPoint == null)
			return;
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		if (type == 1) {

			// The last argument 0 is passed as is to BusRouteQuery.
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busStrategy, "北京", 0);
			routeSearch.calculateBusRouteAsyn(query);
		} else if (type == 2) {

			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, driveStrategy, null, null,
					"");
			routeSearch.calculateDriveRouteAsyn(query);
		} else if (type == 3) {

			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkStrategy);
			routeSearch.calculateWalkRouteAsyn(query);
		}

	}

	/**
	 * POSTs act=like with a bearer header to the likes path built from type and id. The result
	 * goes to EventDescLikeListener or EventDescLikeErrorListener, which receive this activity.
	 */
	public final void likeEvent(String token, int id, String type) {
		HashMap mapParam = new HashMap();
		mapParam.put("act", "like");

		HashMap mapHead = new HashMap();
		mapHead.put("Authorization", "Bearer " + token);
		requestHelper.sendRequest("http://203.0.113.10:8888/api/v1/likes/" + type + "/" + id, Request.Method.POST,
				new EventDescLikeListener(this), new EventDescLikeErrorListener(this), mapParam, mapHead);
	}

	/**
	 * Mirror of likeEvent with act=unlike and its own pair of listeners.
	 */
	public final void unlikeEvent(String token, int id, String type) {
		HashMap mapParam = new HashMap();
		mapParam.put("act", "unlike");

		HashMap mapHead = new HashMap();
		mapHead.put("Authorization", "Bearer " + token);
		requestHelper.sendRequest("http://203.0.113.10:8888/api/v1/likes/" + type + "/" + id, Request.Method.POST,
				new EventDescUnlikeListener(this), new EventDescUnlikeErrorListener(this), mapParam, mapHead);
	}

	/**
	 * Created when the instance is constructed, with a reference to this activity. setupBanner
	 * queues its first message and onDestroy removes pending ones.
	 */
	private Handler scrollHandler = new EventDescBannerHandler(this);
}
