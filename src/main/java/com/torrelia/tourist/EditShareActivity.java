/*
 * Lets the user write a text post with emoji and attach photos from the camera or gallery, then
 * publishes it for the scenic spot named in the intent. photoList holds the chosen file paths and
 * always ends with one null entry that stands for the grid's add slot, so each new photo is
 * inserted just before that entry. Publishing resumes in onActivityResult with request code 100.
 * With no photos it posts the text through sendStatus. Otherwise it fetches upload configuration,
 * uploads through uploadPhoto, records photos with registerPhoto to collect photoIds, and finally
 * posts through sendStatusWithPhotos. Each request hands its response to a separate listener
 * object built with this activity.
 */
package com.torrelia.tourist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.android.volley.Request;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.InputStreamAt;
import com.torrelia.tourist.adapter.EditImageAdapter;
import com.torrelia.tourist.util.BitmapUtils;
import com.torrelia.tourist.util.LocalDataManager;
import com.torrelia.tourist.util.NetworkUtil;
import com.torrelia.tourist.util.RequestManager;
import com.torrelia.tourist.view.EmojiEditText;
import com.torrelia.tourist.view.ResizeRelativeLayout;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 编辑分享内容
 */
public class EditShareActivity extends LocationActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener {

	/**
	 * Request code for the preview screen; the camera, gallery and publish flows use the literal
	 * codes 300, 200 and 100 instead.
	 */
	private static final int REQUEST_PREVIEW = 10;

	private ImageView takePicButton;
	private ImageView emojiButton;
	private EmojiEditText emojiEditText;
	private GridView photoGrid;
	/**
	 * Paths of the chosen photos followed by one trailing null add-slot entry, so its size minus
	 * one is the photo count and a size of 1 means no photos.
	 */
	ArrayList photoList;
	private EditImageAdapter photoAdapter;
	LinearLayout emojiconsLayout;
	private ResizeRelativeLayout rootLayout;

	/**
	 * Target file of the current camera capture; the camera result carries no path, so request 300
	 * reads it from here, and it is saved across recreation for that reason.
	 */
	private String photoPath;

	public LocalDataManager locationHelper;
	private RequestManager httpClient;
	com.torrelia.tourist.util.AuthManager tokenStore;

	ProgressDialog progressDialog;

	TextView addressView;
	String areaName;
	private String spotName;
	/**
	 * Checked by uploadPhoto so only one upload runs at a time; it is set there and nothing in
	 * this class clears it.
	 */
	boolean isUploading = false;

	/**
	 * Server ids for registered photos, joined into photo_ids by sendStatusWithPhotos.
	 */
	ArrayList photoIds;
	public String uploadToken;
	int uploadedCount = 0;
	/**
	 * Post text sent as the text parameter; onClick refuses to publish while it is null or empty,
	 * and no method in this class assigns it.
	 */
	String contentText = null;

	/**
	 * A missing intent extra leaves -1, which is still sent as the string "-1" in scenic_spot_id
	 * or area_id.
	 */
	private int spotId = -1;
	private int areaId = -1;
	/**
	 * Sent as the distance parameter of the nearby-spot query in onLocationChanged.
	 */
	private int searchDistance = 5;

