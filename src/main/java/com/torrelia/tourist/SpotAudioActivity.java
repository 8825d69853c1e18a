/*
 * Shows a scenic spot's map and plays review audio in popups. onCreate builds the screen and
 * requests the spot's rooms only when a "spot_id" extra is present. Tapping a map marker opens a
 * reused popup with the Review stored in the marker tag and a new AudioPlayer for its audio URL; a
 * text view in the layout then toggles play and pause. The right action-bar icon toggles a
 * full-screen rooms list. downloadFile copies a URL into the cache directory and reports progress
 * to SpotAudioHandler through handler. The pause and destroy callbacks pause and release the
 * current player.
 */
package com.torrelia.tourist;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.torrelia.tourist.adapter.SpotAudioRoomAdapter;
import com.torrelia.tourist.audio.AudioPlayer;
import com.torrelia.tourist.bean.Review;
import com.torrelia.tourist.bean.Tour;
import com.torrelia.tourist.map.MapMarker;
import com.torrelia.tourist.map.MapView;
import com.torrelia.tourist.map.MarkerClickListener;
import com.torrelia.tourist.util.DensityUtil;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.view.RoundProgressBar;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class SpotAudioActivity extends BaseActivity implements View.OnClickListener, MarkerClickListener {

	private View rootView;
	private int spotId;
	private String spotName;
	private LayoutInflater inflater;
	
	MapView mapView;
	Tour room;
	RoundProgressBar progressBar;
	
	String caption;
	private String audioUrl;
	PopupWindow spotPopup;
	AudioPlayer audioPlayer;

	PopupWindow roomsPopup;
	/**
	 * The rooms adapter is built from this reference the first time the rooms popup is created and
	 * is never rebuilt afterwards.
	 */
	ArrayList rooms;
	
	private RequestManager apiClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		spotId = getIntent().getIntExtra("spot_id", -1);
		spotName = getIntent().getStringExtra("spot_name");
		// Without a spot id nothing is inflated or wired, so the views, inflater and apiClient
		// stay null.
		if (spotId != -1) {
			inflater = LayoutInflater.from(this);
			rootView = inflater.inflate(R.layout.activity_spot_audio, null);
			setContentView(rootView);
			
			mapView = (MapView) findViewById(R.id.mp_spot);
			progressBar = (RoundProgressBar) findViewById(R.id.rpb_pic);
			
			apiClient = RequestManager.getInstance(this);
			
			this.initActionBar();
			this.setTitle(spotName);
			this.setLeftClickListener(this);
			
			loadRooms();
		}
	}
	
	@Override
	public final void onMarkerClick(MapMarker marker, float x, float y) {
		// A popup already showing is closed before it is shown again with the new marker's data.
		if (spotPopup != null && spotPopup.isShowing()) {
			spotPopup.dismiss();
		}
		
		// A fixed popup size of 240 by 280 dp, converted to pixels for the current screen density.
		int width = DensityUtil.dip2px(this, 240.0F);
		int height = DensityUtil.dip2px(this, 280.0F);
		
		View view;
		// Only the first tap inflates the popup; later taps reuse the same window and content
		// view.
		if (spotPopup == null) {
			view = inflater.inflate(R.layout.spot_audio_popup, null);
			spotPopup = new PopupWindow(view, width, height);
			spotPopup.setOutsideTouchable(false);
			spotPopup.setBackgroundDrawable(new ColorDrawable());
			spotPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		}
		else {
			view = spotPopup.getContentView();
		}
		
		spotPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		
		TextView nameView = (TextView) view.findViewById(R.id.tv_name);
		TextView descView = (TextView) view.findViewById(R.id.tv_desc);
		Button btnClose = (Button) view.findViewById(R.id.btn_close);
		
		// The marker tag must be a Review. getDescription fills the description text and getAudioUrl
		// is used as the audio URL.
		Review review = (Review) marker.getTag();
		nameView.setText(review.getName());
		descView.setText(review.getDescription());
		
		// Each tap creates a new player bound to the popup view and stores it in audioPlayer,
		// which onClick and the lifecycle methods then act on.
		audioPlayer = new AudioPlayer(this, view);
		audioPlayer.setLoadingView(view.findViewById(R.id.pro_loading));
		// May be null; onClick checks it to decide between the error message and play/pause.
		audioUrl = review.getAudioUrl();
		if (this.audioUrl != null)
			Log.i("tourist", this.audioUrl);
		audioPlayer.setSource(audioUrl);
		
		btnClose.setOnClickListener(new PopupCloseClickListener(this));
		spotPopup.setOnDismissListener(new PopupDismissListener(this));
		
		// The tap coordinates are only logged.
		Log.d("tourist", new StringBuilder(String.valueOf(x)).append("-->").append(y).toString());
	}
	
	// Downloads into the cache dir; handler gets 1 = total size, 2 = bytes read, 3 = file path, 4 = failure
	public final void downloadFile(final String urlStr) {
		// Runs blocking network and file I/O, so it must be called off the main thread; Android
		// rejects network calls made on the main thread.
		File file=null;
    	try {
    		file=new File(getCacheDir().getPath()+urlStr.substring(urlStr.lastIndexOf("/")));
    		// A file already cached is reported at once with code 3, and no network request is
    		// made.
    		if(file.exists()){
    			Message msgMessage=new Message();
				msgMessage.what=3;
				msgMessage.obj=file.getPath();
    			handler.sendMessage(msgMessage);
    			return;
    		}

    		// Writes to a ".tmp" file, so the final name appears only after a complete download. A
    		// leftover temporary file is deleted first.
    		file=new File(getCacheDir().getPath()+urlStr.substring(urlStr.lastIndexOf("/"))+".tmp");
    		if(file.exists()){
    			file.delete();
    		}

    		file.createNewFile();
    		URL url = new URL(urlStr);
    		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
    		// Only a 5-second read timeout is set; connecting uses the default.
    		httpConn.setReadTimeout(5 * 1000);
    		int responseCode=httpConn.getResponseCode();

    		// Any status other than 200 fails like a broken download (code 4).
    		if (responseCode== 200) {
    			// getContentLength gives -1 when the server sends no length, and that value is
    			// passed unchanged in code 1.
    			int amount_Size=httpConn.getContentLength();

    			Message msgMessage=new Message();
				msgMessage.what=1;
				msgMessage.obj=amount_Size;
    			handler.sendMessage(msgMessage);

    			InputStream in = httpConn.getInputStream();
    			FileOutputStream out = new FileOutputStream(file);
    			int len = 0;
    			byte[] buffer = new byte[4*1024];
    			int length=0;
    			
    			// Each read of up to 4 KB sends a code 2 with the running total. For example, a
    			// 10000-byte body might report 4096, 8192 and 10000; the actual chunk sizes depend
    			// on the stream.
    			while ((len = in.read(buffer)) > 0) {  
    				out.write(buffer, 0, len);
    				length+=len;
    				msgMessage=new Message();
    				msgMessage.what=2;
    				msgMessage.obj=length;
    				handler.sendMessage(msgMessage);
    			}
    			out.close();
    			in.close();
    			httpConn.disconnect();
    			
    			File realFile=new File(getCacheDir().getPath()+urlStr.substring(urlStr.lastIndexOf("/")));
    			// The temporary file is renamed to the cache name. If the rename fails, the
    			// temporary file is deleted and code 4 is sent.
    			if(file.renameTo(realFile)){
    				msgMessage=new Message();
    				msgMessage.what=3;
    				msgMessage.obj=realFile.getPath();
        			handler.sendMessage(msgMessage);
    			}else{
    				file.delete();
	    			msgMessage=new Message();
	    			msgMessage.what=4;
	    			handler.sendMessage(msgMessage);
    			}
    		}else{
    			httpConn.disconnect();
    			// Throwing sends the non-200 case through the same catch as other failures.
    			throw new IOException("HTTP " + responseCode);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    		// Deletes whatever file refers to at that point, normally the temporary file.
    		if(file!=null){
    			file.delete();
    		}
    		Message msgMessage=new Message();
			msgMessage.what=4;
			handler.sendMessage(msgMessage);
    	}
    }

	/**
	 * A field initializer, so it is set when the activity is constructed, before onCreate and
	 * before any download can post to it.
	 */
	Handler handler=new SpotAudioHandler(this);

	protected final void startDataLoad() {
		// The progress bar is shown on the calling thread before DataLoadThread starts.
		progressBar.setVisibility(View.VISIBLE);
		Thread downLoadThread = new DataLoadThread(this);
		downLoadThread.start();
	}
	
	protected final void loadRooms() {
		// The spot id goes into the path: id 7 requests ".../scenic_spots/7/rooms" as a GET with
		// no parameters.
		apiClient.sendRequest("http://203.0.113.10:8888/api/v1/scenic_spots/" + spotId + "/rooms",
				Request.Method.GET, new RoomsResponseListener(this),
				new RoomsErrorListener(this), null,
				null);
	}
	
	protected final void toggleRoomsPopup() {
		if (roomsPopup == null) {
			View popupView = inflater.inflate(R.layout.spot_audio_rooms, null);
			roomsPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			roomsPopup.setOutsideTouchable(false);
			roomsPopup.setBackgroundDrawable(new ColorDrawable());
			roomsPopup.setAnimationStyle(android.R.style.Animation_Dialog);
			roomsPopup.setFocusable(true);
			
			ListView roomsView = (ListView) popupView.findViewById(R.id.lv_rooms);
			roomsView.setAdapter(new SpotAudioRoomAdapter(rooms, inflater));
			roomsView.setOnItemClickListener(new RoomItemClickListener(this));
		}
		
		// Shows the list below the action bar when hidden and dismisses it when shown, so one icon
		// both opens and closes it.
		if (!roomsPopup.isShowing())
			roomsPopup.showAsDropDown(getActionBarView());
		else
			roomsPopup.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reached through setLeftClickListener(this) in onCreate.
		case R.id.iv_left:
			finish();
			break;
			
		case R.id.iv_right:
			toggleRoomsPopup();
			break;
			
		case R.id.tv_spot_audio:
			// Null before any marker tap, or when the review has no audio. Earlier croutons are
			// cancelled so alerts do not stack.
			if (audioUrl == null) {
				Crouton.cancelAllCroutons();
				Crouton.makeText(this, R.string.error_audio_file, Style.ALERT).show();
			}
			else if (audioPlayer != null && audioPlayer.getPlayer() != null) {
				if (audioPlayer.getPlayer().isPlaying()) {
					audioPlayer.pause();
				}
				else {
					audioPlayer.play();
				}
			}
			
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (audioPlayer != null) {
			audioPlayer.release();
		}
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
		super.onResume();
		// Playback resumes only when both isPlaying() and wasPlaying() return true.
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			if (audioPlayer.wasPlaying()) audioPlayer.play();
		}
	}
	
}
