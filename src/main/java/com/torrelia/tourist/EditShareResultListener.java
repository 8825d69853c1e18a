/*
 * Volley success callback for the final share request, which reads meta.status. On "ok" it clears
 * the upload state, shows a success toast and finishes the activity with RESULT_FIRST_USER and an
 * intent naming UserShareActivity. Any other status clears the same state and shows a failure
 * alert.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used to listen result state when the content have been all predefined.
 */
final class EditShareResultListener implements Response.Listener {
	
	final EditShareActivity activity;

	EditShareResultListener(EditShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object response) {
		Log.d("tourist", (String) response);
		try {
			JSONObject json = new JSONObject((String) response);
			if (json.getJSONObject("meta")
					.getString("status")
					.equals("ok")) {
				// The dialog, photo ids and counter are reset on every path, so a later send
				// starts with no leftover ids and an upload index of zero.
				activity.progressDialog.dismiss();
				activity.photoIds.clear();
				activity.uploadedCount = 0;			
				
				Toast.makeText(activity.getApplicationContext(), 
						R.string.send_share_success, Toast.LENGTH_SHORT).show();					
				Intent intent = new Intent(activity.getApplicationContext(),
						UserShareActivity.class);
				// RESULT_FIRST_USER lets the caller tell a sent share apart from RESULT_OK or
				// RESULT_CANCELED in onActivityResult.
				activity.setResult(Activity.RESULT_FIRST_USER, intent);
				activity.finish();
			} else {
				activity.progressDialog.dismiss();
				activity.photoIds.clear();
				activity.uploadedCount = 0;
				Crouton.makeText(activity, R.string.send_fail, Style.ALERT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.progressDialog.dismiss();
			activity.photoIds.clear();
			activity.uploadedCount = 0;
			Crouton.makeText(activity, R.string.send_fail, Style.ALERT).show();
		}
	}
}
