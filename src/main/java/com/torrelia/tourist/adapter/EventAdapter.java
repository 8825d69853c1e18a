/*
 * Binds ScenicSpot items to event rows that show an image, a name, an address and a like toggle,
 * and sends a like or unlike request when the toggle is tapped. getView reuses inflated rows
 * through EventViewHolder, writes each row's index into the like view's tag, and registers the
 * adapter itself as the one click listener. onClick reads that index back and branches on the
 * session's login state: it posts to the likes endpoint, starts a token refresh, or opens
 * LoginActivity. The like and unlike listener classes receive the index and the tapped view, and
 * on success they update the spot and redraw the icon in place.
 */
package com.torrelia.tourist.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;
import com.torrelia.tourist.EventActivity;
import com.torrelia.tourist.LoginActivity;
import com.torrelia.tourist.R;
import com.torrelia.tourist.bean.ScenicSpot;
import com.torrelia.tourist.util.AuthManager;
import com.torrelia.tourist.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

public final class EventAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * The context must be an EventActivity, because onClick and the error listeners cast it to
	 * that type.
	 */
	Context context;
	/**
	 * Holds ScenicSpot objects, and the listener classes in this package read it directly by
	 * index.
	 */
	ArrayList items;
	private LayoutInflater inflater;
	private RequestManager requestManager;
	private AuthManager session;
	/**
	 * likeView and position are overwritten on every like tap with the tapped view and its row
	 * index.
	 */
	TextView likeView;
	private int position;

	public EventAdapter(Context context, ArrayList items) {
		this.context = context;
		// The session and request manager come from getInstance calls on the context, and every
		// click uses them.
		session = AuthManager.getInstance(context);
		inflater = LayoutInflater.from(context);
		this.items = items;
		requestManager = RequestManager.getInstance(context);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		EventViewHolder holder = null;
		// A fresh row is inflated and its views are cached in a holder stored as the tag, and a
		// recycled row hands back that holder instead of searching its views again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.event_lv_item, null);
			holder = new EventViewHolder();
			holder.image = (NetworkImageView) convertView
					.findViewById(R.id.net_image);
			holder.address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.likeButton = (TextView) convertView.findViewById(R.id.tv_like);
			convertView.setTag(holder);
		} else {
			holder = (EventViewHolder) convertView.getTag();
		}
		ScenicSpot spot = (ScenicSpot) items.get(position);
		// The default image shows while the "large" image loads, and also when the spot has no
		// image map.
		holder.image.setDefaultImageResId(R.drawable.icon_image_default);
		HashMap imageUrl = spot.getImages();
		if (imageUrl != null) {
			holder.image.setImageUrl((String) imageUrl.get("large"),
					requestManager.getImageLoader());
		}
		holder.image.setErrorImageResId(R.drawable.icon_image_error);
		holder.address.setText(spot.getAddress());
		holder.title.setText(spot.getName());
		//likeButton
		holder.likeButton.setOnClickListener(this);
		// The index is rewritten on every bind because a recycled view moves between positions,
		// and the shared listener relies on this tag to find the tapped item.
		holder.likeButton.setTag(position);
		if (spot.isLiked()) {
			// getCompoundDrawables returns left, top, right and bottom, so index 1 swaps only the
			// top icon and keeps the others.
			Drawable[] drawables = holder.likeButton.getCompoundDrawables();
			drawables[1] = context.getResources().getDrawable(
					R.drawable.icon_heart_red);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// intrinsic size, or the icon would have empty bounds.
			drawables[1].setBounds(0, 0, drawables[1].getIntrinsicWidth(),
					drawables[1].getIntrinsicHeight());
			holder.likeButton.setCompoundDrawables(drawables[0], drawables[1],
					drawables[2], drawables[3]);
			holder.likeButton.setText(R.string.liked);
		} else {
			Drawable[] drawables = holder.likeButton.getCompoundDrawables();
			drawables[1] = context.getResources().getDrawable(
					R.drawable.icon_heart_gray);
			drawables[1].setBounds(0, 0, drawables[1].getIntrinsicWidth(),
					drawables[1].getIntrinsicHeight());
			holder.likeButton.setCompoundDrawables(drawables[0], drawables[1],
					drawables[2], drawables[3]);
			// Unliked rows get blank text, which also clears "liked" text left over on a recycled
			// row.
			holder.likeButton.setText("");
		}
		return convertView;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_like:
			{
				likeView = (TextView) view;
				// The Integer tag written in getView is unboxed here to get the row index.
				position = (Integer)view.getTag();
				ScenicSpot spot = (ScenicSpot) items.get(position);
				switch (session.getLoginState()) {
				case 0:
					// token usable: send the like / unlike request
					if (spot.isLiked()) {
						String token = session.getAccessToken();
						int spotId = spot.getId();
						TextView clicked = (TextView) view;
						int index = position;
						HashMap params = new HashMap();
						params.put("act", "unlike");
						HashMap headers = new HashMap();
						headers.put("Authorization", "Bearer " + token);
						// The index and the clicked view are captured now, so the success listener
						// updates this row even after a later tap overwrites the adapter's fields.
						requestManager.sendRequest("http://203.0.113.10:8888/api/v1/likes/locations/" + spotId, Request.Method.POST,
								new UnlikeSuccessListener2(this, index, clicked),
								new UnlikeErrorListener2(this), params, headers);
					} else {
						String token = session.getAccessToken();
						int spotId = spot.getId();
						TextView clicked = (TextView) view;
						int index = position;
						HashMap params = new HashMap();
						params.put("act", "like");
						HashMap headers = new HashMap();
						headers.put("Authorization", "Bearer " + token);
						requestManager.sendRequest("http://203.0.113.10:8888/api/v1/likes/locations/" + spotId, Request.Method.POST,
								new LikeSuccessListener2(this, index, clicked),
								new LikeErrorListener2(this), params, headers);
					}
					break;
				case 1:
					// token needs refreshing
					session.refreshToken(session.getRefreshToken(), new LikeCallback(this));
					break;
				case 2:
					// not logged in
					Intent intent = new Intent(context, LoginActivity.class);
					((EventActivity)context).startActivityForResult(intent, 100);
					break;
				default:
					break;
				}
				break;
			}
		}
	}
}
