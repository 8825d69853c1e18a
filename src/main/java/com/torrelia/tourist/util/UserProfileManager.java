/*
 * Runs the whole avatar change for an account screen. The camera or album intent goes out with its
 * request code, and once the caller has a file path, uploadImage starts a chain of callbacks. Each
 * step starts the next only from the previous step's success handler, so config, upload, photo
 * record and user update run in that order. Any failure at any step ends in the same up_fail
 * toast, and the shared items list and adapter change only at the very end.
 */
package com.torrelia.tourist.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.InputStreamAt;
import com.qiniu.utils.QiniuException;
import com.torrelia.tourist.R;
import com.torrelia.tourist.adapter.UserAccountAdapter;
import com.torrelia.tourist.bean.Detail;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Takes a new avatar from the camera (request 300) or the album (request 200) and uploads it:
 * upload config, photo upload host, POST /photos, then PUT /users/me {avatar_id}. The saved user
 * and row 0 of the account list then show the new avatar.
 */
public final class UserProfileManager {
	private static final String API = "http://203.0.113.10:8888/api/v1";
	private Activity activity;
	/**
	 * Rows of the account list; row 0 must be a Map whose value key holds the avatar address.
	 */
	private ArrayList items;
	private UserAccountAdapter adapter;

	public UserProfileManager(Activity activity, ArrayList items, UserAccountAdapter adapter) {
		this.activity = activity;
		this.items = items;
		this.adapter = adapter;
	}

	public final String call_camera() {
		// Photos go into the public camera folder, which is created when absent.
		File dir = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/Camera/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Named by the current milliseconds so that shots don't overwrite each other; the caller
		// keeps the returned path and uploads that file when request 300 comes back.
		String path = dir.getPath() + "/" + System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		activity.startActivityForResult(intent, 300);
		return path;
	}

	public final void choose_from_album() {
		// The picked image comes back as a URI in the result, and turning it into the file path
		// uploadImage needs is left to the caller.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, 200);
	}

	public final void uploadImage(final String path, String type) {
		// The token is read once, and the same Bearer header goes on every request of the chain.
		final String accessToken = AuthManager.getInstance(activity).getAccessToken();
		final HashMap headers = new HashMap();
		headers.put("Authorization", "Bearer " + accessToken);
		final RequestManager requests = RequestManager.getInstance(activity);
		requests.sendRequest(API + "/commons/server/config", Request.Method.GET, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				try {
					// Needs data.photo with domain and upload_token; a missing key throws and is
					// caught below as a failure.
					JSONObject photo = new JSONObject((String) response).getJSONObject("data").getJSONObject("photo");
					final String domain = photo.getString("domain");
					// Decoding keeps the image at least 1600x1200 where the file allows; null
					// means the path held no decodable image.
					Bitmap bitmap = BitmapUtils.decodeSampledBitmap(1600, 1200, path);
					if (bitmap == null) {
						fail();
						return;
					}
					PutExtra extra = new PutExtra();
					extra.params = new HashMap<>();
					// The JPEG stream from compressBitmap is uploaded with the server-issued
					// upload_token, and only onSuccess carries the chain on.
					IO.put(photo.getString("upload_token"), IO.UNDEFINED_KEY,
							InputStreamAt.fromInputStream(activity, BitmapUtils.compressBitmap(bitmap)), extra, new JSONObjectRet() {
								@Override
								public void onProcess(long written, long total) {
								}

								@Override
								public void onFailure(QiniuException error) {
									fail();
								}

								@Override
								public void onSuccess(JSONObject uploaded) {
									registerPhoto(uploaded, domain, headers);
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
					fail();
				}
			}
		}, new UploadErrorListener(), null, headers);
	}

	private void registerPhoto(JSONObject uploaded, String domain, final HashMap headers) {
		try {
			HashMap params = new HashMap();
			// The photo is recorded with remote_path set to domain plus a slash and the upload's
			// hash as its name; w, h and size also come from the upload answer.
			params.put("remote_path", domain + "/");
			params.put("remote_name", uploaded.getString("hash"));
			params.put("name", uploaded.getString("hash"));
			params.put("width", String.valueOf(uploaded.getInt("w")));
			params.put("height", String.valueOf(uploaded.getInt("h")));
			params.put("size", String.valueOf(uploaded.getLong("size")));
			RequestManager.getInstance(activity).sendRequest(API + "/photos", Request.Method.POST, new Response.Listener() {
				@Override
				public void onResponse(Object response) {
					try {
						HashMap params = new HashMap();
						// The new photo's id, read from data.id, becomes the user's avatar_id.
						params.put("avatar_id", String.valueOf(new JSONObject((String) response).getJSONObject("data").getInt("id")));
						RequestManager.getInstance(activity).sendRequest(API + "/users/me", Request.Method.PUT, new Response.Listener() {
							@Override
							public void onResponse(Object response) {
								try {
									Detail user = JsonParser.parseUser(new JSONObject((String) response).getJSONObject("data"));
									LocalDataManager.getInstance(activity).saveUserInfo(user);
									((Map) items.get(0)).put("value", "" + LocalDataManager.getInstance(activity).getPref("avatar_small"));
									adapter.notifyDataSetChanged();
									Toast.makeText(activity, R.string.up_success, Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
									fail();
								}
							}
						}, new UploadErrorListener(), params, headers);
					} catch (Exception e) {
						e.printStackTrace();
						fail();
					}
				}
			}, new UploadErrorListener(), params, headers);
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}

	/**
	 * Every failure path, Volley errors through UploadErrorListener included, ends in this one
	 * toast, and no step is retried.
	 */
	private void fail() {
		Toast.makeText(activity, R.string.up_fail, Toast.LENGTH_SHORT).show();
	}

	private final class UploadErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			fail();
		}
	}
}
