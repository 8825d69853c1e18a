/*
 * Drives the home screen: it loads a list of areas from a server, fills a map and a bottom sliding
 * menu, and turns taps on round image buttons, menu rows and map markers into launches of other
 * screens. onCreate gets the auth, preference and request singletons, sets up the action bar and
 * starts the area request, and the response and error listeners receive this activity. initView,
 * initSlidingLayer, initIntro, loadData and loadAreaDetails are not called from onCreate, and each
 * needs the fields onCreate sets. Most actions read the first entry of areas and do nothing while
 * that list is null or empty. Every screen started for a result shares one request code, and
 * returning from any of them refreshes the user menu from the login state.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.volley.Request;
import com.flip.ui.view.animation.FlipAnimation;
import com.flip.ui.view.animation.FlipDirection;
import com.flip.ui.view.animation.ScaleMode;
import com.torrelia.tourist.bean.AreaItem;
import com.torrelia.tourist.map.MapMarker;
import com.torrelia.tourist.map.MapView;
import com.torrelia.tourist.map.MarkerClickListener;
import com.torrelia.tourist.util.AuthManager;
import com.torrelia.tourist.util.DensityUtil;
import com.torrelia.tourist.util.LocalDataManager;
import com.torrelia.tourist.util.NetworkUtil;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.util.UpdateChecker;
import com.torrelia.tourist.view.CircleImageView;
import com.slidinglayer.SlidingLayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class NewMainActivity extends BaseActivity implements OnClickListener,OnTouchListener,OnItemClickListener,MarkerClickListener{

	/**
	 * Set to the newest instance in onCreate, so it points at whichever activity was created last.
	 */
	public static NewMainActivity instance;

	public int slideDuration = 200;
	
	int introStep = 300;
	
	/**
	 * Single request code for every startActivityForResult call below; onActivityResult ignores
	 * results carrying any other code.
	 */
	private final int startRequestCode = 100;
	
	CircleImageView contactAreaView;
	CircleImageView localProductsView;
	CircleImageView trafficServiceView;
	CircleImageView scenicOverviewView;
	CircleImageView pocketGuideView;
	CircleImageView discountTicketsView;
	CircleImageView offlineView;
	CircleImageView setMoreView;
	CircleImageView userMenuView;
	SlidingLayer slidingMenu;
	ImageButton upButton;
	
	View introView;
	PopupWindow introPopup;
	LayoutInflater layoutInflater; 
	
	TextView loginRegisterText;
	
	int rightViewTop;
	int rightViewLeft;
	
	/**
	 * Set to true when showFlipAnimation starts; no shown code sets it back.
	 */
	boolean isAnimating;
	
	RelativeLayout rootLayout;
	
	MapView mapView;
	
	Bitmap cachedBitmap;
	
	/**
	 * Holds AreaItem objects; index 0 is the area that the buttons and menu rows act on, and
	 * loadAreaDetails sends one request per entry.
	 */
	ArrayList areas;
	ArrayList areaDetails;
	ArrayList areaMarkers;
	
	/**
	 * Holds values read by the keys "area_yuelu" and "area_juzizhou" and cast to Serializable when
	 * the pocket guide opens; a missing key gives null.
	 */
	HashMap areaExtras;
	
	LocalDataManager preferenceHelper;
	RequestManager networkRequester;
	AuthManager accountManager;
	
	/**
	 * Created with a reference to this activity when the instance is built, before onCreate runs.
	 */
	Handler handler = new NewMainHandler(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Inflated with a null parent and kept, because initIntro later anchors the intro popup to
		// this layout.
		rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_main_new, null);
		setContentView(rootLayout);
		
		// The three singletons must exist before loadAreas runs, since it sends its request
		// through networkRequester.
		accountManager = AuthManager.getInstance(this);
		preferenceHelper = LocalDataManager.getInstance(this);
		networkRequester = RequestManager.getInstance(this);
		areaExtras = new HashMap();
		

		UpdateChecker.checkUpdate(this, -1);
		
		// initActionBar comes before loadAreas so the bar is set up even when the area request
		// fails at once.
		initActionBar();
		loadAreas();
	}
	
	@Override
	public final void initActionBar() {
		// The base call must run first, because leftText, backButton and rightButton are used
		// below and this class never assigns them.
		super.initActionBar();
		
		leftText.setText(R.string.app_name);
		
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.icon_wifi);
		backButton.setOnClickListener(this);
		
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.icon_notifi);
		
		// Both bar buttons get square sizes in dp turned into pixels, 38 dp on the left and 34 dp
		// on the right, so they keep the same physical size at any screen density.
		LayoutParams leftParams = backButton.getLayoutParams();
		leftParams.width = DensityUtil.dip2px(this, 38f);
		leftParams.height = DensityUtil.dip2px(this, 38f);
		backButton.setLayoutParams(leftParams);
		
		LayoutParams rightParams = rightButton.getLayoutParams();
		rightParams.width = DensityUtil.dip2px(this, 34f);
		rightParams.height = DensityUtil.dip2px(this, 34f);
		rightButton.setLayoutParams(rightParams);
		
		rightButton.setOnClickListener(this);
	}
	
	private void loadAreas(){
		// Without a network the request is never sent; the alert and reload view appear instead,
		// and tapping view_reload in onClick hides it and calls this method again.
		if(NetworkUtil.isNetworkAvailable(this)){
			String url = "http://203.0.113.1:8888/api/v1/areas";
			// The request runs asynchronously, so areas stays null until the response listener
			// fills it.
			networkRequester.sendRequest(url, Request.Method.GET, new NewMainRecommendListener(this), new NewMainErrorListener(this), null, null);
		}else{
			Crouton.makeText(this, R.string.error_network, Style.ALERT).show();
			showReload(this);
		}
	}
	
	/** Shows the introduction popup and remembers that it has been shown. */
	static void initIntro(NewMainActivity activity){
		// Needs introView and rootLayout to be non-null, so initView and onCreate must have run
		// first; the popup covers the whole parent.
		activity.introPopup = new PopupWindow(activity.introView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		activity.introPopup.setBackgroundDrawable(null);
		// The popup is built focusable and then made non-focusable before it is shown, so the
		// change applies to the first display.
		activity.introPopup.setFocusable(false);
		// Touches on the intro are sent to a NewMainTouchListener holding the activity rather than
		// to the popup.
		activity.introView.setOnTouchListener(new NewMainTouchListener(activity));
		activity.introPopup.showAtLocation(activity.rootLayout, Gravity.CENTER, 0, 0);
		activity.introPopup.update();
		activity.preferenceHelper.putPref("times", "first");
	}
	
	/**
	 * Inflates the intro layout without showing it, looks up every control, and routes clicks and
	 * touches from all nine round buttons, the up button and the menu list to this activity.
	 */
	static void initView(NewMainActivity activity){
		activity.layoutInflater = LayoutInflater.from(activity);
		activity.introView = activity.layoutInflater.inflate(R.layout.introductory, null);
		
		activity.scenicOverviewView = (CircleImageView) activity.findViewById(R.id.iv_scenic_overview);
		activity.pocketGuideView = (CircleImageView) activity.findViewById(R.id.iv_pocket_guide);
		activity.discountTicketsView = (CircleImageView) activity.findViewById(R.id.iv_discount_tickets);
		activity.localProductsView = (CircleImageView) activity.findViewById(R.id.iv_local_products);
		activity.trafficServiceView = (CircleImageView) activity.findViewById(R.id.iv_traffic_service);
		activity.offlineView = (CircleImageView) activity.findViewById(R.id.iv_offline);
		activity.contactAreaView = (CircleImageView) activity.findViewById(R.id.iv_contact_area);
		activity.userMenuView = (CircleImageView) activity.findViewById(R.id.iv_menu_user);
		activity.setMoreView = (CircleImageView) activity.findViewById(R.id.iv_set_more);
		
		// Each round button gets both listeners: onTouch dims it while pressed and onClick picks
		// the action by view id.
		activity.scenicOverviewView.setOnClickListener(activity);
		activity.pocketGuideView.setOnClickListener(activity);
		activity.discountTicketsView.setOnClickListener(activity);
		activity.localProductsView.setOnClickListener(activity);
		activity.trafficServiceView.setOnClickListener(activity);
		activity.offlineView.setOnClickListener(activity);
		activity.contactAreaView.setOnClickListener(activity);
		activity.userMenuView.setOnClickListener(activity);
		activity.setMoreView.setOnClickListener(activity);
		
		activity.scenicOverviewView.setOnTouchListener(activity);
		activity.pocketGuideView.setOnTouchListener(activity);
		activity.discountTicketsView.setOnTouchListener(activity);
		activity.localProductsView.setOnTouchListener(activity);
		activity.trafficServiceView.setOnTouchListener(activity);
		activity.offlineView.setOnTouchListener(activity);
		activity.contactAreaView.setOnTouchListener(activity);
		activity.userMenuView.setOnTouchListener(activity);
		activity.setMoreView.setOnTouchListener(activity);
		
		activity.loginRegisterText = (TextView) activity.findViewById(R.id.tv_login_register);
		activity.slidingMenu = (SlidingLayer) activity.findViewById(R.id.slidingLayer1);
		activity.upButton = (ImageButton) activity.findViewById(R.id.ibt_up);
		activity.upButton.setOnClickListener(activity);
		activity.mapView = (MapView) activity.findViewById(R.id.map_area);
		((ListView) activity.findViewById(R.id.lv_menu)).setOnItemClickListener(activity);
		
		// Any login state other than 2 shows the user text and loads the small avatar saved in
		// preferences, with the not-logged-in icon as default and error image.
		if(activity.accountManager.getLoginState()!=2){
			activity.loginRegisterText.setText(R.string.user);
			activity.userMenuView.setDefaultImageResId(R.drawable.icon_menu_notlogin);
			activity.userMenuView.setImageUrl(activity.preferenceHelper.getPref("avatar_small"), activity.networkRequester.getImageLoader());
			activity.userMenuView.setErrorImageResId(R.drawable.icon_menu_notlogin);
		}
		
		View hongfengView = activity.findViewById(R.id.view_hongfeng);
		View rightView = activity.findViewById(R.id.linear_right);
		// Both listeners run just before the next draw, when the views have been laid out, and
		// each receives the activity plus the view it needs.
		rightView.getViewTreeObserver().addOnPreDrawListener(new NewMainLayoutPreDrawListener(activity, rightView));
		activity.offlineView.getViewTreeObserver().addOnPreDrawListener(new NewMainTagPreDrawListener(activity, hongfengView));
	}
	
	/**
	 * Docks the sliding layer to the bottom of the parent, full width and as tall as the
	 * layer_width dimension, and starts it closed.
	 */
	static void initSlidingLayer(NewMainActivity activity){
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.slidingMenu.getLayoutParams();
		activity.slidingMenu.setStickTo(-5);
		// The rule is added to the existing layout params, which are set back on the layer so the
		// new size and alignment take effect.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.layer_width);
		activity.slidingMenu.setLayoutParams(layoutParams);
		// Passing false closes the layer with no animation, so it is hidden when first drawn.
		activity.slidingMenu.closeLayer(false);
		activity.slidingMenu.setShadowDrawable(R.drawable.sidebar_shadow);
		activity.slidingMenu.setOffsetWidth(activity.getResources().getDimensionPixelOffset(R.dimen.offset_width));
		activity.slidingMenu.setOnInteractListener(new NewMainSlidingListener(activity));
	}
	
	@Override
	public final void onMarkerClick(MapMarker marker, float x, float y) {
		Log.i("tourist", x+"-->"+y);
		// Markers carry a HashMap tag with "id" and "name" strings; a marker with no tag opens
		// nothing.
		HashMap markerTag = (HashMap) marker.getTag();
		if(markerTag!=null){
			Log.i("area_id--->area_name--->type",(String) markerTag.get("id")+"--->"+(String) markerTag.get("name"));
			
			// Opens the map screen for the tapped area, passing type 0.
			Intent intent = new Intent(NewMainActivity.this,AMapActivity.class);
			intent.putExtra("area_id", (String) markerTag.get("id"));
			intent.putExtra("area_name", (String) markerTag.get("name"));
			intent.putExtra("type", 0);
			NewMainActivity.this.startActivity(intent);
		}
	}
	
	/**
	 * Loads on a new thread so the work stays off the UI thread; each call starts another thread.
	 */
	public final void loadData(){
		NewMainMapThread loadMapThread = new NewMainMapThread(this);
		loadMapThread.start();
	}
	
	/**
	 * Does nothing while areas is null, for example before the area response arrives.
	 */
	public final void loadAreaDetails(){
		if(areas!=null){
			areaDetails = new ArrayList();
			String url ;
			// The count is taken once and given to every spot listener, so each one knows how many
			// detail requests were sent.
			int size = areas.size();
			
			for(int i=0;i<size;i++){
				AreaItem areaItem = (AreaItem) areas.get(i);
				
				url = "http://203.0.113.1:8888/api/v1/areas/"+areaItem.getId();
				// Each area gets its own listener carrying that AreaItem, so answers that arrive
				// in any order still reach the right area.
				NewMainSpotListener spotListener = new NewMainSpotListener(this,areaItem,size);
				NewMainRetryErrorListener errorListener = new NewMainRetryErrorListener(this);
				networkRequester.sendRequest(url, Request.Method.GET, spotListener, errorListener, null, null);
			}
		}
		
	}
	
	/**
	 * Flips the view animator to its next child in two timed halves: the current face turns away
	 * and shrinks, then the next face turns in and grows.
	 */
	public final void showFlipAnimation() {
		isAnimating = true;

        ViewAnimator mViewAnimator = (ViewAnimator) findViewById(R.id.viewFlipper);

        FlipDirection trasitionId = FlipDirection.LEFT_RIGHT;

        final View frontView = mViewAnimator.getCurrentView();

        final int currentChild = mViewAnimator.getDisplayedChild();
        // The modulo wraps around: with 2 children and child 1 showing, next is (1 + 1) % 2 = 0.
        final int nextChild = (currentChild + 1) % mViewAnimator.getChildCount();

        View checkView = mViewAnimator.getChildAt(nextChild);

        // When the index wraps back to a lower child, the flip turns the other way, so with 2
        // children flipping from 1 to 0 uses the opposite of LEFT_RIGHT.
        if(nextChild < currentChild) {
            trasitionId = trasitionId.opposite();
        }

        Animation[] animations = new Animation[2];

          // create the first half of the animation
          FlipAnimation flipAnimation =
                  new FlipAnimation(FlipDirection.firstViewStartDegree(), trasitionId.firstViewEndDegree(), frontView.getWidth()/2.0f, frontView.getHeight()/2.0f, ScaleMode.SCALE_DOWN);
          // Fill-after keeps each half at its end angle instead of jumping back when it stops.
          flipAnimation.setDuration(500);
          flipAnimation.setFillAfter(true);
          flipAnimation.setInterpolator(new AccelerateInterpolator());

          // Axis 0 is used for vertical flips and axis 1 for horizontal ones; the same check is
          // repeated for the second half.
          if(trasitionId == FlipDirection.BOTTOM_TOP || trasitionId == FlipDirection.TOP_BOTTOM) {
              flipAnimation.setRotationAxis(0);
          } else {
              flipAnimation.setRotationAxis(1);
          }

          AnimationSet outAnimation = new AnimationSet(true);
          outAnimation.addAnimation(flipAnimation);
          animations[0] = outAnimation;


        //create the animation that shows the second half of the animation
        FlipAnimation flipAnimation2 =
              new FlipAnimation(trasitionId.secondViewStartDegree(), FlipDirection.secondViewEndDegree(), frontView.getWidth()/2.0f, frontView.getHeight()/2.0f, ScaleMode.SCALE_UP);
        flipAnimation2.setDuration(500);
        flipAnimation2.setFillAfter(true);
        flipAnimation2.setInterpolator(new AccelerateInterpolator());
        // The 500 ms offset matches the first half's 500 ms duration, so the incoming face starts
        // turning just as the outgoing one finishes, for about one second in total.
        flipAnimation2.setStartOffset(500);

        if(trasitionId == FlipDirection.BOTTOM_TOP || trasitionId == FlipDirection.TOP_BOTTOM) {
            flipAnimation2.setRotationAxis(0);
        } else {
            flipAnimation2.setRotationAxis(1);
        }

        AnimationSet inAnimation = new AnimationSet(true);
        inAnimation.addAnimation(flipAnimation2);

        animations[1] = inAnimation;

        // The animations must be set before showNext, which plays them.
        mViewAnimator.setOutAnimation(animations[0]);
        mViewAnimator.setInAnimation(animations[1]);

        mViewAnimator.showNext();
        
        //set touch listener
        View scenicSpotView = findViewById(R.id.iv_offline_hongfeng);
        // Attached after the flip so the newly shown view uses the same dimming on touch and
        // routes taps to the iv_offline_hongfeng case in onClick.
        scenicSpotView.setOnClickListener(this);
        scenicSpotView.setOnTouchListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every startActivityForResult call here uses startRequestCode.
		if(requestCode ==startRequestCode){
			// Login state 2 resets the menu to the login/register text and icon; any other state
			// shows the saved small avatar.
			if(accountManager.getLoginState()==2){
				
				loginRegisterText.setText(R.string.login_register);
				userMenuView.setDefaultImageResId(R.drawable.icon_menu_login_register);
				userMenuView.setErrorImageResId(R.drawable.icon_menu_login_register);
				userMenuView.setImageUrl("", networkRequester.getImageLoader());
			}else{
				loginRegisterText.setText(R.string.user);
				userMenuView.setDefaultImageResId(R.drawable.icon_menu_notlogin);
				String avatarSmall = preferenceHelper.getPref("avatar_small");
				userMenuView.setImageUrl(avatarSmall, networkRequester.getImageLoader());
				userMenuView.setErrorImageResId(R.drawable.icon_menu_notlogin);
			}
		}
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
	
	}
	

	@Override
	protected void onResume(){
		super.onResume();
		if(loginRegisterText!=null && userMenuView!=null){
			
			if(accountManager.getLoginState()!=2){
				loginRegisterText.setText(R.string.user);
				userMenuView.setDefaultImageResId(R.drawable.icon_menu_notlogin);
				String avatarSmall = preferenceHelper.getPref("avatar_small");
				userMenuView.setImageUrl(avatarSmall, networkRequester.getImageLoader());
				userMenuView.setErrorImageResId(R.drawable.icon_menu_notlogin);
			}
		
		}
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    boolean result; 
	    switch (keyCode){ 
	        case KeyEvent.KEYCODE_BACK: { 
	            // close the sliding layer first if it is open
	            if(null!=slidingMenu&&slidingMenu.isOpened()){
	            	slidingMenu.closeLayer(true);
	            	result = true;
	            }else{
	            	result = super.onKeyDown(keyCode, event); 
	            }
	            break; 
	        }
	        default: 
	            result = super.onKeyDown(keyCode, event); 
	            break; 
	    } 
	    return result; 
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		finish();
		
		return true;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		if(view instanceof CircleImageView){
			CircleImageView circleImageView = (CircleImageView) view;
			
			if(action==MotionEvent.ACTION_DOWN){
				slidingMenu.onChildTouched(view);
				// Pressing dims the button background to alpha 100 of 255, about 39 percent
				// opacity, and lets the sliding layer know which child was touched; releasing sets
				// it back to full 255.
				circleImageView.getBackground().setAlpha(100);
				Log.i("ACTION_DOWN", circleImageView.getBackground()+"ACTION_DOWN");
			}else if(action==MotionEvent.ACTION_UP){
				circleImageView.getBackground().setAlpha(255);
				Log.i("ACTION_UP", "ACTION_UP");
			}
		}
		
		return false;
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch(view.getId()){
		
		case  R.id.iv_left:
			// Counts as Wi-Fi only when there is an active network, it is connected, and its type
			// name equals "WIFI" ignoring case.
			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        boolean isWifi = false;
			NetworkInfo currentNetInfo = connManager.getActiveNetworkInfo();
	        if (currentNetInfo != null && currentNetInfo.isConnected()) {
	            if (currentNetInfo.getTypeName().equalsIgnoreCase("WIFI")) {
	            	isWifi = true;
	            }
	        }
	        
	        if(isWifi){
		    	intent = new Intent(this,WebActivity.class);
		    	intent.putExtra("web_url", "http://203.0.113.1:8888/statics/uploadings");
		    	intent.putExtra("title", getString(R.string.free_wifi));
		    	intent.putExtra("isCacheEnable", false);
		    	this.startActivity(intent);
		    }else{
		    	Crouton.makeText(this, R.string.connetion_wifi, Style.ALERT).show();
		    }
			break;
		case R.id.iv_right:
			intent = new Intent(this,NotificationActivity.class);
			startActivityForResult(intent,startRequestCode);
			break;
		case R.id.ibt_up:
			// Toggles the sliding layer, animating both opening and closing.
			if(!slidingMenu.isOpened()){
				slidingMenu.openLayer(true);
			}else{
				if(slidingMenu.isOpened()){
    				slidingMenu.closeLayer(true);
            	}
			}
			break;
			
		case R.id.iv_scenic_overview:
			// The guard avoids reading index 0 of a list that is null or empty; the same check
			// appears in most cases below.
			if(areas!=null&&!areas.isEmpty()){
				intent = new Intent(NewMainActivity.this, AreaChildrenActivity.class);
				intent.putParcelableArrayListExtra("areas", ((AreaItem) areas.get(0)).getChildren());
				startActivity(intent);
			}
			break;
			
		case R.id.iv_local_products:
			if(areas!=null&&!areas.isEmpty()){
				AreaItem area = (AreaItem) areas.get(0);
				if(area==null)
					return;
				
				intent = new Intent(NewMainActivity.this,ProductActivity.class);
				intent.putExtra("product_type", 4);
				intent.putExtra("area_id", ((AreaItem)areas.get(0)).getId());
				startActivity(intent);
			}
			break;
		case R.id.iv_contact_area:
			intent = new Intent(NewMainActivity.this,CallActivity.class);
			startActivity(intent);
			break;
			
		case R.id.iv_pocket_guide:
			intent = new Intent(NewMainActivity.this,PortableGuideActivity.class);
			// A key missing from areaExtras puts a null extra, and the guide opens anyway.
			intent.putExtra("area_yuelu", (Serializable)areaExtras.get("area_yuelu"));
			intent.putExtra("area_juzizhou", (Serializable)areaExtras.get("area_juzizhou"));
			startActivity(intent);
			break;
			
		case R.id.iv_traffic_service:
			if(areas!=null&&!areas.isEmpty()){
				AreaItem area = (AreaItem) areas.get(0);
				if(area==null)
					return;
				intent = new Intent(NewMainActivity.this,WebActivity.class);
				intent.putExtra("title", getResources().getString(R.string.traffic_service));
				// Passes the area's traffic text as the page body rather than a URL, so the web
				// screen shows it as content.
				intent.putExtra("web_body", ((AreaItem)areas.get(0)).getTraffic());
				startActivity(intent);
			}
			break;
		
		case R.id.iv_menu_user:
			// Opens the account screen for any login state other than 2 and the login screen for
			// state 2, matching the texts set in initView and onActivityResult.
			if(accountManager.getLoginState()!=2){
		    	intent = new Intent(this,UserAccountActivity.class);
			}else{
				intent = new Intent(this,LoginActivity.class);
			}
			startActivityForResult(intent,startRequestCode);
			break;
		
		case R.id.iv_discount_tickets:
			if(areas!=null&&!areas.isEmpty()){
				intent = new Intent(NewMainActivity.this, TicketsActivity.class);
				intent.putExtra("area_id", ((AreaItem) areas.get(0)).getId());
				// The tickets screen is opened with type 100 here and type 200 for both offline
				// buttons below.
				intent.putExtra("type", 100);
				startActivityForResult(intent,startRequestCode);
			}
			break;
		case R.id.iv_set_more:
			intent = new Intent(NewMainActivity.this, SettingActivity.class);
			startActivityForResult(intent, startRequestCode);
			break;
		case R.id.view_reload:
			// Hides the reload view before asking again, so a failed retry can show it once more.
			hideReload();
			loadAreas();
			break;
		// iv_offline and iv_offline_hongfeng run the same steps, so both open the type 200 tickets
		// screen for the first area.
		case R.id.iv_offline:
			if(areas!=null&&!areas.isEmpty()){
				
				AreaItem area = (AreaItem) areas.get(0);
				if(area==null)
					return;
					
				intent = new Intent(NewMainActivity.this, TicketsActivity.class);
				intent.putExtra("area_id", ((AreaItem) areas.get(0)).getId());
				intent.putExtra("type", 200);
				startActivityForResult(intent,startRequestCode);
			}
			break;
			
		// This id is wired to this activity only once showFlipAnimation has run.
		case R.id.iv_offline_hongfeng:
			if(areas!=null&&!areas.isEmpty()){
				
				AreaItem area = (AreaItem) areas.get(0);
				if(area==null)
					return;
					
				intent = new Intent(NewMainActivity.this, TicketsActivity.class);
				intent.putExtra("area_id", ((AreaItem) areas.get(0)).getId());
				intent.putExtra("type", 200);
				startActivityForResult(intent,startRequestCode);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = null;
		
		// Positions 0 to 8 are handled; any other position does nothing.
		switch(position){
		case 0:
			if(areas!=null&&!areas.isEmpty()){
				intent = new Intent(NewMainActivity.this,WebActivity.class);
				intent.putExtra("title", getResources().getString(R.string.spot_introu));
				intent.putExtra("web_body", ((AreaItem)areas.get(0)).getDescription());
				startActivity(intent);
			}
			
			break;
			
		case 1:
			if(areas!=null&&!areas.isEmpty()){
				AreaItem area = (AreaItem) areas.get(0);
				if(area==null)
					return;
				
				intent = new Intent(NewMainActivity.this,WebActivity.class);
				intent.putExtra("title", getResources().getString(R.string.traffic_service));
				intent.putExtra("web_body", ((AreaItem)areas.get(0)).getTraffic());
				startActivity(intent);
			}
			break;
		case 2:
			if(areas!=null&&!areas.isEmpty()){
				intent = new Intent(NewMainActivity.this,ProductActivity.class);
				// Row 2 asks for product type 3, while row 3 and the local products button ask for
				// type 4.
				intent.putExtra("product_type", 3);
				intent.putExtra("area_id", ((AreaItem)areas.get(0)).getId());
				startActivity(intent);
			}
			break;
		
		case 3:
			if(areas!=null&&!areas.isEmpty()){
				AreaItem area = (AreaItem) areas.get(0);
				if(area==null)
					return;
				
				intent = new Intent(NewMainActivity.this,ProductActivity.class);
				intent.putExtra("product_type", 4);
				intent.putExtra("area_id", ((AreaItem)areas.get(0)).getId());
				startActivity(intent);
			}
			break;
			
		case 4:
			intent = new Intent(NewMainActivity.this,TouristMapActivity.class);
			startActivity(intent);
			
			break;
			
		case 5:
			if(areas!=null&&!areas.isEmpty()){
				AreaItem area = (AreaItem) areas.get(0);
				if(area==null)
					return;
				
				intent = new Intent(NewMainActivity.this,EventActivity.class);
				intent.putExtra("area_id", ((AreaItem) areas.get(0)).getId());
				startActivity(intent);
			}
			break;
			
		case 6:
			intent = new Intent(NewMainActivity.this,CallActivity.class);
			startActivity(intent);
			break;
			
		case 7:
			// Mirrors the iv_menu_user button: state 2 opens the login screen and any other state
			// opens the account screen, both with the shared request code.
			if(accountManager.getLoginState()==2){
		    	intent = new Intent(this,LoginActivity.class);
			}else{
				intent = new Intent(this,UserAccountActivity.class);
			}
			startActivityForResult(intent,startRequestCode);
			break;
			
		case 8:
			intent = new Intent(NewMainActivity.this, SettingActivity.class);
			startActivityForResult(intent, startRequestCode);
			break;
			
		}
	}
}
