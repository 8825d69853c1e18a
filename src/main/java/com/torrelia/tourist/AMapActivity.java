/*
 * Shows map markers for one of two data sets, picked by the intent's "type" extra: spots requested
 * from the server for an area (0) or discounted ticket products passed in the intent (1). onCreate
 * reads the extras, either sends the spot request or reads the product list, binds two hidden info
 * panels and the action bar buttons, and registers this activity as the map's listener. Each
 * marker carries its bean through setObject. onMarkerClick reads that bean back, stores it as the
 * current selection and fills the matching panel, and the panel buttons in onClick act on that
 * stored selection. MapView receives the activity's lifecycle calls, and location updates keep the
 * user's position for a distance shown on the product detail screen.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMap.OnMarkerDragListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;
import com.torrelia.tourist.bean.Attraction;
import com.torrelia.tourist.bean.Restaurant;
import com.torrelia.tourist.util.RequestManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/***
 * 地图界面：在地图上显示景点或优惠门票的标记
 */
public class AMapActivity extends LocationActivity implements OnClickListener,
        InfoWindowAdapter, OnInfoWindowClickListener, OnMapClickListener,
        OnMapLoadedListener, OnMarkerClickListener, OnMarkerDragListener {
    /**
     * Shared RequestManager from onCreate; it sends the spot request and also supplies the image
     * loader for both panels' NetworkImageViews.
     */
    private RequestManager httpManager;
    private MapView mapView;
    /**
     * Package-visible; fetched once from mapView in onCreate, where every map listener is attached
     * to it.
     */
    AMap aMap;
    private RelativeLayout spotWindow, goodsWindow;
    private NetworkImageView spotImage, goodsImage;
    private TextView spotNames, spotDesc, goodsName, goodsStatus, goodsType, goodsAddress;
    private RatingBar goodsRatingBar;
    private Button spotMoreButton, spotAudioButton, goodsMoreButton;
    /**
     * Package-visible raw list whose elements addMarkers casts to Restaurant; it is not assigned
     * anywhere in this class, and the type 0 branch of addMarkers needs it non-null.
     */
    ArrayList spots;
    /**
     * Attraction beans for type 1, from the "productList" extra; for type 0 it stays the empty
     * list made in onCreate.
     */
    private ArrayList products;
    /**
     * 0 for spots, 1 for products, -1 when the extra is absent; onCreate, createMarkerIcon,
     * addMarkers, onClick and onMarkerClick all branch on it.
     */
    private int markerType;
    /**
     * areaId is read for both types and later goes through Integer.parseInt in onClick, so the
     * list button needs a numeric "area_id" extra in either mode.
     */
    private String areaId, areaName;
    /**
     * Both start as empty beans so the panel buttons always have an object; onMarkerClick replaces
     * them with the tapped marker's bean.
     */
    private Restaurant selectedSpot;
    private Attraction selectedProduct;
    /**
     * Latitude then longitude; stays null until the first non-null location update.
     */
    private double[] userLocation;
    double[] defaultCenter = {28.19409, 112.982279};
    /**
     * A new Dialog is created on each showNoSpotDialog call and replaces the previous reference.
     */
    Dialog noSpotDialog;       // 无风景点对话框,

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the title and the backButton/rightButton calls below, which use views the
        // parent classes set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs the host's lifecycle forwarded, starting here before getMap; onResume,
        // onPause, onSaveInstanceState and onDestroy below forward the rest.
        mapView.onCreate(savedInstanceState);
        httpManager = RequestManager.getInstance(this);
        selectedSpot = new Restaurant();
        selectedProduct = new Attraction();
        products = new ArrayList();
        // A missing extra gives -1, which falls to the default branch of the switch.
        markerType = getIntent().getIntExtra("type", -1);
        areaId = getIntent().getStringExtra("area_id");
        switch (markerType) {
            case 0:
                // type == 0,查询景点列表
                areaName = getIntent().getStringExtra("area_name");
                // Without an area id no request is sent, so the map shows no spot markers.
                if (areaId != null) {
                    String url = "http://203.0.113.10:8888/api/v1/scenic_spots";
                    String params = areaId;
                    HashMap<String, String> parameters = new HashMap<String, String>();
                    parameters.put("area_id", params);
                    // GET request with area_id as its only parameter; the success and error
                    // listeners each receive this activity so they can act on it.
                    httpManager.sendRequest(url, Request.Method.GET, new AMapSpotListener(this),
                            new AMapErrorListener(this), parameters, null);
                }
                break;
            case 1:
                // type==1 景点的优惠门票列表
                products = new ArrayList();
                // This replaces the empty list from the line above; products.size() on the next
                // line needs the extra to be present.
                products = (ArrayList) getIntent().getSerializableExtra(
                        "productList");
                Log.i("productList", "" + products.size());
                break;
            default:
                // An unknown type only shows an alert; the panels and map are still set up, but no
                // markers are added.
                Crouton.makeText(AMapActivity.this,
                        getResources().getString(R.string.error_unknow),
                        Style.ALERT).show();
        }

        goodsWindow = (RelativeLayout) findViewById(R.id.rl_goods_window);
        goodsName = (TextView) findViewById(R.id.tv_goods_name);
        goodsStatus = (TextView) findViewById(R.id.tv_goods_statues);
        goodsType = (TextView) findViewById(R.id.tv_goods_type);
        goodsAddress = (TextView) findViewById(R.id.tv_goods_address);
        goodsRatingBar = (RatingBar) findViewById(R.id.rb_goods_ratingbar);
        goodsMoreButton = (Button) findViewById(R.id.bt_goods_more);
        goodsImage = (NetworkImageView) findViewById(R.id.iv_goods_image);
        goodsMoreButton.setOnClickListener(this);

        spotWindow = (RelativeLayout) findViewById(R.id.rl_spot_window);
        spotNames = (TextView) findViewById(R.id.tv_spot_names);
        spotDesc = (TextView) findViewById(R.id.tv_spot_desc);
        spotMoreButton = (Button) findViewById(R.id.bt_spot_more);
        spotAudioButton = (Button) findViewById(R.id.btn_spot_audio);
        spotImage = (NetworkImageView) findViewById(R.id.iv_spot_image);
        spotMoreButton.setOnClickListener(this);
        spotAudioButton.setOnClickListener(this);

        // Spot mode shows the area name; every other type shows the discount tickets string.
        setTitle(markerType == 0 ? areaName : getResources().getString(
                R.string.discount_tickets));
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.icon_back);
        // Both action bar buttons route to this onClick, which tells them apart by the ids iv_left
        // and iv_right.
        backButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.icon_amap_list);
        rightButton.setOnClickListener(this);

        // aMap is an instance field, so it is null on each new instance and this block runs once
        // per created activity.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerDragListener(this);
            aMap.setOnMapLoadedListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnInfoWindowClickListener(this);
            aMap.setInfoWindowAdapter(this);
            // Only product mode places markers here, because its data is already in the intent;
            // spot markers need spots, which onCreate does not fill.
            if (markerType == 1) {
                addMarkers();
                // The camera centres on the first product at zoom 16, so product mode needs at
                // least one product with coordinates.
                Attraction _attraction = (Attraction) products.get(0);
                double[] _coordinate = _attraction.getCoordinates();
                // Coordinates arrays are read as {latitude, longitude}, matching the LatLng
                // constructor order.
                LatLng _latLng = new LatLng(_coordinate[0], _coordinate[1]);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(_latLng, 16));
            }
        }
    }

    /**
     * 自定义一个图钉，根据标记类型和景点属性选择显示的样式。
     */
    private BitmapDescriptor createMarkerIcon(HashMap attributes) {
        // marker_icon holds three TextView styles; the branches below leave exactly one of them
        // visible.
        View view = LayoutInflater.from(this).inflate(R.layout.marker_icon,
                null);
        TextView productMarker = (TextView) view
                .findViewById(R.id.tv_marker_product);
        TextView spotMarker = (TextView) view.findViewById(R.id.tv_marker_spot);
        TextView spotMarkerGreen = (TextView) view
                .findViewById(R.id.tv_marker_spot_green);
        // Example: a spot with an attributes map gets spotMarker, a spot whose map is null gets
        // the green variant, and any markerType other than 0 gets the product marker whatever is
        // passed.
        if (markerType == 0) {
            if (attributes != null) {
                productMarker.setVisibility(View.GONE);
                spotMarkerGreen.setVisibility(View.GONE);
                spotMarker.setVisibility(View.VISIBLE);
            } else {
                productMarker.setVisibility(View.GONE);
                spotMarkerGreen.setVisibility(View.VISIBLE);
                spotMarker.setVisibility(View.GONE);
            }
        } else {
            productMarker.setVisibility(View.VISIBLE);
            spotMarker.setVisibility(View.GONE);
            spotMarkerGreen.setVisibility(View.GONE);
        }
        // The inflated view is rendered into a new bitmap descriptor for each marker.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        return bitmap;
    }

    /**
     * 显示无景点数据对话框
     */
    static void showNoSpotDialog(AMapActivity activity) {
        // Static and package-visible, it stores the dialog in the passed activity's field,
        // replacing any earlier one.
        activity.noSpotDialog = new Dialog(activity, R.style.NoSpotDataDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_no_spot, null);
        activity.noSpotDialog.setContentView(view);
        // The close button's listener receives the activity so it can reach noSpotDialog.
        view.findViewById(R.id.bt_no_spot).setOnClickListener(new AMapDismissClickListener(activity));
        activity.noSpotDialog.show();
    }

    /**
     * 清空地图，并按标记类型重新添加所有标记。
     */
    final void addMarkers() {
        // Clearing first removes earlier markers, so calling this again does not duplicate them.
        aMap.clear();
        if (markerType == 1) {
            Log.i("addMarkerToMap", "add——producte_marker");
            for (int i = 0; i < products.size(); i++) {
                Attraction _attraction = (Attraction) products.get(i);
                double[] _coordinate = _attraction.getCoordinates();
                LatLng _latLng = new LatLng(_coordinate[0], _coordinate[1]);
                MarkerOptions _options = new MarkerOptions().position(_latLng);
                _attraction.getName();
                Marker _marker = aMap.addMarker(_options
                        .icon(createMarkerIcon((HashMap) null))
                        .perspective(true));
                // The stored Attraction is what onMarkerClick reads back with getObject.
                _marker.setObject(_attraction);
                Log.i("addMarkerToMap",
                        i + "add——producte_marker" + _latLng.latitude + "--->"
                                + _latLng.longitude);

            }

        } else {
            // Spot mode requires spots to be non-null when this runs.
            if (markerType == 0) {
                for (int i = 0; i < spots.size(); i++) {
                    Restaurant _spot = (Restaurant) spots.get(i);
                    double[] _coordinate = _spot.getCoordinates();
                    LatLng _latLng = new LatLng(_coordinate[0], _coordinate[1]);
                    MarkerOptions _options = new MarkerOptions().position(_latLng);
                    _spot.getName();
                    Marker _marker = aMap.addMarker(_options
                            .icon(createMarkerIcon(_spot.getAttributes()))
                            .perspective(true));
                    // The stored Restaurant is read back by onMarkerClick for the spot panel.
                    _marker.setObject(_spot);

                }

            }

        }

    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null from both adapter methods leaves the map's default info window; this
        // screen shows its own panels from onMarkerClick instead.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Handles every button of this screen by view id: the two action bar buttons and the three
        // panel buttons.
        int _id = v.getId();
        Log.i("id", _id + "");
        switch (_id) {
            case R.id.iv_left:
                // 返回键
                finish();
                break;
            case R.id.iv_right:
                // 列表键，跳转到对应的列表界面
                if (markerType == 0) {
                    Intent spotIntent = new Intent(AMapActivity.this,
                            SpotsActivity.class);
                    spotIntent.putExtra("area_id", Integer.parseInt(areaId));
                    spotIntent.putExtra("area_name", areaName);
                    startActivity(spotIntent);
                    finish();
                } else {
                    Intent ticketIntent = new Intent(AMapActivity.this,
                            TicketsActivity.class);
                    ticketIntent.putExtra("area_id", Integer.parseInt(areaId));
                    ticketIntent.putExtra("type", 100);
                    startActivity(ticketIntent);
                    finish();
                }

                break;
            case R.id.bt_goods_more:
                //更多按钮
                Intent productIntent = new Intent(AMapActivity.this,
                        TicketDescActivity.class);
                // Uses the product stored by the last marker click; the goods panel holding this
                // button only becomes visible after such a click.
                productIntent.putExtra("product_id", selectedProduct.getId());
                productIntent.putExtra("product_name", selectedProduct.getName());
                double[] _productLocation = selectedProduct.getCoordinates();
                // A distance needs both the product's coordinates and at least one received
                // location; otherwise the unknown string plus "km" is sent.
                if (_productLocation != null && userLocation != null) {
                    DecimalFormat df = new DecimalFormat("#.00");
                    LatLng _startPoint = new LatLng(userLocation[0],
                            userLocation[1]);
                    LatLng _endPoint = new LatLng(_productLocation[0],
                            _productLocation[1]);
                    // calculateLineDistance gives metres, divided here by 1000; with the "#.00"
                    // pattern 2718 m gives "2.72km" and 500 m gives ".50km", since the leading
                    // digit is optional.
                    float _distance = AMapUtils.calculateLineDistance(
                            _startPoint, _endPoint) / (float) 1000.0;
                    productIntent.putExtra("distance",
                            df.format(_distance) + "km");
                } else {
                    productIntent.putExtra("distance", getResources()
                            .getString(R.string.error_unknow) + "km");
                }
                startActivity(productIntent);
                break;
            case R.id.btn_spot_audio:
                //在网页中打开在线音频
                HashMap<String, String> _attributes = selectedSpot
                        .getAttributes();
                // The audio button opens WebActivity only when the attributes map has an "on_line"
                // URL; otherwise the click does nothing.
                if (_attributes != null && _attributes.get("on_line") != null) {
                    Intent _onLine = new Intent(AMapActivity.this,
                            WebActivity.class);
                    _onLine.putExtra("web_url", (String) _attributes.get("on_line"));
                    _onLine.putExtra("title", selectedSpot.getName());
                    startActivity(_onLine);
                }
                break;
            case R.id.bt_spot_more:
                //更多按钮
                Intent spotIntent = new Intent(AMapActivity.this,
                        SpotDescActivity.class);
                // The spot detail screen gets the selected spot's id and name and the area name
                // from this screen's intent.
                spotIntent.putExtra("spot_id", selectedSpot.getId());
                spotIntent.putExtra("spot_name", selectedSpot.getName());
                spotIntent.putExtra("area_name", areaName);
                startActivity(spotIntent);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is destroyed along with the activity.
        mapView.onDestroy();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * 地图单击事件：隐藏商品和景点信息窗口
     */
    @Override
    public void onMapClick(LatLng point) {
        Log.i("onMapClick", point.latitude + "--->" + point.longitude);
        // Tapping empty map hides both panels, whichever mode is active.
        if (goodsWindow.getVisibility() != View.GONE) {
            goodsWindow.setVisibility(View.GONE);
        }
        if (spotWindow.getVisibility() != View.GONE) {
            spotWindow.setVisibility(View.GONE);
        }

    }

    @Override
    public void onMapLoaded() {

    }

    /** Keeps the user's position for the product distance (bt_goods_more). */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // The parent's handling runs first; a null location keeps the last stored position.
        super.onLocationChanged(location);
        if (location != null) {
            userLocation = new double[] {location.getLatitude(), location.getLongitude()};
        }
    }

    /**
     * 点击标记后，显示对应的景点或商品信息窗口
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // getObject returns the bean stored in addMarkers, and the cast follows markerType, the
        // same mode the markers were built in.
        switch (markerType) {
            case 0:
                final Restaurant spot = (Restaurant) marker.getObject();
                Log.i("marker_spot", spot.getName() + "");
                if (spot != null) {
                    selectedSpot = spot;
                    spotNames.setText(spot.getName());
                    spotDesc.setText(spot.getSummary());
                    Log.i("spot.getCoverPhoto()", spot.getExtras() + "");
                    Log.i("httpVolley", httpManager + "");
                    // The default image shows while loading and the error image on failure; a URL
                    // from the "large" key is set only when extras is non-null.
                    spotImage.setDefaultImageResId(R.drawable.icon_image_default);
                    if (spot.getExtras() != null) {
                        spotImage.setImageUrl((String) spot.getExtras().get("large"), httpManager.getImageLoader());
                    }
                    spotImage.setErrorImageResId(R.drawable.icon_image_error);
                    if (spotWindow.getVisibility() != View.VISIBLE) {
                        spotWindow.setVisibility(View.VISIBLE);
                    }
                    // The audio button shows whenever an attributes map exists, even without an
                    // "on_line" entry; onClick checks for that key.
                    if (spot.getAttributes() != null) {
                        spotAudioButton.setVisibility(View.VISIBLE);
                    } else {
                        spotAudioButton.setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
                final Attraction good = (Attraction) marker.getObject();
                if (good != null) {
                    selectedProduct = good;
                    goodsName.setText(good.getName());
                    goodsRatingBar.setRating(good.getRating());
                    // HTML with count values in green and labels in grey, e.g. 12 comments and 30
                    // likes give "12", comment label, "/", "30", like label; Html.fromHtml applies
                    // the font colours.
                    String sales = "<font color= '#75BC54'>"
                            + good.getCommentCount()
                            + "</font>"
                            + "<font color='#808080'>"
                            + getResources().getString(R.string.comment_count)
                            + "</font>"
                            + "/"
                            + "<font color= '#75BC54'>"
                            + good.getLikeCount()
                            + "</font>"
                            + "<font color='#808080'>"
                            + getResources().getString(R.string.like_count)
                            + "</font>";
                    goodsStatus.setText(Html.fromHtml(sales));
                    goodsType.setText(good.getSummary());
                    goodsAddress.setText(good.getAddress());
                    goodsImage.setDefaultImageResId(R.drawable.icon_image_default);
                    if (good.getExtras() != null) {
                        goodsImage.setImageUrl((String) good.getExtras().get("large"), httpManager.getImageLoader());
                    }
                    goodsImage.setErrorImageResId(R.drawable.icon_image_error);
                    if (goodsWindow.getVisibility() != View.VISIBLE) {
                        goodsWindow.setVisibility(View.VISIBLE);
                    }
                }

                break;
            default:
                break;
        }
        // Returning false lets the map run its default marker-click handling after this.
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

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // deactivate is inherited from LocationActivity and runs on every pause, after the map is
        // paused.
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved map state comes back through the bundle passed to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

}
