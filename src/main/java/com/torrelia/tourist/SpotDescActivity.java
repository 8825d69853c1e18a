/*
 * Shows the details of one scenic spot and lets the user comment on it, like it, share it and
 * download its offline tour. onCreate checks the intent extras, then calls loadSpot either
 * directly or through AuthManager.checkLogin. The request listeners are handed this activity.
 * initViews fills every view from spotBean, so it must run only after spotBean has been set. It
 * also registers a broadcast receiver for download updates, which onDestroy removes. Offline
 * packages are tracked as DownloadThread objects in the application's queue, keyed by URL.
 * bindDownloadTask and handleOffline read that queue, and DownLoaderService starts any new
 * download.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;
import com.torrelia.tourist.adapter.ViewPagerAdapter;
import com.torrelia.tourist.bean.Itinerary;
import com.torrelia.tourist.bean.Restaurant;
import com.torrelia.tourist.download.DownLoaderService;
import com.torrelia.tourist.download.DownloadThread;
import com.torrelia.tourist.download.MyApplication;
import com.torrelia.tourist.util.AuthManager;
import com.torrelia.tourist.util.NetworkUtil;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.util.TimeFormatter;
import com.torrelia.tourist.view.CircleImageView;
import com.torrelia.tourist.view.FixedDurationScroller;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class SpotDescActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Bound to this activity; initViews sends it message 1 after five seconds, once the pager's
	 * scroller has been replaced.
	 */
	private Handler handler = new SpotDescHandler(this);
	
	private TextView tvSpotName,tvAreaName;
	private TextView tvShareCount;
	private TextView tvAddress;
	private TextView tvIntro;
	private TextView tvAudioTour;
	ImageView ivLike,ivDownload;
	
	ProgressBar proDownload;
	
	private LinearLayout linearComment;
	
	ScrollView scrollView;
	
	private String spotName,areaName;
	private int spotId;
	
	private LayoutInflater inflater;
	Restaurant spotBean;

	private RequestManager httpClient;

	private CirclePageIndicator vpIndicator;

	private SpotDescDownloadReceiver downloadReceiver;
	
	AuthManager accountManager;
	
	ViewPager vpImage;
	/**
	 * Holds one NetworkImageView per photo, in the same order as photoUrls, so a pager index is
	 * also an index into photoUrls.
	 */
	ArrayList photoViews;
	boolean isTouching;
	private ArrayList photoUrls;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 marks a missing id. All three extras are required, otherwise only an alert is shown
		// and setContentView is never called, because it happens only in initViews.
		spotId = getIntent().getIntExtra("spot_id", -1);
		spotName = getIntent().getStringExtra("spot_name");
		areaName = getIntent().getStringExtra("area_name");
		if(spotId != -1 && spotName != null && areaName != null){
			accountManager = AuthManager.getInstance(this);
			// When getLoginState returns 2 the spot is fetched without a token; any other state
			// first goes through checkLogin with a refresh callback.
			if(accountManager.getLoginState() == 2){
				loadSpot(null);
			}else{
				accountManager.checkLogin(new SpotDescRefreshCallback(this));
			}
		}else{
			Crouton.makeText(SpotDescActivity.this, R.string.error_other, Style.ALERT)
			.show();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only after initViews has run, so this check skips unregistering a
		// receiver that was never registered.
		if(downloadReceiver != null){
			unregisterReceiver(downloadReceiver);
		}
	}
	
	/**
	 * A null token sends no headers; otherwise a Bearer Authorization header is added. httpClient
	 * is assigned here and later used by initViews, showComments and the like requests, so this
	 * must run before them.
	 */
	public final void loadSpot(String accessToken){
		httpClient = RequestManager.getInstance(this);
		HashMap headers = null;
		if(accessToken != null){
			headers = new HashMap();
			headers.put("Authorization", "Bearer " + accessToken);
		}	
		httpClient.sendRequest("http://203.0.113.10:8888/api/v1/scenic_spots/" + spotId,
				Request.Method.GET, 
				new SpotLoadListener(SpotDescActivity.this),
				new SpotDescErrorListener(SpotDescActivity.this),
				null, 
				headers);
	}
	
	public final void initViews(){	
		setContentView(R.layout.home_spot_desc);
		setTitle(spotName);
		showLeftButton();
		setLeftClickListener(SpotDescActivity.this);
		showRightText();
		setRightTextResource(R.string.share);
		setRightTextClickListener(SpotDescActivity.this);
		inflater = LayoutInflater.from(this);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		vpImage = (ViewPager) findViewById(R.id.vp_image);
		vpIndicator = (CirclePageIndicator) findViewById(R.id.vp_indicator);		
		
		TextView tvCommentCount = (TextView) findViewById(R.id.tv_comment_number);
		TextView tvCheckAll = (TextView) findViewById(R.id.tv_check_all);
		Button btnSendComment = (Button) findViewById(R.id.btn_send);
		tvSpotName = (TextView) findViewById(R.id.tv_spot_name);
		tvAreaName = (TextView) findViewById(R.id.tv_area_name);
		tvShareCount = (TextView) findViewById(R.id.tv_share_count);
		tvAddress = (TextView) findViewById(R.id.tv_spot_address);
		tvIntro = (TextView) findViewById(R.id.tv_spot_intro);
		tvAudioTour = (TextView) findViewById(R.id.tv_spot_audio);
		ivLike = (ImageView) findViewById(R.id.iv_like);
		ivDownload = (ImageView) findViewById(R.id.btn_download);
		proDownload = (ProgressBar) findViewById(R.id.pro_download);
		linearComment = (LinearLayout) findViewById(R.id.linear_comment);
		
		photoViews = new ArrayList();
		// Each photo is a map whose "large" URL feeds both the pager image and the gallery list.
		// If getPhotos returns null, the pager gets an empty list and photoUrls stays null, which
		// onClick checks before opening the gallery.
		ArrayList list = spotBean.getPhotos();
		if(list != null){
			photoUrls = new ArrayList();
			for(Object item : list){
				HashMap photo = (HashMap) item;
				photoUrls.add((String) photo.get("large"));
				NetworkImageView ivPhoto = (NetworkImageView) inflater.inflate(R.layout.home_vp_item, null);
				ivPhoto.setDefaultImageResId(R.drawable.icon_image_default);			
				ivPhoto.setErrorImageResId(R.drawable.icon_image_error);
				ivPhoto.setImageUrl((String) photo.get("large"), httpClient.getImageLoader());
				ivPhoto.setOnClickListener(SpotDescActivity.this);
				photoViews.add(ivPhoto);
			}
		}
		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(photoViews);
		vpImage.setAdapter(vpAdapter);
		
		vpIndicator.setViewPager(vpImage);
		ivDownload.setOnClickListener(SpotDescActivity.this);
		tvSpotName.setText(spotName);
		tvAreaName.setText(areaName);
		tvCommentCount.setText(spotBean.getReviewCount() + getResources().getString(R.string.comment_number));
		tvCheckAll.setOnClickListener(this);
		btnSendComment.setOnClickListener(this);
		// Builds HTML so the count is drawn in green and the label after it in grey.
		String shareCount = "<font color= '#77BB5A'>" + spotBean.getShareCount() + "</font>" +
				"<font color='#808080'>" + getResources().getString(R.string.share_count) + "</font>";
		tvShareCount.setText(Html.fromHtml(shareCount));
		tvAddress.setText(spotBean.getAddress());
		tvIntro.setText(spotBean.getDescription());
		
		// The audio row is hidden when the spot has no attributes at all; its click handler still
		// checks for an "on_line" URL.
		if(spotBean.getAttributes() == null){
			findViewById(R.id.rela_spot_audio).setVisibility(View.GONE);
		}
		
		tvAudioTour.setOnClickListener(SpotDescActivity.this);
		tvIntro.setOnClickListener(SpotDescActivity.this);
		tvShareCount.setOnClickListener(SpotDescActivity.this);
		
		ivLike.setOnClickListener(SpotDescActivity.this);
		if(spotBean.isFavorite()){
			ivLike.setImageResource(R.drawable.icon_heart_red);
		}
		
		// A download is bound only when an "off_line" URL exists. The "version" string must then
		// parse as an int, or parseInt throws here.
		HashMap spotAttrs = spotBean.getAttributes();
		if(spotAttrs != null && spotAttrs.get("off_line") != null){
			bindDownloadTask((String)spotAttrs.get("off_line")
					, Integer.parseInt((String)spotAttrs.get("version")));
		}
		
		// The receiver listens for the "downloader_receiver" broadcast action.
		downloadReceiver = new SpotDescDownloadReceiver(this);
		IntentFilter filter = new IntentFilter("downloader_receiver");
		registerReceiver(downloadReceiver, filter);
		vpImage.setOnTouchListener(new ImagePagerTouchListener(this));
		showComments();	
		
		// Swaps ViewPager's private mScroller for a FixedDurationScroller through reflection. If
		// the field lookup or the set fails, the exception is printed and message 1 is never sent,
		// because the send sits inside the same try.
		try {  
            Field mField;  
            mField = ViewPager.class.getDeclaredField("mScroller");  
            mField.setAccessible(true);  
            FixedDurationScroller mScroller = new FixedDurationScroller(vpImage.getContext(), new LinearInterpolator());  
            mField.set(vpImage, mScroller);  
            handler.sendEmptyMessageDelayed(1, 5000L);
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
	}
	
	/**
	 * 初始化评论列表项
	 */
	public final void showComments(){
		// Returns early when there is no bean or no comment list. removeAllViews lets a second
		// call rebuild the list instead of appending duplicates.
		if(spotBean == null || spotBean.getComments() == null){
			return;
		}
		linearComment.removeAllViews();
		for(Itinerary item : (ArrayList<Itinerary>)spotBean.getComments()){

			View itemLayout = inflater.inflate(R.layout.comment_lv_item, null);
			CircleImageView civHead = (CircleImageView) itemLayout.findViewById(R.id.iv_head);
			TextView tvName = (TextView) itemLayout.findViewById(R.id.tv_name);
			TextView tvTime = (TextView) itemLayout.findViewById(R.id.tv_time);
			TextView tvContent = (TextView) itemLayout.findViewById(R.id.tv_content);
			
			// Uses the "medium" avatar URL. With no avatars an empty URL is set, which makes
			// Volley's NetworkImageView show the default image.
			HashMap headPicUrls = item.getDetail().getAvatars();
			if(headPicUrls != null){
				civHead.setDefaultImageResId(R.drawable.icon_image_default);
				civHead.setImageUrl((String)headPicUrls.get("medium"), httpClient.getImageLoader());
				civHead.setErrorImageResId(R.drawable.icon_image_error);
			}else{
				civHead.setDefaultImageResId(R.drawable.icon_image_default);
				civHead.setImageUrl("", httpClient.getImageLoader());
				civHead.setErrorImageResId(R.drawable.icon_image_error);
			}
			
			// Appending an empty string turns any name value, including null, into text.
			tvName.setText(item.getDetail().getName() + "");
			tvContent.setText(item.getTitle());
			
			String cTime = TimeFormatter.formatTimestamp(this, item.getStartTime());			
			tvTime.setText(cTime);
			// Adds a one-pixel divider view after every comment row.
			View line = new View(this);
			line.setBackgroundResource(R.drawable.line_1px);
			linearComment.addView(itemLayout);
			linearComment.addView(line);
		}
		
	}
	
	/**
	 * When a thread for the URL already exists, state 0 pauses it, state 2 resubmits it to the
	 * queue, and state 3 opens the downloaded vtour index.html in WebActivity; other states do
	 * nothing. With no thread, DownLoaderService is started with action 1, but only if external
	 * storage is mounted.
	 */
	public final void handleOffline(){
		HashMap spotAttrs = spotBean.getAttributes();
		if(spotAttrs != null && spotAttrs.get("off_line") != null){
			String url = (String)spotAttrs.get("off_line");
			MyApplication application = (MyApplication) getApplication();
			DownloadThread dThread =  application.getQueue().findTask(url);
			if(dThread != null){
				int status = dThread.getTask().getState();
				if(status == 0){
					dThread.pause();
				}else if(status == 2){
					application.getQueue().submit(dThread);
				}else if(status == 3){
					Intent intent = new Intent(SpotDescActivity.this, 
							WebActivity.class);
					// The path is appended straight onto getDir, which relies on the directory
					// ending in "/", as the one built for new downloads does.
					intent.putExtra("file_path", dThread.getTask().getDir() + "vtour/index.html");
					intent.putExtra("title", spotName);
					startActivity(intent);
				}
			}else{
				if(Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)){
					Intent i = new Intent(SpotDescActivity.this, DownLoaderService.class);
					i.putExtra("task_action", 1);
					i.putExtra("file_url", 
							   (String)spotAttrs.get("off_line"));
					// The current time in milliseconds names the folder, so each new download gets
					// its own directory under the external cache.
					i.putExtra("file_dir", getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + "/");
					i.putExtra("version", 
							Integer.parseInt((String)spotAttrs.get("version")));
					startService(i);
				}else{
					Crouton.makeText(SpotDescActivity.this, R.string.error_unfound_sdcard, Style.ALERT)
					.show();
				}
			}
		}
	}
	
	/**
	 * Acts only when the queue already holds a thread for the URL and version is not -1. A version
	 * different from the task's shows a dialog offering a fresh download. The download icon and
	 * progress bar are then synced to the task, and a listener is attached so later progress
	 * updates these views.
	 */
	public final void bindDownloadTask(String offlineURL, int version){
		MyApplication application = (MyApplication) getApplication();
		DownloadThread dThread =  application.getQueue().findTask(offlineURL);
		if(dThread != null 
				&& version != -1){	
			if(dThread.getTask().getVersion() != version){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.hint);
				builder.setMessage(String.format(getString(R.string.new_full_view), spotName));			
				// Download sits on the negative button and cancel on the positive one, so their
				// on-screen order follows the platform's negative/positive placement.
				builder.setNegativeButton(R.string.download, new DownloadConfirmListener(SpotDescActivity.this, dThread, application));
				builder.setPositiveButton(R.string.cancel, new DownloadCancelListener(SpotDescActivity.this));
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			
			switch (dThread.getTask().getState()) {
			case 2:
				ivDownload.setImageResource(R.drawable.icon_download_start);
				break;
			case 3:
				ivDownload.setImageResource(R.drawable.icon_download_complete);
				break;
			case 0:
				ivDownload.setImageResource(R.drawable.icon_download_pause);
				break;
			}
			// The bar's maximum is the task length and its progress the downloaded length, so both
			// are in the same unit.
			proDownload.setMax(dThread.getTask().getLength());
			proDownload.setProgress(dThread.getTask().getDownedLen());
			dThread.setListener(new DownloadProgressListener(SpotDescActivity.this, dThread));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
			case R.id.tv_right:
				intent = new Intent(SpotDescActivity.this, EditShareActivity.class);
				intent.putExtra("spot_id", spotId);
				// Sends the name from spotBean, while the screen title uses the spotName extra.
				intent.putExtra("spot_name", spotBean.getName());
				intent.putExtra("area_name", areaName);
				startActivity(intent);
				break;
			// Both comment buttons use request code 1, so a successful return reloads the spot;
			// only the send button passes editview_focus.
			case R.id.btn_send:
				intent = new Intent(SpotDescActivity.this, CommentActivity.class);
				intent.putExtra("commentable_id", spotId);
				intent.putExtra("comment_type", "scenic_spots");
				intent.putExtra("editview_focus",0);
				startActivityForResult(intent,  1);
				break;
			case R.id.tv_check_all:
				intent = new Intent(SpotDescActivity.this, CommentActivity.class);
				intent.putExtra("commentable_id", spotId);
				intent.putExtra("comment_type", "scenic_spots");	
				startActivityForResult(intent,  1);
				break;
			case R.id.tv_share_count:
				intent = new Intent(SpotDescActivity.this, UserShareActivity.class);
				intent.putExtra("spot_id", spotId);
				intent.putExtra("statuses_type", 0);			
				intent.putExtra("spot_name", spotBean.getName());
				intent.putExtra("area_name", areaName);
				startActivity(intent);
				break;
			// Liking needs a loaded bean and a network connection; the actual like or unlike
			// request is sent later, through the login callback.
			case R.id.iv_like:
				if (spotBean != null) {
					if (!NetworkUtil.isNetworkAvailable(this)) {
						Crouton.cancelAllCroutons();
						Crouton
						.makeText(SpotDescActivity.this, 
								R.string.error_network_connect,
								Style.ALERT).show();
					} else {
						accountManager.checkLogin(new SpotDescLoginCallback(SpotDescActivity.this));						
					}
				}
				break;
			case R.id.tv_spot_audio:
				// Opens the "on_line" attribute URL in WebActivity, titled with the spot name.
				HashMap offline = spotBean.getAttributes();
				if(offline != null && offline.get("on_line") != null){
					String url = (String) offline.get("on_line");
					Intent i = new Intent(SpotDescActivity.this, WebActivity.class);
					i.putExtra("web_url",url);
					i.putExtra("title", spotName);
					startActivity(i);
				}
				break;
			case R.id.btn_download:
				handleOffline();
				break;
			case R.id.tv_spot_intro:
				intent = new  Intent(SpotDescActivity.this, SpotDescIntroAcitivity.class);
				intent.putExtra("spot_name", spotBean.getName());
				intent.putExtra("intro", spotBean.getDescription());
				startActivity(intent);
				break;
			case R.id.net_photo:
				// photoUrls is null when the spot had no photos. The gallery opens at the pager's
				// current page.
				if(photoUrls != null && !photoUrls.isEmpty()
						&& vpImage != null){
					intent = new Intent(this, PhotoGalleryActivity.class);
					intent.putExtra("photos", photoUrls);
					intent.putExtra("position", vpImage.getCurrentItem());
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("tourist","requestCode--"+requestCode+"resultCode--"+resultCode);
		// Only RESULT_OK results act. Code 1 refetches the spot without an auth header through
		// SpotDescListListener. Code 100 sends unlike or like depending on the bean's current
		// favorite flag.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				httpClient.sendRequest("http://203.0.113.10:8888/api/v1/scenic_spots/" + spotId,
						Request.Method.GET, 
						new SpotDescListListener(SpotDescActivity.this),
						new SpotDescErrorListener(SpotDescActivity.this),
						null, 
						null);	
			} else if(requestCode == 100) {
				if (spotBean != null) {
					if (spotBean.isFavorite()) {
						unlikeSpot(accountManager.getAccessToken(),
								spotBean.getId(), "scenic_spots");
					} else {
						likeSpot(accountManager.getAccessToken(), spotBean.getId(), "scenic_spots");
					}
				}
			}
		}
	}
	
	/**
	 * POSTs act=like to the likes endpoint built from type and id, with the token as a Bearer
	 * header.
	 */
	public final void likeSpot(String token, int id, String type) {

		HashMap postParams = new HashMap();
		postParams.put("act", "like");
		
		HashMap headers = new HashMap();
		headers.put("Authorization", "Bearer " + token);

		httpClient.sendRequest("http://203.0.113.10:8888/api/v1/likes/"
				+type+"/" + id, Request.Method.POST, 
				new SpotDescFavoriteListener(this),
				new LikeErrorListener(this), 
				postParams, 
				headers);
	}
	
	/**
	 * Same request as likeSpot but with act=unlike and its own success and error listeners.
	 */
	public final void unlikeSpot(String token, int id, String type) {
		HashMap postParams = new HashMap();
		postParams.put("act", "unlike");
		
		HashMap headers = new HashMap();
		headers.put("Authorization", "Bearer " + token);
		httpClient.sendRequest("http://203.0.113.10:8888/api/v1/likes/" +type+"/" + id, Request.Method.POST,
				new UnlikeSuccessListener(SpotDescActivity.this),
				new UnlikeErrorListener(SpotDescActivity.this), 
				postParams, 
				headers);
	}
}