	Handler handler = new ShareMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera path after recreation so a capture result arriving
		// afterwards still knows its file.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photo_path");
		}

		spotId = getIntent()
				.getIntExtra("spot_id", -1);
		areaName = getIntent().getStringExtra("area_name");
		spotName = getIntent().getStringExtra("spot_name");
		areaId = getIntent().getIntExtra("area_id",
				-1);
		rootLayout = (ResizeRelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_editshare, null);
		setContentView(rootLayout);
		// Without area_name only an alert is shown; no views, listeners, clients or lists are set
		// up.
		if (null != areaName) {

			showLeftButton();
			setLeftClickListener(this);
			setRightTextResource(R.string.send);
			showRightText();
			setTitleResource(R.string.edit_share);
			setRightTextClickListener(this);

			takePicButton = (ImageView) findViewById(R.id.iv_take_pic);
			emojiButton = (ImageView) findViewById(R.id.iv_emojicons);
			emojiEditText = (EmojiEditText) findViewById(R.id.editEmojicon);
			photoGrid = (GridView) findViewById(R.id.gv_photo);
			emojiconsLayout = ((LinearLayout) findViewById(R.id.linear_emojicons));
			addressView = (TextView) findViewById(R.id.tv_address);

			// An area "A" with spot "B" displays "A,B"; without a spot only the area name is
			// shown.
			if (null != spotName) {
				addressView.setText(new StringBuilder(this.areaName)
						.append(",").append(spotName).toString());
			} else {
				addressView.setText(this.areaName);
			}
			takePicButton.setOnClickListener(this);
			emojiButton.setOnClickListener(this);

			emojiEditText.addTextChangedListener(new EditShareTextWatcher(this));
			rootLayout.setOnResizeListener(new EditShareScrollListener(this));
			httpClient = RequestManager.getInstance(this);
			tokenStore = com.torrelia.tourist.util.AuthManager.getInstance(this);
			locationHelper = LocalDataManager.getInstance(this);

			photoIds = new ArrayList();
			photoList = new ArrayList();
			// The lone null seeds the add slot before any photo exists.
			photoList.add(null);
			View footerView = LayoutInflater.from(this).inflate(
					R.layout.share_edit_gv_footer, null);
			ImageView addPhotoView = (ImageView) footerView
					.findViewById(R.id.iv_add);
			// The footer's iv_add image opens the gallery through onClick.
			photoAdapter = new EditImageAdapter(this, photoList, footerView);
			photoGrid.setAdapter(photoAdapter);
			photoGrid.setOnItemClickListener(this);
			addPhotoView.setOnClickListener(this);

			this.setupPhotoGrid();
		} else {
			Crouton.makeText(this, R.string.error_other, Style.ALERT).show();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 相机在前台时本页可能被重建，拍照结果要用到照片路径
		outState.putString("photo_path", photoPath);
	}

	/**
	 * 照片网格的适配器和点击监听已在 onCreate 中设置，这里没有别的要做
	 */
	private void setupPhotoGrid() {
	}

	/**
	 * 获取上传图片所需配置参数
	 */
	public void fetchServerConfig(String token) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			String url = "http://203.0.113.10:8888/api/v1/commons/server/config";
			HashMap header = new HashMap();
			header.put("Authorization", "Bearer " + token);
			// The token goes both into the Authorization header and to the success listener.
			httpClient.sendRequest(url,
					Request.Method.GET,
					new EditShareUploadTokenListener(EditShareActivity.this,
							token), new EditShareResetErrorListener(
							EditShareActivity.this), null, header);
		} else {
			Crouton.makeText(this, R.string.error_network_connect, Style.ALERT).show();
		}
	}

	/**
	 * 【API】发布分享
	 */
	public void sendStatus(String token) {
		String url = "http://203.0.113.10:8888/api/v1/statuses";
		HashMap param = new HashMap();
		param.put("text", contentText);
		param.put("scenic_spot_id", spotId + "");
		HashMap header = new HashMap();
		header.put("Authorization", "Bearer " + token);
		httpClient.sendRequest(url, Request.Method.POST,
				new EditShareSuccessListener(this),
				new EditShareSendErrorListener(this), param, header);
	}

	/**
	 * 【API】发布分享
	 */
	public void sendStatusWithPhotos(String token) {
		String url = "http://203.0.113.10:8888/api/v1/statuses";
		HashMap param = new HashMap();
		param.put("text", contentText);
		param.put("scenic_spot_id", spotId + "");
		// Ids [12, 7] build "12,7," and deleteCharAt drops the trailing comma to give "12,7"; this
		// needs at least one id in photoIds.
		StringBuffer sb = new StringBuffer();
		for (Integer item : (ArrayList<Integer>) photoIds) {
			sb.append(item).append(",");
		}
		sb.deleteCharAt(sb.length() - 1);
		param.put("photo_ids", sb.toString());
		Log.d("tourist", "photo_ids-->" + param.get("photo_ids"));

		HashMap header = new HashMap();
		header.put("Authorization", "Bearer " + token);
		httpClient.sendRequest(url, Request.Method.POST,
				new EditShareResultListener(EditShareActivity.this),
				new EditShareCleanupErrorListener(EditShareActivity.this),
				param, header);
	}

	/**
	 * 【API】记录上传的照片
	 */
	public void registerPhoto(String remotePath, String remoteName,
			String name, String targetWidth, String targetHeight,
			String imgSize, String domain, String accessToken) {
		String createUrl = "http://203.0.113.10:8888/api/v1/photos";
		HashMap param = new HashMap();
		param.put("remote_path", remotePath);
		param.put("remote_name", remoteName);
		param.put("name", name);
		param.put("width", targetWidth);
		param.put("height", targetHeight);
		param.put("size", imgSize);
		HashMap header = new HashMap();
		header.put("Authorization", "Bearer " + accessToken);
		// The success listener receives the access token and domain along with this activity.
		httpClient.sendRequest(createUrl, Request.Method.POST,
				new EditSharePhotoIdListener(this, accessToken, domain),
				new EditShareCreatePhotoErrorListener(this), param, header);
	}

	/**
	 * 压缩图片后上传，同一时间只允许一次上传
	 */
	static void uploadPhoto(EditShareActivity activity, String path,
			String domain, String accessToken) {
		// A call made while another upload is in progress is ignored without feedback.
		if (!activity.isUploading) {
			// A null decode aborts the whole publish, not just this photo.
			Bitmap bitmap = BitmapUtils.decodeSampledBitmap(1600, 1200, path);
			if (bitmap == null) {
				// Closes the dialog and clears the collected ids and count so a retry starts from
				// zero.
				activity.progressDialog.dismiss();
				activity.photoIds.clear();
				activity.uploadedCount = 0;
				Crouton.makeText(activity, R.string.error_other, Style.ALERT).show();
			} else {
				// Set before IO.put so a second call during this upload falls through the guard.
				activity.isUploading = true;
				String uploadKey = IO.UNDEFINED_KEY;
				PutExtra extra = new PutExtra();
				extra.params = new HashMap<>();
				// Reads uploadToken, which must already be set; the compressed bitmap is the
				// uploaded stream, and the listener receives domain and accessToken.
				IO.put(activity.uploadToken, uploadKey,
						InputStreamAt.fromInputStream(activity, BitmapUtils.compressBitmap(bitmap)),
						extra, new EditShareUploadListener(activity, domain, accessToken));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery result: resolves the picked content URI to a file path through the MediaStore
		// DATA column; a null cursor, no row or an absent column leaves path null and shows an
		// error.
		if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
			Uri selImg = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor c = getContentResolver()
					.query(selImg, filePathColumn, null, null, null);
			String path = null;
			if (c != null) {
				int columnIndex = c.getColumnIndex(filePathColumn[0]);
				if (c.moveToFirst() && columnIndex != -1) {
					path = c.getString(columnIndex);
				}
				c.close();
			}
			if (path == null) {
				Crouton.makeText(this, R.string.error_other, Style.ALERT).show();
				return;
			}
			// Both branches end with the new path followed by the null slot: [null] becomes [path,
			// null], and [a, null] becomes [a, path, null].
			if (photoList.size() == 1) {
				photoList.clear();
				photoList.add(path);
				photoList.add(null);
			} else {
				photoList.remove(photoList.size() - 1);
				photoList.add(path);
				photoList.add(null);
			}
			photoAdapter.notifyDataSetChanged();
		} else if (requestCode == 300 && resultCode == RESULT_OK) {
			if (photoList.size() == 1) {
				photoList.clear();
				photoList.add(photoPath);
				photoList.add(null);
			} else {
				photoList.remove(photoList.size() - 1);
				photoList.add(photoPath);
				photoList.add(null);
			}

			photoAdapter.notifyDataSetChanged();
		} else if (REQUEST_PREVIEW == requestCode && RESULT_OK == resultCode) {
			// The preview returns the position it was opened with; removing it shifts later photos
			// down while the null slot stays last.
			int position = data.getIntExtra("photo_position",
					-1);
			if (position != -1) {
				photoList.remove(position);
				photoAdapter.notifyDataSetChanged();
			}
		} else if (100 == requestCode && RESULT_OK == resultCode) {
			progressDialog = ProgressDialog.show(this, "",
					getResources().getString(R.string.send_now));
			// A size of 1 or less means only the add slot, so the text is posted without the
			// upload steps.
			if (photoList.size() <= 1) {
				sendStatus(tokenStore.getAccessToken());
			} else {
				fetchServerConfig(tokenStore.getAccessToken());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			// 返回按钮
			finish();
			break;
		case R.id.tv_right:
			// 发布按钮
			if (null == contentText || contentText.isEmpty()) {
				Crouton.makeText(EditShareActivity.this, R.string.crouton_input_empty,
						Style.ALERT).show();
			} else {
				if (NetworkUtil.isNetworkAvailable(this)) {
					tokenStore.checkLogin(new EditShareLoginCallback(EditShareActivity.this));
				} else {
					Crouton.cancelAllCroutons();
					Crouton.makeText(this,
							R.string.error_network_connect, Style.ALERT).show();
				}
			}
			break;
		case R.id.iv_take_pic:
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
			// When external storage is not mounted the tap does nothing.
			if (sdCardExist) {
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/" + Environment.DIRECTORY_DCIM + "/Camera/");
				if (!file.exists()) {
					file.mkdir();
				}
				// Names the file after the current millisecond time and keeps the path before the
				// camera starts, since the result relies on it.
				photoPath = file.getPath() + "/" + System.currentTimeMillis()
						+ ".jpg";
				Intent cameraIntent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(photoPath)));
				startActivityForResult(cameraIntent, 300);
			}
			break;
		case R.id.iv_emojicons:
			if (emojiconsLayout.getVisibility() == View.VISIBLE) {
				emojiconsLayout.setVisibility(View.GONE);
			} else {
				emojiconsLayout.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.iv_add:
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 200);
			break;
		default:
			break;
		}
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(emojiEditText, emojicon);
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(emojiEditText);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The null add slot opens nothing; real photos open the preview with their path and
		// position.
		if (photoList.get(position) != null) {

			Intent intentPreview = new Intent(EditShareActivity.this,
					EditPhotoPreviewActivity.class);
			intentPreview.putExtra("photo_path", (String) photoList.get(position));
			intentPreview.putExtra("photo_position", position);
			startActivityForResult(intentPreview, REQUEST_PREVIEW);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		super.onLocationChanged(location);
		// Sends center_point as "lat,lng", so latitude 30.5 and longitude 114.3 give "30.5,114.3",
		// together with areaId and searchDistance.
		if (null != location) {
			String lat = location.getLatitude() + "";
			String lng = location.getLongitude() + "";
			HashMap param = new HashMap();
			param.put("center_point", lat + "," + lng);
			param.put("area_id", areaId + "");
			param.put("distance", searchDistance + "");
			httpClient.sendRequest(
					"http://203.0.113.10:8888/api/v1/scenic_spots/circle",
					Request.Method.GET,
					new EditShareLocationTextListener(this),
					new EditShareIgnoreErrorListener(this), param,
					null);
		}
	}

}
